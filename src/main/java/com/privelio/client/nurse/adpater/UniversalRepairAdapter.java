/*
 * Renders a repair checklist whose RepairItemInfo entries are either category headers or
 * selectable items, and reports the current selection. getView shows one part of a shared layout
 * for each entry kind. The two query methods scan the whole data list, skipping headers, to count
 * the selected items or join their ids. Selection state lives in the items; this adapter only
 * reads isSelected.
 */
package com.privelio.client.nurse.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.RepairItemInfo;
import com.privelio.common.util.CommonBaseAdapter;

import java.util.List;

/**
 * 万能检修适配器
 */
public class UniversalRepairAdapter<T> extends CommonBaseAdapter<T> {

    public UniversalRepairAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_universal_repair_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RepairItemInfo repairItemInfo = (RepairItemInfo) getItem(position);
        // Both parts have their visibility set on every bind, because a recycled row may last have
        // shown the other kind of entry.
        if (repairItemInfo.isHeader()) {
            holder.tvRepairCategory.setVisibility(View.VISIBLE);
            holder.llRepairItem.setVisibility(View.GONE);
            holder.tvRepairCategory.setText(repairItemInfo.getItem());
        } else {
            holder.tvRepairCategory.setVisibility(View.GONE);
            holder.llRepairItem.setVisibility(View.VISIBLE);
            holder.tvRepairItem.setText(repairItemInfo.getItem());
            holder.tvRepairFee.setText(repairItemInfo.getFee());
            holder.cbRepairItem.setChecked(repairItemInfo.isSelected());
            // Background and both text colors switch together with the checkbox, so a recycled row
            // never keeps the previous item's selected look.
            if (repairItemInfo.isSelected()) {
                holder.llRepairItem.setBackgroundResource(R.drawable.bg_universal_repair_item_center_selected);
                holder.tvRepairItem.setTextColor(0xFF4AB15F);
                holder.tvRepairFee.setTextColor(0xFF4AB15F);
            } else {
                holder.llRepairItem.setBackgroundResource(R.drawable.bg_universal_repair_item_center);
                holder.tvRepairItem.setTextColor(0xFF6E6E6E);
                holder.tvRepairFee.setTextColor(0xFF6E6E6E);
            }
        }
        return convertView;
    }

    /**
     * Counts non-header entries whose isSelected is true; an empty list or a list of only headers
     * gives 0.
     */
    public int getRepairItemsSelectedCount() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            RepairItemInfo repairItemInfo = (RepairItemInfo) dataList.get(i);
            if (!repairItemInfo.isHeader()) {
                if (repairItemInfo.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Appends each selected item's id followed by "|", then drops the trailing bar. Selected ids 3
     * and 7 give "3|7", and no selection returns an empty string.
     */
    public String getRepairItemsSelected() {
        String itemIds = "";
        for (int i = 0; i < dataList.size(); i++) {
            RepairItemInfo repairItemInfo = (RepairItemInfo) dataList.get(i);
            if (!repairItemInfo.isHeader()) {
                if (repairItemInfo.isSelected()) {
                    itemIds += repairItemInfo.getId() + "|";
                }
            }
        }
        // The check guards substring, which would get an end index of -1 on an empty string and
        // throw.
        if (!TextUtils.isEmpty(itemIds)) {
            itemIds = itemIds.substring(0, itemIds.length() - 1);
        }
        return itemIds;
    }

    static class ViewHolder {
        @Bind(R.id.tv_repair_category)
        TextView tvRepairCategory;
        @Bind(R.id.ll_repair_item)
        LinearLayout llRepairItem;
        @Bind(R.id.tv_repair_item)
        TextView tvRepairItem;
        @Bind(R.id.tv_repair_fee)
        TextView tvRepairFee;
        @Bind(R.id.cb_repair_item)
        CheckBox cbRepairItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
