/*
 * Shows album photos in a grid, one NurseAlbumInfo per cell, with cells sized so that three of
 * them span the parent's width. New cells are inflated, sized and given a tagged ViewHolder.
 * Recycled cells reuse the holder from the tag, and each bind loads either the item's image or a
 * default drawable into it.
 */
package com.privelio.client.ui.adapter;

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

public class NursePhotoAdapter extends CommonBaseAdapter<NurseAlbumInfo> {

    public NursePhotoAdapter(Context context, List<NurseAlbumInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_nurse_photo, parent, false);
            // Integer division of the parent's current width; a 1080 px wide parent gives square
            // 360 px cells. This runs only at inflation, so recycled cells keep the size computed
            // when they were created.
            int imageWidth = (parent.getRight() - parent.getLeft()) / 3;
            // AbsListView.LayoutParams is used because the cell is placed directly into the
            // list-type parent.
            convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        NurseAlbumInfo nurseAlbumInfo = getItem(position);
        // A non-empty URL loads at 100x100, showing the default drawable while loading or on
        // failure; otherwise the default drawable is loaded and centre-cropped, so a recycled cell
        // never keeps an old photo.
        if (!TextUtils.isEmpty(nurseAlbumInfo.getAvatar())) {
            Picasso.with(context)
                    .load(nurseAlbumInfo.getAvatar())
                    .placeholder(R.drawable.bg_nurse_img_default)
                    .error(R.drawable.bg_nurse_img_default)
                    .resize(100, 100)
                    .into(holder.ivNursePhoto);
        } else {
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

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

}
