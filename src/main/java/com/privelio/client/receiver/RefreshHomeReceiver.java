/*
 * Holds the action string for a home-refresh broadcast, with a receiver whose onReceive callback
 * takes no action.
 */
package com.privelio.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshHomeReceiver extends BroadcastReceiver {

    public static final String ACTION_REFRESH_HOME = "com.privelio.aunt.home.RefreshHomeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
