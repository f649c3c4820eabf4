/*
 * Encodes a Bitmap as PNG bytes in memory, optionally recycling it afterwards.
 */
package com.privelio.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片帮助类
 * 
 */
public class BitmapUtil {

    /**
     * 图片转为字节数组（PNG）
     * 
     * @param bmp
     * @param needRecycle
     *            转换后是否回收 bmp
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress, because a recycled bitmap can no longer be
        // encoded.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
