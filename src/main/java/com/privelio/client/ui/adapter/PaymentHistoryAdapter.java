/*
 * Fills each row of a payment-history list from an OrderPayInfo and the NurseInfo it carries.
 * getView reuses a recycled row through the ViewHolder kept in the row's tag. It then sets the
 * contract, fee, nurse, account, pay time and order-link views, hiding parts whose data is empty.
 * Most parts set their visibility in both branches, so a recycled row does not keep parts from its
 * previous item. Clicks open the nurse detail screen, a dialog that can phone the nurse, or the
 * order detail screen, using the item captured when the row was bound.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.NurseCardInfo;
import com.privelio.client.model.NurseInfo;
import com.privelio.client.model.OrderPayInfo;
import com.privelio.client.ui.activity.NurseDetailActivity;
import com.privelio.client.ui.activity.OrderDetailActivity;
import com.privelio.common.util.CommonBaseAdapter;
import com.privelio.common.util.DeviceUtil;
import com.privelio.common.util.DialogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 回款记录适配器
 */
public class PaymentHistoryAdapter extends CommonBaseAdapter<OrderPayInfo> {

    public PaymentHistoryAdapter(Context context, List<OrderPayInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available: inflate without attaching, since
        // the list adds the row itself, and store the holder in the tag so later calls skip the id
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_payment_history_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final because the anonymous click listeners below capture it and read this
        // position's data when tapped.
        final OrderPayInfo item = getItem(position);
        if (!TextUtils.isEmpty(item.getContractId())) {
            viewHolder.tvContractNum.setText("合同号：" + item.getContractId());
            viewHolder.tvContractNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvContractNum.setVisibility(View.GONE);
        }
        // Joins four fields without checking them; for example paySourceName "A", payTypeName "B"
        // and totalFee 100 give "A支付B：￥100".
        viewHolder.tvTotalFee.setText(item.getPaySourceName() + "支付" + item.getPayTypeName() + "：￥" + item.getTotalFee());

        // getNurseInfo is dereferenced with no null check, so every item must carry a NurseInfo.
        final NurseInfo nurseInfo = item.getNurseInfo();
        if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
            // Picasso scales the image to 160x180 and centerCrop fills that box, trimming whatever
            // overflows.
            Picasso.with(context).load(nurseInfo.getAvatar()).resize(160, 180).centerCrop().into(viewHolder.ivNurseAvatar);
            viewHolder.ivNurseAvatar.setVisibility(View.VISIBLE);
            // Without a nurse id the listener is removed and the avatar made non-clickable, so a
            // listener left from a recycled row cannot open another nurse's page.
            if (!TextUtils.isEmpty(nurseInfo.getId())) {
                viewHolder.ivNurseAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NurseDetailActivity.class);
                        intent.putExtra("nurseId", nurseInfo.getId());
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.ivNurseAvatar.setOnClickListener(null);
                viewHolder.ivNurseAvatar.setClickable(false);
            }
        } else {
            // The default picture is loaded even though the avatar is then hidden, so the recycled
            // ImageView no longer holds the previous nurse's photo.
            Picasso.with(context).load(R.drawable.bg_nurse_img_default).resize(160, 180).centerCrop().into(viewHolder.ivNurseAvatar);
            viewHolder.ivNurseAvatar.setVisibility(View.GONE);
        }

        // The name line and the modify-account link depend on the avatar being non-empty, not on
        // the name.
        if (!TextUtils.isEmpty(nurseInfo.getAvatar())) {
            viewHolder.tvNurseName.setText("阿姨：" + nurseInfo.getNurseName());
            viewHolder.tvNurseName.setVisibility(View.VISIBLE);
            viewHolder.tvModifyAccount.setVisibility(View.VISIBLE);
            viewHolder.tvModifyAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message and the contact button both use the agent name, read from the
                    // item at click time; the listener passed last dials the nurse's mobile
                    // through DeviceUtil.callPhone.
                    DialogUtil.showMessageDialog(context, "", "修改账户请联系：" + item.getNurseInfo().getAgentName(),
                            "取消", "联系" + item.getNurseInfo().getAgentName(), null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeviceUtil.callPhone(context, item.getNurseInfo().getMobile(), 0);
                                }
                            });
                }
            });
        } else {
            viewHolder.tvNurseName.setVisibility(View.GONE);
            viewHolder.tvModifyAccount.setVisibility(View.GONE);
        }

        viewHolder.tvPayTime.setText(item.getPayTime());

        // The card list must not be null, and only the first card is shown; bank "X" with card
        // "123" gives "账号：[X] 123".
        List<NurseCardInfo> cards = nurseInfo.getCardInfoList();
        if (!cards.isEmpty()) {
            NurseCardInfo card = cards.get(0);
            viewHolder.tvAccount.setText("账号：[" + card.getBankName() + "] " + card.getCard());
            viewHolder.tvAccount.setVisibility(View.VISIBLE);
        } else {
            // The not-bound text is set but the view is hidden, so a row without cards shows no
            // account line at all.
            viewHolder.tvAccount.setText("账号：未绑定");
            viewHolder.tvAccount.setVisibility(View.GONE);
        }

        // Assigned on every bind, replacing the listener from the row's previous item so the link
        // always opens this item's order number.
        viewHolder.tvViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderNum", item.getOrderNum());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.iv_nurse_avatar) ImageView ivNurseAvatar;
        @Bind(R.id.tv_contract_num) TextView tvContractNum;
        @Bind(R.id.tv_nurse_name) TextView tvNurseName;
        @Bind(R.id.tv_account) TextView tvAccount;
        @Bind(R.id.tv_modify_account) TextView tvModifyAccount;
        @Bind(R.id.tv_view_order) TextView tvViewOrder;
        @Bind(R.id.tv_total_fee) TextView tvTotalFee;
        @Bind(R.id.tv_pay_time) TextView tvPayTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
