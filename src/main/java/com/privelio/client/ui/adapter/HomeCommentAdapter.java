/*
 * Supplies banner pages through CBPageAdapter.Holder to show nurse comments. createView inflates
 * one comment card and binds its views. UpdateUI then fills that card from a NurseCommentInfo and
 * makes the whole card open NurseDetailActivity. UpdateUI relies on createView having run first,
 * since it writes to rootView and the bound fields.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.privelio.client.R;
import com.privelio.client.model.NurseCommentInfo;
import com.privelio.client.ui.activity.NurseDetailActivity;
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.squareup.picasso.Picasso;

/**
 * 首页评论广告列表
 */
public class HomeCommentAdapter implements CBPageAdapter.Holder<NurseCommentInfo>{
    private View rootView;
    @Bind(R.id.iv_employer_avatar)
    ImageView ivEmployerAvatar;
    @Bind(R.id.tv_employer_name)
    TextView tvEmployerName;
    @Bind(R.id.tv_order_desc)
    TextView tvOrderDesc;
    @Bind(R.id.rb_employer_comment_star)
    RatingBar rbEmployerCommentStar;
    @Bind(R.id.iv_nurse_photo)
    ImageView ivNursePhoto;
    @Bind(R.id.tv_comment_content)
    TextView tvCommentContent;


    @Override
    public View createView(Context context) {
        // Inflated with no parent, so the root's layout params from XML are not applied. The view
        // is kept in rootView for the click listener.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_home_comment_item,null);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final NurseCommentInfo data) {
        // An empty head picture URL falls back to the default avatar drawable, which is loaded
        // without the circle crop.
        if (!TextUtils.isEmpty(data.getHeadpic())){
            Picasso.with(context).load(data.getHeadpic()).transform(new CropCircleTransformation()).into(ivEmployerAvatar);
        }else {
            Picasso.with(context).load(R.drawable.icon_user_avatar_default).into(ivEmployerAvatar);
        }

        tvEmployerName.setText(data.getEmployerName(context));
        tvOrderDesc.setText(data.getOrderDesc());
        // The star value is scaled by 5, so 0.8 shows four stars.
        rbEmployerCommentStar.setRating(data.getCommentStarFloat() * 5);
        tvCommentContent.setText(data.getContents());
        // The nurse photo is hidden entirely when no avatar URL is present.
        if (!TextUtils.isEmpty(data.getAvatar())){
            Picasso.with(context).load(data.getAvatar()).into(ivNursePhoto);
            ivNursePhoto.setVisibility(View.VISIBLE);
        }else {
            ivNursePhoto.setVisibility(View.GONE);
        }

        // The listener is set again on every update, so a reused card opens the nurse of the data
        // it now shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NurseDetailActivity.class);
                intent.putExtra("nurseId",data.getNurseId());
                context.startActivity(intent);
            }
        });
    }

}
