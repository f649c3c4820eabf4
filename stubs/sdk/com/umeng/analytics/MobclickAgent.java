// A stand-in for the Umeng analytics SDK (com.umeng.analytics), whose old API no registry serves.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics go nowhere here: every call does nothing.
 */
public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }
}
