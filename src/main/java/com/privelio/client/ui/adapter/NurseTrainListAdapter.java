/*
 * Fills each row of a training list from a NurseTrainInfo item, reusing recycled rows through the
 * ViewHolder stored in the view's tag and writing the training name and a combined
 * date-and-address line.
 */
package com.privelio.client.ui.adapter;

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

public class NurseTrainListAdapter extends CommonBaseAdapter<NurseTrainInfo> {

    public NurseTrainListAdapter(Context context, List<NurseTrainInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_train_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        NurseTrainInfo nurseTrainInfo = getItem(position);

        holder.tvTrainName.setText(nurseTrainInfo.getTrainName());

        // Joins getOverTime(), a space, and the train_address string resource with the address
        // filled into its format specifier by String.format; the time therefore always comes
        // first.
        holder.tvTrainDate.setText(nurseTrainInfo.getOverTime() + " " +
                String.format(context.getString(R.string.train_address), nurseTrainInfo.getTrainAddress()));

        return convertView;
    }

    /**
     * Bound through NurseTrainListAdapter$ViewHolder$$ViewBinder, so both ids must exist in
     * view_nurse_train_list_item.
     */
    static class ViewHolder {
        @Bind(R.id.tv_train_name)
        TextView tvTrainName;

        @Bind(R.id.tv_train_date)
        TextView tvTrainDate;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
