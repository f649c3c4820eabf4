/*
 * Counts of good, middle and low reviews plus a total; each review count is exposed only as text
 * built by a format resource of the given Context.
 */
package com.privelio.client.model;

import android.content.Context;

import com.privelio.client.R;

import java.io.Serializable;

/**
 * 首页评价数量：好评、中评、差评与总数
 */
public class CommentNum implements Serializable {

    private int goodCount;
    private int middleCount;
    private int lowCount;
    /**
     * The total is the one count returned as a raw number.
     */
    private int totalCount;

    public String getGoodCountText(Context context) {
        return context.getString(R.string.model_comment_good_format, goodCount);
    }

    public String getMiddleCountText(Context context) {
        return context.getString(R.string.model_comment_middle_format, middleCount);
    }

    public String getLowCountText(Context context) {
        return context.getString(R.string.model_comment_low_format, lowCount);
    }

    public int getTotalCount() {
        return totalCount;
    }
}
