/*
 * Builds one list row per `OrderInfo` order, reusing recycled rows through a holder kept in the
 * view's tag. Service type "8" rows show a free-text description. All other types show three count
 * badges whose background follows the order status. Each row may carry one action button, which
 * opens a pay screen or a comment screen. The private helpers map service type and status codes to
 * icons, text colours and badge backgrounds.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.OrderInfo;
import com.privelio.client.ui.activity.AddCommentActivity;
import com.privelio.client.ui.activity.PayActivity;
import com.privelio.client.ui.activity.WeChatPayActivity;
import com.privelio.common.util.CommonBaseAdapter;

import java.util.List;

public class OrderListAdapter extends CommonBaseAdapter<OrderInfo>{

	public OrderListAdapter(Context context,List<OrderInfo> data) {
		super(context,data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_order_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}		
		// Only the first row hides the spacer, so gaps appear between rows but not above the list.
		if (position != 0) {
			holder.spaceView.setVisibility(View.VISIBLE);
		}else{
			holder.spaceView.setVisibility(View.GONE);
		}
		OrderInfo info = getItem(position);
		holder.llOrderInfo.setVisibility(View.VISIBLE);
		holder.tvOrderNum.setText(String.format(context.getString(R.string.member_order_num_format), info.getOrderNum()));
		holder.tvOrderDate.setText(String.format(context.getString(R.string.member_order_date_list_format), info.getPublishDate()));
		holder.ivOrderIcon.setImageResource(getServerTypeIcon(info.getServerType()));
		holder.tvOrderType.setText(info.getServerTypeName());
		holder.tvOrderStatus.setText(info.getStatusName());
		// The status label starts hidden. Only the "go to pay" branches and the isComment "1"
		// branch turn it back on.
		holder.tvOrderStatus.setVisibility(View.GONE);
		// Cleared before the branches so a recycled row whose new item needs no action cannot
		// still launch the previous item's screen.
		holder.tvOrderOperation.setOnClickListener(null);
		// Type "8" swaps the count badges for the order's content text, and decides its button
		// from `getPayStatus` and `getIsComment`.
		if("8".equals(info.getServerType())){ //万能维修
			holder.llCount.setVisibility(View.GONE);
			holder.tvOrderContent.setVisibility(View.VISIBLE);
			holder.tvOrderContent.setText(info.getContent());
			//判断是否需要去支付
			if ("0".equals(info.getPayStatus())) {
				holder.tvOrderOperation.setBackgroundResource(R.drawable.common_bg_button_selector);
				holder.tvOrderOperation.setTextColor(Color.WHITE);
				holder.tvOrderOperation.setText(R.string.member_go_to_pay);
				// The item is stored on the button itself, so the listener reads whichever order
				// is bound when the click happens, not one captured earlier.
				holder.tvOrderOperation.setTag(R.id.tag_first, info);
				holder.tvOrderOperation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderInfo info = (OrderInfo) v.getTag(R.id.tag_first);
						Intent intent = new Intent(context, WeChatPayActivity.class);
						intent.putExtra("orderNum", info.getOrderNum());
						context.startActivity(intent);
					}
				});
				holder.tvOrderStatus.setVisibility(View.VISIBLE);
			}else if("1".equals(info.getIsComment())){ //判断是否需要去评论
				holder.tvOrderStatus.setVisibility(View.VISIBLE);				
				holder.tvOrderOperation.setBackgroundResource(R.drawable.common_bg_button2_selector);
				holder.tvOrderOperation.setTextColor(Color.WHITE);
				holder.tvOrderOperation.setText(R.string.member_go_to_comment);
				holder.tvOrderOperation.setTag(R.id.tag_first, info);
				holder.tvOrderOperation.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						OrderInfo info = (OrderInfo) v.getTag(R.id.tag_first);
						Intent intent = new Intent(context, AddCommentActivity.class);
						intent.putExtra("nurseId", info.getNurseId());
						intent.putExtra("serverType", info.getServerType());
						intent.putExtra("orderNum", info.getOrderNum());
						intent.putExtra("isFromOrderList", true);
						context.startActivity(intent);
					}
				});
			}else if("0".equals(info.getIsComment()) || "2".equals(info.getIsComment())){
				// A transparent background replaces the button drawable, so the status name reads as a
				// label.
				holder.tvOrderOperation.setBackgroundColor(Color.TRANSPARENT);
				// Colour comes from `getStatusColor`. For example, status "2" gives `0xFFA7A7A7`,
				// while "0" or an unknown status keeps `0xFFFF6F29`.
				holder.tvOrderOperation.setTextColor(getStatusColor(info.getStatus()));
				holder.tvOrderOperation.setText(info.getStatusName());
			}
		}else{
			// Every other service type shows three count badges and hides the content text.
			holder.llCount.setVisibility(View.VISIBLE);
			holder.tvOrderContent.setVisibility(View.GONE);
			holder.tvGrabOrderCount.setText(info.getQdCountText());
			holder.tvRecommendCount.setText(info.getRecommendCountText());
			holder.tvAppointmentCount.setText(info.getBookingCountText());		
			// All three badges share one background chosen by status. Statuses "2" and "3" select
			// the disabled drawable, and anything else gets the normal one.
			holder.tvGrabOrderCount.setBackgroundResource(getStatusBackground(info.getStatus()));
			holder.tvRecommendCount.setBackgroundResource(getStatusBackground(info.getStatus()));
			holder.tvAppointmentCount.setBackgroundResource(getStatusBackground(info.getStatus()));
			// Here a pending payment is signalled by `getIsPay()` being "1". Unlike the type "8"
			// branch, the button opens `PayActivity` rather than `WeChatPayActivity`.
			if("1".equals(info.getIsPay())){ //是否需要去支付
				holder.tvOrderOperation.setBackgroundResource(R.drawable.common_bg_button_selector);
				holder.tvOrderOperation.setTextColor(Color.WHITE);
				holder.tvOrderOperation.setText(R.string.member_go_to_pay);
				holder.tvOrderOperation.setTag(R.id.tag_first, info);
				holder.tvOrderOperation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderInfo info = (OrderInfo) v.getTag(R.id.tag_first);
						Intent intent = new Intent(context, PayActivity.class);
						intent.putExtra("orderNum", info.getOrderNum());
						context.startActivity(intent);
					}
				});
				holder.tvOrderStatus.setVisibility(View.VISIBLE);
			}else{
				holder.tvOrderOperation.setBackgroundColor(Color.TRANSPARENT);
				holder.tvOrderOperation.setTextColor(getStatusColor(info.getStatus()));
				holder.tvOrderOperation.setText(info.getStatusName());
			}
		}
		return convertView;
	}

	/**
	 * 获取服务类型图标
	 * @param serverType 服务类型
	 * @return 图标资源id
	 */
	private int getServerTypeIcon(String serverType) {
		// Starts from the nanny icon, so "3", null and any unlisted code all end up with that
		// icon. `equals` is called on the literal, so a null `serverType` cannot throw.
		int res = R.drawable.member_icon_nanny;
        if ("1".equals(serverType)) { //月嫂
            res = R.drawable.member_icon_confinement_nurse;
        }else if("2".equals(serverType)){
            res =  R.drawable.member_icon_infant_nurse;
        }else if("3".equals(serverType)){ //育儿嫂
            res =  R.drawable.member_icon_nanny;
        }else if("4".equals(serverType)){ //钟点工
            res =  R.drawable.member_icon_hourly_worker;
        }else if("5".equals(serverType)){ //保洁
            res =  R.drawable.member_icon_cleaning;
        }else if("8".equals(serverType)){ //万能维修
        	res =  R.drawable.member_icon_universal_repair;
        }
		return res;
	}

	/**
	 * 根据状态获取文字色值
	 * @param status 订单状态
	 * @return 文字色值
	 */
	private int getStatusColor(String status){
		// The first literal is the default: statuses "0", null and any unlisted code keep it. Only
		// "2" and "3" switch to the second literal.
		int res = 0xFFFF6F29;
		if ("0".equals(status)) { //保持默认色值

        }else if("2".equals(status)){
        	res = 0xFFA7A7A7;
        }else if("3".equals(status)){
            res = 0xFFA7A7A7;
        }
		return res;
	}
	
	/**
	 * 根据状态获取背景图
	 * @param status 订单状态
	 * @return 背景资源id
	 */
	private int getStatusBackground(String status){
		// Same status rule as `getStatusColor`: only "2" and "3" get the disabled badge drawable,
		// and everything else keeps the default.
		int res = R.drawable.member_bg_order_grab_count;
		if ("0".equals(status)) { //保持默认背景

        }else if("2".equals(status)){
        	res = R.drawable.member_bg_order_grab_count_disable;
        }else if("3".equals(status)){
            res = R.drawable.member_bg_order_grab_count_disable;
        }
		return res;
	}
	
	/**
	 * Holds one row's views, bound once per inflated row. The binder assigns these fields
	 * directly, so they stay package-visible.
	 */
	static class ViewHolder {
		@Bind(R.id.space_view)
	    View spaceView;
	    @Bind(R.id.tv_order_num)
	    TextView tvOrderNum;
	    @Bind(R.id.ll_order_info)
	    LinearLayout llOrderInfo;
	    @Bind(R.id.iv_order_icon)
	    ImageView ivOrderIcon;
	    @Bind(R.id.tv_order_type)
	    TextView tvOrderType;
	    @Bind(R.id.tv_order_content)
	    TextView tvOrderContent;
	    @Bind(R.id.tv_order_date)
	    TextView tvOrderDate;
	    @Bind(R.id.tv_order_operation)
	    TextView tvOrderOperation;
	    @Bind(R.id.tv_order_status)
	    TextView tvOrderStatus;
	    @Bind(R.id.ll_count)
	    LinearLayout llCount;
	    @Bind(R.id.tv_grab_order_count)
	    TextView tvGrabOrderCount;
	    @Bind(R.id.tv_recommend_count)
	    TextView tvRecommendCount;
	    @Bind(R.id.tv_appointment_count)
	    TextView tvAppointmentCount;

	    ViewHolder(View view) {
	      ButterKnife.bind(this, view);
	    }
	}
}
