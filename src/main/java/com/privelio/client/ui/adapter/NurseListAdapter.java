/*
 * Fills each row of a nurse list from a NurseInfo item, recycling row views through a ViewHolder
 * kept in the view's tag. getView inflates the row layout only when no recycled view is supplied,
 * binding a new holder and tagging the view with it; a recycled row gets its holder back from the
 * tag. Every view that shows item data is then set again, so a recycled row keeps nothing from its
 * previous item. Tags are rebuilt into the flow layout through addTag, and both buttons get new
 * listeners that capture the current item.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.ui.activity.QuickOrderActivity;
import com.privelio.client.util.GlobalUtil;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.widget.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NurseListAdapter extends CommonBaseAdapter<NurseInfo> {

    /**
     * Resolved once in the constructor and reused to highlight the comment count in every row.
     */
    private int highlightColor;

    public NurseListAdapter(Context context, List<NurseInfo> list) {
        super(context, list);
        this.highlightColor = context.getResources().getColor(R.color.highlight_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final NurseInfo nurseInfo = getItem(position);
        holder.tvNurseName.setText(nurseInfo.getNurseName());
        holder.tvNurseSalary.setText(nurseInfo.getSalaryText());
        // The item's star value is multiplied by 5 to get the rating; for example, 0.8 shows as
        // 4.0 stars.
        holder.rbNurseStar.setRating(nurseInfo.getCommentStarFloat() * 5);

        // The count is concatenated with a fixed suffix, and the count's own digits are passed to
        // highlightText as the part to mark with highlightColor; a count of 12 gives "12" plus the
        // suffix, with "12" highlighted.
        String comment = nurseInfo.getCommentCount() + "条评论";
        holder.tvCommentNum.setText(StringUtil.highlightText(comment, String.valueOf(nurseInfo.getCommentCount()), highlightColor, true));

        // A recycled row still holds the previous item's tag views, so they are removed first;
        // without this, tags would pile up as rows are reused.
        holder.flNurseInfo.removeAllViews();
        String[] nurseTag = nurseInfo.getTag();
        // Empty or null entries are skipped inside addTag, so only non-empty tags produce views.
        for (String tag : nurseTag) {
            addTag(holder, tag);
        }

        // Both branches load into the avatar view, so a recycled row never keeps the previous
        // nurse's picture. A non-empty URL shows the default drawable while loading or if loading
        // fails, cropped to 240x280.
        if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
            Picasso.with(context)
                .load(nurseInfo.getAvatar())
                .placeholder(R.drawable.bg_nurse_img_default)
                .error(R.drawable.bg_nurse_img_default)
                .centerCrop()
                .resize(240, 280)
                .into(holder.ivNurseAvatar);
        } else {
            // Without a URL, the default drawable is loaded directly at the smaller 120x140 size.
            Picasso.with(context)
                .load(R.drawable.bg_nurse_img_default)
                .centerCrop()
                .resize(120, 140)
                .into(holder.ivNurseAvatar);
        }

        // "1".equals(...) is null-tolerant: a null or any other value hides the badge.
        holder.ivV.setVisibility("1".equals(nurseInfo.getIsLevel()) ? View.VISIBLE : View.GONE);

        holder.tvNurseGrabStatus.setText(nurseInfo.getLastQd());

        // Visibility is set in both branches because a recycled row may have been hidden for an
        // earlier item with no distance.
        if (TextUtils.isEmpty(nurseInfo.getGeodist())) {
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
            holder.tvDistance.setText(nurseInfo.getGeodistText());
        }

        // The listener is replaced on every bind and captures this row's nurseInfo, so a tap
        // always acts on the item now shown rather than on whatever the row displayed before.
        holder.btnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuickOrderActivity.class);
                intent.putExtra("serverType", nurseInfo.getServerType());
                intent.putExtra("cId", nurseInfo.getCityId());
                intent.putExtra("nurseId", nurseInfo.getId());
                context.startActivity(intent);
            }
        });

        holder.btnContactCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nurse's own mobile is dialled when present; otherwise the city id is passed
                // to GlobalUtil.contactCustomerService.
                if (!TextUtils.isEmpty(nurseInfo.getMobile())) {
                    DeviceUtil.callPhone(context, nurseInfo.getMobile(), 0);
                } else {
                    GlobalUtil.contactCustomerService(context, nurseInfo.getCityId());
                }
            }
        });

        return convertView;
    }

    /**
     * Null or empty tags add nothing. The tag view is inflated against the flow layout so it gets
     * that parent's layout params, but it is not attached until addView.
     */
    private void addTag(ViewHolder holder, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            TextView tvTag = (TextView)inflater.inflate(R.layout.view_nurse_tag, holder.flNurseInfo, false);
            tvTag.setText(tag);
            holder.flNurseInfo.addView(tvTag);
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through
     * NurseListAdapter$ViewHolder$$ViewBinder, so each annotated id must exist in
     * view_nurse_list_item.
     */
    static class ViewHolder {

        @Bind(R.id.tv_nurse_name)
        TextView tvNurseName;

        @Bind(R.id.iv_v)
        ImageView ivV;

        @Bind(R.id.tv_nurse_grab_status)
        TextView tvNurseGrabStatus;

        @Bind(R.id.tv_nurse_salary)
        TextView tvNurseSalary;

        @Bind(R.id.rb_nurse_star)
        RatingBar rbNurseStar;

        @Bind(R.id.fl_nurse_info)
        FlowLayout flNurseInfo;

        @Bind(R.id.tv_comment_num)
        TextView tvCommentNum;

        @Bind(R.id.tv_distance)
        TextView tvDistance;

        @Bind(R.id.btn_book_now)
        Button btnBookNow;

        @Bind(R.id.btn_contact_customer_service)
        Button btnContactCustomerService;

        @Bind(R.id.iv_nurse_avatar)
        ImageView ivNurseAvatar;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
