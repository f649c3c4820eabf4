/*
 * Renders each NurseCommentInfo as a list row showing the order date, description, star rating,
 * employer name and comment text. getView inflates a row only when no recycled view is offered,
 * keeps its ViewHolder in the view's tag and fills the fields from the item at that position. Taps
 * on the contact-employer text go to a listener the owner can register at any time.
 */
package com.privelio.client.nurse.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.NurseCommentInfo;
import com.privelio.common.util.CommonBaseAdapter;

import java.util.List;

public class NurseCommentListAdapter extends CommonBaseAdapter<NurseCommentInfo> {

    /**
     * Optional, and read at tap time, so a listener set after rows are drawn still receives taps.
     */
    private OnContactEmployerClickListener contactEmployerListener;

    public NurseCommentListAdapter(Context context, List<NurseCommentInfo> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows get a holder stored as the tag and recycled rows reuse it, so view lookups run
        // once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_comment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NurseCommentInfo commentInfo = getItem(position);

        // INVISIBLE rather than GONE hides the line above the first row while keeping its space.
        holder.ivTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.tvOrderStartDate.setText(commentInfo.getOrderStart());
        holder.tvOrderDesc.setText(commentInfo.getOrderDesc());
        // The stored value is scaled by five, so 0.8 gives a rating of 4.0.
        holder.rbEmployerCommentStar.setRating(5 * commentInfo.getCommentStarFloat());
        holder.tvEmployerName.setText(String.format(context.getString(R.string.employer_name_format), commentInfo.getEmployerName()));
        holder.tvCommentContent.setText(commentInfo.getContents());
        // A new listener is attached on every bind and passes only the tapped view, not the row's
        // position or item.
        holder.tvContactEmployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactEmployerListener != null) {
                    contactEmployerListener.contactEmployer(v);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_top_line)
        ImageView ivTopLine;
        @Bind(R.id.tv_order_start_date)
        TextView tvOrderStartDate;
        @Bind(R.id.tv_order_desc)
        TextView tvOrderDesc;
        @Bind(R.id.rb_employer_comment_star)
        RatingBar rbEmployerCommentStar;
        @Bind(R.id.tv_employer_name)
        TextView tvEmployerName;
        @Bind(R.id.tv_contact_employer)
        TextView tvContactEmployer;
        @Bind(R.id.tv_comment_content)
        TextView tvCommentContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnContactEmployerClickListener(OnContactEmployerClickListener onContactEmployerClickListener) {
        this.contactEmployerListener = onContactEmployerClickListener;
    }

    public interface OnContactEmployerClickListener {
        void contactEmployer(View view);
    }
}
