/*
 * Builds list rows for the `OrderNurseInfo` entries of one order, in either of two modes fixed at
 * construction. In comment mode a row shows a sign time and either a "go to comment" button or a
 * greyed "commented" label. Otherwise it shows an arrow and, for service types "2" and "3", a
 * match-degree bar. In both modes tapping the row opens the nurse detail screen. The order number
 * given to the constructor is passed to every screen the rows start.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.OrderNurseInfo;
import com.privelio.client.ui.activity.AddCommentActivity;
import com.privelio.client.ui.activity.NurseDetailActivity;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.transformations.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderNurseListAdapter extends CommonBaseAdapter<OrderNurseInfo>{
	
	/**
	 * Stays false when the three-argument constructor is used, so that form always shows the
	 * match-degree layout.
	 */
	private boolean commentMode;
	
	/**
	 * Not taken from each item; every launched screen receives this same value.
	 */
	private String orderNum;

	public OrderNurseListAdapter(Context context,List<OrderNurseInfo> data,String orderNum) {
		super(context,data);
		this.orderNum = orderNum;
	}
	
	public OrderNurseListAdapter(Context context,List<OrderNurseInfo> data,String orderNum,boolean isCommentMode) {
		this(context,data,orderNum);
		commentMode = isCommentMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_order_nurse_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		OrderNurseInfo info = getItem(position);
		// A null or empty URL skips the network load. Otherwise the image is cropped to a circle
		// at 100×100, with the default avatar shown while loading and on error.
		if (!TextUtils.isEmpty(info.getAvatar())) {
			Picasso.with(context)
			.load(info.getAvatar())
			.placeholder(R.drawable.member_icon_avatar_default)
			.error(R.drawable.member_icon_avatar_default)
			.transform(new CropCircleTransformation())
			.centerCrop()
			.resize(100, 100)
			.into(holder.ivNurseAvatar);
		}else{
			// Loads the default avatar explicitly so a recycled row does not keep the previous
			// nurse's picture.
			Picasso.with(context).load(R.drawable.member_icon_avatar_default).into(holder.ivNurseAvatar);
		}
		holder.tvNurseName.setText(info.getNurseName());
		holder.tvDesc.setText(info.getDesc());
		// Comment mode hides the match bar and arrow and shows the comment area instead.
		if (commentMode) {
			holder.flNurseMatch.setVisibility(View.GONE);
			holder.llComment.setVisibility(View.VISIBLE);
			holder.ivNurseArrow.setVisibility(View.GONE);
			holder.tvSignTime.setText(info.getSignTimeText());
			// Only "0" counts as not yet commented. Any other value, including null, takes the
			// "commented" branch.
			if ("0".equals(info.getIsComment())) {
				holder.tvComment.setBackgroundResource(R.drawable.common_bg_button2_selector);
				holder.tvComment.setTextColor(Color.WHITE);
				holder.tvComment.setText(R.string.member_go_to_comment);
				holder.tvComment.setTag(R.id.tag_first, info);
				holder.tvComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OrderNurseInfo info = (OrderNurseInfo) v.getTag(R.id.tag_first);
						Intent intent = new Intent(context, AddCommentActivity.class);
						intent.putExtra("nurseId", info.getNurseId());
						intent.putExtra("serverType", info.getServerTypeId());
						intent.putExtra("orderNum", orderNum);
						context.startActivity(intent);
					}
				});
			}else{
				holder.tvComment.setBackgroundColor(Color.TRANSPARENT);
				holder.tvComment.setTextColor(0xffa7a7a7);
				holder.tvComment.setText(R.string.member_commented);
				// `setOnClickListener` makes a view clickable again. Clearing the listener alone
				// would leave a recycled button clickable, so clickability is turned off as well.
				holder.tvComment.setOnClickListener(null);
				holder.tvComment.setClickable(false);
			}
		}else{
			holder.llComment.setVisibility(View.GONE);
			holder.ivNurseArrow.setVisibility(View.VISIBLE);
			// The match degree is multiplied by 100 and truncated to an int. For example, 0.857
			// gives progress 85.
			if("2".equals(info.getServerTypeId()) || "3".equals(info.getServerTypeId())){
				holder.flNurseMatch.setVisibility(View.VISIBLE);
				holder.pbNurseMatch.setProgress((int)(info.getMatchDegree() * 100.0F));
				holder.tvNurseMatch.setText(info.getMatchDegreeDesc());
			}else{
				holder.flNurseMatch.setVisibility(View.GONE);
			}
		}
		// The whole row carries its own item tag and listener, separate from the comment button's.
		// A tap on the button is handled by the button's listener rather than this one.
		convertView.setTag(R.id.tag_first, info);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderNurseInfo info = (OrderNurseInfo) v.getTag(R.id.tag_first);
				Intent intent = new Intent(context, NurseDetailActivity.class);
				intent.putExtra("nurseId", info.getNurseId());
				intent.putExtra("orderNum", orderNum);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * One row's views, filled once per inflated row through `ButterKnife.bind`.
	 */
	static class ViewHolder {
	    @Bind(R.id.iv_nurse_avatar)
	    ImageView ivNurseAvatar;
	    @Bind(R.id.tv_nurse_name)
	    TextView tvNurseName;
	    @Bind(R.id.tv_desc)
	    TextView tvDesc;
	    @Bind(R.id.fl_nurse_match)
	    FrameLayout flNurseMatch;
	    @Bind(R.id.pb_nurse_match)
	    ProgressBar pbNurseMatch;
	    @Bind(R.id.tv_nurse_match)
	    TextView tvNurseMatch;
	    @Bind(R.id.ll_comment)
	    LinearLayout llComment;
	    @Bind(R.id.tv_sign_time)
	    TextView tvSignTime;
	    @Bind(R.id.tv_comment)
	    TextView tvComment;
	    @Bind(R.id.iv_nurse_arrow)
	    ImageView ivNurseArrow;

	    ViewHolder(View view) {
	      ButterKnife.bind(this, view);
	    }
	}
}
