/*
 * Full-screen image viewer that reads a list of image URLs from the intent extra "images", pages
 * through them in a ViewPager and opens at the index given in "position". Each page is a new
 * ImageView that Picasso fills asynchronously. The page is removed from the pager again when it
 * scrolls out of range.
 */
package com.privelio.common.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privelio.common.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看 intent 中的 images，从 position 开始
 * 
 */
public class CommonImageViewActivity extends BaseActivity {

    private List<String> images;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_image_view);

        // The caller must put a serializable ArrayList<String> under "images"; the adapter reads
        // this field for every count and page.
        images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_common_image);
        viewPager.setAdapter(new ImagePagerAdapter());
        // With no "position" extra the viewer opens on the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a view and its key
            // match by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(CommonImageViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.with(CommonImageViewActivity.this).load(images.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
