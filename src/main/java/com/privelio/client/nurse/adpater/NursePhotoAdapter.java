/*
 * Shows album photos as square grid cells. getView inflates or reuses a cell, sizes new cells to a
 * third of the parent's width, and loads each item's image through Picasso, falling back to a
 * default drawable. Items must be NurseAlbumInfo despite the generic type, or the cast throws
 * ClassCastException.
 */
package com.privelio.client.nurse.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privelio.client.R;
import com.privelio.client.model.NurseAlbumInfo;
import com.privelio.common.util.CommonBaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 月嫂照片列表适配器
 */
public class NursePhotoAdapter<T> extends CommonBaseAdapter<T> {

    public NursePhotoAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_photo, parent, false);
            // Size is computed only when a cell is first inflated. For a parent 720 pixels wide,
            // each cell becomes 240 by 240, and recycled cells keep that size.
            int width = (parent.getRight() - parent.getLeft()) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NurseAlbumInfo albumInfo = (NurseAlbumInfo) getItem(position);
        if (!TextUtils.isEmpty(albumInfo.getAvatar())) {
            Picasso.with(context)
                    .load(albumInfo.getAvatar())
                    .placeholder(R.drawable.bg_nurse_img_default)
                    .error(R.drawable.bg_nurse_img_default)
                    .resize(100, 100)
                    .into(holder.ivNursePhoto);
        } else {
            // Loading the default through Picasso, rather than setting it directly, replaces any
            // pending request for this recycled view.
            Picasso.with(context)
                    .load(R.drawable.bg_nurse_img_default)
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.ivNursePhoto);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_nurse_photo)
        ImageView ivNursePhoto;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
