/*
 * Fills nurse list rows from NurseInfo items. getView inflates or reuses a row, takes its
 * ViewHolder from the row tag, and writes name, salary, rating, comment count, profile tags,
 * avatar, badge and grab status. Each bind also gives two buttons fresh listeners, one for
 * ordering this nurse and one for calling. List data, context and inflater come from
 * CommonBaseAdapter; this class only keeps the highlight color.
 */
package com.privelio.client.nurse.adpater;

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
import com.privelio.client.util.GlobalUtil;
import com.privelio.client.ui.activity.QuickOrderActivity;
import com.privelio.client.model.NurseInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.StringUtil;
import com.privelio.common.widget.FlowLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 月嫂列表适配器
 */
public class NurseListAdapter extends CommonBaseAdapter<NurseInfo> {
    /**
     * Read once in the constructor from R.color.highlight_color and passed with every comment
     * count to StringUtil.highlightText.
     */
    private int highlightColor;

    public NurseListAdapter(Context context, List<NurseInfo> dataList) {
        super(context, dataList);
        highlightColor = context.getResources().getColor(R.color.highlight_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NurseInfo nurseInfo = getItem(position);
        holder.tvNurseName.setText(nurseInfo.getNurseName());
        holder.tvNurseSalary.setText(nurseInfo.getSalaryText());
        // The rating bar receives the star value times five; for example, 0.8 gives a rating of
        // 4.0.
        holder.rbNurseStar.setRating(nurseInfo.getCommentStarFloat() * 5);
        String commentText = nurseInfo.getCommentCount() + "条评论";
        holder.tvCommentNum.setText(StringUtil.highlightText(commentText, String.valueOf(nurseInfo.getCommentCount()), highlightColor));
        // Recycled rows still hold the previous nurse's tags, so the flow layout is emptied first;
        // without this, tags would pile up while scrolling.
        holder.flNurseInfo.removeAllViews();
        // Age and experience get a suffix before addTag, so their emptiness is checked here.
        // Education and constellation go straight to addTag, which skips null or empty text
        // itself.
        if (!TextUtils.isEmpty(nurseInfo.getAge())) {
            addTag(holder, nurseInfo.getAge() + "岁");
        }
        addTag(holder, nurseInfo.getEducation());
        if (!TextUtils.isEmpty(nurseInfo.getExperience())) {
            addTag(holder, nurseInfo.getExperience() + "年经验");
        }
        addTag(holder, nurseInfo.getConstellation());
        // The default drawable is also loaded through Picasso, so it replaces any pending request
        // left on this recycled image view.
        if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
            Picasso.with(context)
                    .load(nurseInfo.getAvatar())
                    .placeholder(R.drawable.bg_nurse_img_default)
                    .error(R.drawable.bg_nurse_img_default)
                    .centerCrop()
                    .resize(120, 140)
                    .into(holder.ivNurseAvatar);
        } else {
            Picasso.with(context)
                    .load(R.drawable.bg_nurse_img_default)
                    .centerCrop()
                    .resize(120, 140)
                    .into(holder.ivNurseAvatar);
        }
        // The badge shows only when getIsLevel is exactly "1". Null or any other value hides it,
        // and "1".equals does not throw on null.
        holder.ivV.setVisibility("1".equals(nurseInfo.getIsLevel()) ? View.VISIBLE : View.GONE);
        holder.tvNurseGrabStatus.setText(nurseInfo.getLastQd());
        // Listeners are set on every bind so they capture this position's nurseInfo; otherwise a
        // recycled row would act on its earlier nurse.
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
                // Dials the nurse's mobile when there is one; otherwise contacts customer service
                // for the nurse's city.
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
     * Inflates the tag against the flow layout without attaching it, then adds it, so its layout
     * params suit that parent. Null or empty text adds nothing.
     */
    private void addTag(ViewHolder holder, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) inflater.inflate(R.layout.view_nurse_tag, holder.flNurseInfo, false);
            textView.setText(text);
            holder.flNurseInfo.addView(textView);
        }
    }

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
        @Bind(R.id.btn_book_now)
        Button btnBookNow;
        @Bind(R.id.btn_contact_customer_service)
        Button btnContactCustomerService;
        @Bind(R.id.iv_nurse_avatar)
        ImageView ivNurseAvatar;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
