/*
 * Supplies image pages for a ViewPager from a list of SlideInfo. instantiateItem builds a new
 * ImageView, loads it with Picasso and adds it to the container, and returns the view itself as
 * the page key. isViewFromObject can therefore compare by identity, and destroyItem removes that
 * same view. In display mode 4 the page count is inflated and positions wrap onto the list by
 * modulo, so a short list can be swiped round repeatedly. A tap opens the repair booking screen
 * for the city set through setCityId, or a web page for the slide's link.
 */
package com.privelio.client.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privelio.client.model.SlideInfo;
import com.privelio.client.ui.activity.NewQuickOrderActivity;
import com.privelio.common.activity.CommonWebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 滑动图片适配器
 */
public class SlideAdapter extends PagerAdapter {
    private Context context;
    private List<SlideInfo> slideList;
    private String cityId;
    private int displayMode;

    /**
     * cityId stays null until setCityId is called; it is read only when a repair slide is tapped.
     */
    public SlideAdapter(Context context, List<SlideInfo> slideList, int displayMode) {
        this.context = context;
        this.slideList = slideList;
        this.displayMode = displayMode;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public int getCount() {
        // Mode 4 with two or more slides reports 4000 pages; with 3 slides, page 3999 shows slide
        // 3999 % 3 = 0. Zero or one slide keeps the real size, so a single image is not repeated.
        switch (displayMode) {
            case 4:
                // 重复轮播
                return slideList.size() <= 1 ? slideList.size() : 4000;
            default:
                return slideList.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps every pager position back into the list; with an empty list getCount
        // returns 0, so the pager asks for no page and the division is never reached.
        final SlideInfo slideInfo = slideList.get(position % slideList.size());
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the picture to the page size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load(slideInfo.getPicUrl()).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(slideInfo.getJumpUrl())) {
                    // Links ending in "repair" open the repair booking screen with server type "8"
                    // instead of a web page. Any other non-empty link opens in CommonWebActivity,
                    // and an empty link does nothing.
                    if (slideInfo.getJumpUrl().endsWith("repair")) {
                        // 维修预约
                        Intent intent = new Intent(context, NewQuickOrderActivity.class);
                        intent.putExtra("cId", cityId);
                        intent.putExtra("serverType", "8");
                        context.startActivity(intent);
                    } else {
                        // 链接跳转
                        Intent intent = new Intent(context, CommonWebActivity.class);
                        intent.putExtra("url", slideInfo.getJumpUrl());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The view must be in the container before it is returned, because the pager matches it to
        // the returned key through isViewFromObject.
        container.addView(imageView);
        return imageView;
    }
}
