/*
 * Lets a screen get a photo file path from the camera or the gallery. showSelectPhotoSheet offers
 * both; the camera writes into a new file under the app's external pictures directory, shared
 * through a FileProvider, while the gallery starts a picker. In onActivityResult the activity then
 * calls getCameraPhotoPath for the camera or getPhotoPath with the result intent for the gallery.
 * The camera path lives only in this object, so the same instance must still exist when the result
 * arrives.
 */
package com.privelio.client.util.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.privelio.client.R;
import com.privelio.client.ui.widget.CommonActionSheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片：拍照（请求码 1998）或从相册选取（请求码 1999），结果在 Activity 的 onActivityResult 中取回
 */
public class SelectPhotoPresenter {

    public static final int REQUEST_CAMERA = 1998;
    public static final int REQUEST_GALLERY = 1999;

    /**
     * Must match the FileProvider authority declared for this app, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.privelio.client.fileprovider";

    private Activity activity;
    /**
     * 拍照输出文件路径
     */
    private String cameraPhotoPath;

    public SelectPhotoPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出选择：拍照 / 从相册选择
     */
    public void showSelectPhotoSheet() {
        new CommonActionSheet.Builder(activity)
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(activity.getString(R.string.model_take_photo),
                        activity.getString(R.string.model_choose_from_album))
                .setListener(new CommonActionSheet.CommonActionSheetListener() {
                    @Override
                    public void onDismiss(CommonActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(CommonActionSheet actionSheet, int index) {
                        // Index 0 is the first other button, take photo; any other index opens the
                        // gallery.
                        if (index == 0) {
                            takePhoto();
                        } else {
                            choosePhoto();
                        }
                    }
                })
                .show(activity);
    }

    private void takePhoto() {
        // The timestamp gives each capture its own file name.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "photo_" + System.currentTimeMillis() + ".jpg");
        // Saved before the camera starts, since the camera writes to the given URI and does not
        // report a path back.
        cameraPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file));
        // Grants the camera app write access to the content URI it must fill.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public String getCameraPhotoPath() {
        return cameraPhotoPath;
    }

    /**
     * 相册返回的图片复制到应用缓存目录，返回该文件路径；取不到时返回 null
     */
    public String getPhotoPath(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file URI already names a readable path, so it is returned without a copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content URIs are copied into the cache directory, so callers always get a plain file
        // path.
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // A failed open, read or write yields null, the same as a missing URI.
            return null;
        }
        return file.getAbsolutePath();
    }
}
