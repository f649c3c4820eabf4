/*
 * Shows a list of stores, one row per StoreInfo, and reuses rows through a ViewHolder kept in each
 * row's tag. getView loads the store logo, or a default picture, with Picasso. It then fills the
 * name, contact, phone and address text; StoreInfo formats the last three using the adapter's
 * context.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.StoreInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreListAdapter extends CommonBaseAdapter<StoreInfo> {

    public StoreListAdapter(Context context, List<StoreInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // No recycled row: inflate without attaching, since the list adds the row itself, and
        // cache the holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_store_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StoreInfo item = getItem(position);

        // The logo is trimmed before the test, so a logo made only of spaces falls back to the
        // default picture; it must not be null, because trim is called on it directly.
        if (!TextUtils.isEmpty(item.getLogo().trim())) {
            // Both branches load into the same ImageView at 170x190 with centerCrop, so a recycled
            // row always replaces the previous store's picture.
            Picasso.with(context).load(item.getLogo()).resize(170, 190).centerCrop().into(viewHolder.ivStoreImage);
        } else {
            Picasso.with(context).load(R.drawable.bg_nurse_img_default).resize(170, 190).centerCrop()
                    .into(viewHolder.ivStoreImage);
        }

        viewHolder.tvStoreName.setText(item.getName());
        viewHolder.tvStoreContact.setText(item.getContactText(context));
        viewHolder.tvStoreTel.setText(item.getTelText(context));
        viewHolder.tvStoreAddress.setText(item.getAddressText(context));

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.iv_store_image) ImageView ivStoreImage;
        @Bind(R.id.tv_store_name) TextView tvStoreName;
        @Bind(R.id.tv_store_contact) TextView tvStoreContact;
        @Bind(R.id.tv_store_tel) TextView tvStoreTel;
        @Bind(R.id.tv_store_address) TextView tvStoreAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
