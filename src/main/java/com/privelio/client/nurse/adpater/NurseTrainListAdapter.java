/*
 * Lists training records. getView inflates or reuses a row, keeps its ViewHolder in the row tag,
 * and writes each item's name plus a line combining end time and address. Items must be
 * NurseTrainInfo instances, since getItem results are cast to that type.
 */
package com.privelio.client.nurse.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.NurseTrainInfo;
import com.privelio.common.util.CommonBaseAdapter;

import java.util.List;

/**
 * 培训列表适配器
 */
public class NurseTrainListAdapter<T> extends CommonBaseAdapter<T> {

    public NurseTrainListAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_train_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NurseTrainInfo trainInfo = (NurseTrainInfo) getItem(position);
        holder.tvTrainName.setText(trainInfo.getTrainName());
        // The address is filled into the R.string.train_address pattern and appended after the end
        // time and a space. A null end time shows up as the text "null".
        holder.tvTrainDate.setText(trainInfo.getOverTime() + " " +
                String.format(context.getString(R.string.train_address), trainInfo.getTrainAddress()));
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_train_name)
        TextView tvTrainName;
        @Bind(R.id.tv_train_date)
        TextView tvTrainDate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
