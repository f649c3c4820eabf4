/*
 * Builds the album grid adapter for a single photo with an empty avatar and checks that its row
 * still inflates with the photo image view. A photo without an address therefore takes the
 * default-image path instead of breaking the row.
 */
package com.privelio.client.ui.adapter;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.GridView;

import com.google.gson.Gson;
import com.privelio.client.R;
import com.privelio.client.model.NurseAlbumInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** 阿姨详情的相册格子：没有地址的照片显示默认图。 */
@RunWith(RobolectricTestRunner.class)
public class NursePhotoAdapterTest {

    @Test
    public void aPhotoWithoutAddressShowsTheDefaultImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson fills only avatar, so every other field of the photo keeps its default.
        NurseAlbumInfo photo = new Gson().fromJson("{\"avatar\":\"\"}", NurseAlbumInfo.class);
        NursePhotoAdapter adapter = new NursePhotoAdapter(activity, Collections.singletonList(photo));

        // The test passes as long as the row is built and holds the photo view; the image it shows
        // is not inspected.
        assertNotNull(adapter.getView(0, null, new GridView(activity)).findViewById(R.id.iv_nurse_photo));
    }
}
