/*
 * Lists repair items grouped under header rows and reports which items are selected. Each
 * RepairItemInfo is either a header, shown as a category title, or an item with a name, a fee and
 * a checkbox whose look follows isSelected. The count and id-list methods read the same flags from
 * dataList. A row only reflects a change of that flag when getView runs again for it.
 */
package com.privelio.client.ui.adapter;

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
 * 维修项目适配器
 */
public class UniversalRepairAdapter extends CommonBaseAdapter<RepairItemInfo> {

    public UniversalRepairAdapter(Context context, List<RepairItemInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // No recycled row: inflate without attaching and keep the holder in the tag for reuse.
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.view_universal_repair_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RepairItemInfo item = getItem(position);
        // Headers and items share one layout; each branch hides the other's part, so a recycled
        // row that changes kind shows only one of them.
        if (item.isHeader()) {
            viewHolder.tvRepairCategory.setVisibility(View.VISIBLE);
            viewHolder.llRepairItem.setVisibility(View.GONE);
            viewHolder.tvRepairCategory.setText(item.getItem());
        } else {
            viewHolder.tvRepairCategory.setVisibility(View.GONE);
            viewHolder.llRepairItem.setVisibility(View.VISIBLE);
            viewHolder.tvRepairItem.setText(item.getItem());
            viewHolder.tvRepairFee.setText(item.getFee());
            // The checkbox is set from the model on every bind, so the model, not the CheckBox,
            // holds the selection.
            viewHolder.cbRepairItem.setChecked(item.isSelected());
            // Background and both text colours are set in each case, so a recycled row loses the
            // previous item's highlight.
            if (item.isSelected()) {
                viewHolder.llRepairItem.setBackgroundResource(R.drawable.bg_universal_repair_item_center_selected);
                viewHolder.tvRepairItem.setTextColor(0xFF4AB15F);
                viewHolder.tvRepairFee.setTextColor(0xFF4AB15F);
            } else {
                viewHolder.llRepairItem.setBackgroundResource(R.drawable.bg_universal_repair_item_center);
                viewHolder.tvRepairItem.setTextColor(0xFF6E6E6E);
                viewHolder.tvRepairFee.setTextColor(0xFF6E6E6E);
            }
        }

        return convertView;
    }

    /**
     * 返回选中的预约项目数量
     */
    public int getRepairItemsSelectedCount() {
        // Header entries are skipped even if their selected flag is set; header, A selected, B
        // not, C selected gives 2.
        int selectedCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            RepairItemInfo item = dataList.get(i);
            if (!item.isHeader() && item.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * 返回选中的预约项目：ID1|ID2|ID3
     */
    public String getRepairItemsSelected() {
        // Appends the id and a "|" for each selected non-header item, then cuts the last
        // character; ids 3 and 7 give "3|" then "3|7|", returned as "3|7". With nothing selected
        // the empty string is returned unchanged.
        String selectItem = "";
        for (int i = 0; i < dataList.size(); i++) {
            RepairItemInfo item = dataList.get(i);
            selectItem = !item.isHeader() && item.isSelected() ? selectItem + item.getId() + "|" : selectItem;
        }
        selectItem = !TextUtils.isEmpty(selectItem) ? selectItem.substring(0, selectItem.length() - 1) : selectItem;
        return selectItem;
    }

    static class ViewHolder {

        @Bind(R.id.tv_repair_category) TextView tvRepairCategory;
        @Bind(R.id.ll_repair_item) LinearLayout llRepairItem;
        @Bind(R.id.tv_repair_item) TextView tvRepairItem;
        @Bind(R.id.tv_repair_fee) TextView tvRepairFee;
        @Bind(R.id.cb_repair_item) CheckBox cbRepairItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
