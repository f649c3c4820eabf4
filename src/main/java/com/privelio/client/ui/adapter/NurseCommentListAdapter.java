/*
 * Fills list rows with nurse comments. getView inflates a row only when no recycled view is
 * offered and keeps its bound ViewHolder in the view's tag. On each call it rewrites every field
 * from the item at that position. "Contact employer" taps from any row go to one listener
 * registered through setOnContactEmployerClickListener. That listener is read when the tap
 * happens, so it can be set or replaced at any time.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 护士评论列表
 */
public class NurseCommentListAdapter extends CommonBaseAdapter<NurseCommentInfo> {
    private OnContactEmployerClickListener contactEmployerListener;

    public NurseCommentListAdapter(Context context, List<NurseCommentInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder as its tag, so the inflate and
        // bind work happens once per row view.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.view_nurse_comment_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NurseCommentInfo commentInfo = getItem(position);
        //雇佣家长头像
        if (!TextUtils.isEmpty(commentInfo.getHeadpic())){
            // Remote avatars are scaled to 100 by 100, center-cropped and then cut to a circle;
            // the default drawable gets none of this.
            Picasso.with(context)
                    .load(commentInfo.getHeadpic())
                    .resize(100,100)
                    .centerCrop()
                    .transform(new CropCircleTransformation())
                    .into(viewHolder.ivEmployerAvatar);
        }else {
            Picasso.with(context).load(R.drawable.icon_user_avatar_default).into(viewHolder.ivEmployerAvatar);
        }
        // Shows the order start value followed by 评价, through the %1$s slot.
        viewHolder.tvOrderStartDate.setText(String.format("%1$s评价",commentInfo.getOrderStart()));
        //订单概要信息
        viewHolder.tvOrderDesc.setText(commentInfo.getOrderDesc());
        //评分
        viewHolder.rbEmployerCommentStar.setRating(commentInfo.getCommentStarFloat() * 5);
        //雇主名字
        viewHolder.tvEmployerName.setText(commentInfo.getEmployerName(context));
        //评论文字
        viewHolder.tvCommentContent.setText(commentInfo.getContents());
        //评论图片
        if (commentInfo.getCommentImageList() != null && commentInfo.getCommentImageList().length > 0){
            // Only the first entry of a non-empty image list is shown, as a 160 by 160 center
            // crop; a null or empty list hides the photo.
            viewHolder.ivCommentPhoto.setVisibility(View.VISIBLE);
            Picasso.with(context).load(commentInfo.getCommentImageList()[0]).centerCrop().resize(160,160)
                    .into(viewHolder.ivCommentPhoto);
        }else {
            viewHolder.ivCommentPhoto.setVisibility(View.GONE);
        }
        //联系雇主
        viewHolder.tvContactEmployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind attaches a fresh click listener, and the callback receives only the
                // tapped view, not the row position or item.
                if (contactEmployerListener != null){
                    contactEmployerListener.contactEmployer(v);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces any previous listener; passing null makes contact taps do nothing.
     */
    public void setOnContactEmployerClickListener(OnContactEmployerClickListener listener){
        this.contactEmployerListener = listener;
    }

    /**
     * Holds the row's bound views. Its constructor binds them through ButterKnife, and the
     * instance lives in the row view's tag.
     */
    static class ViewHolder{
        @Bind(R.id.iv_employer_avatar)
        ImageView ivEmployerAvatar;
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
        @Bind(R.id.iv_comment_photo)
        ImageView ivCommentPhoto;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this,rootView);
        }
    }

    //定义“联系雇主”按钮点击监听器
    public interface OnContactEmployerClickListener{
        /**
         * Receives the tapped contact view from whichever row was clicked.
         */
        void contactEmployer(View v);
    }

}
