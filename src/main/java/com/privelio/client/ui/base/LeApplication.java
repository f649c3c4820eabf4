/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.privelio.client.ui.base;

import android.app.Application;

public class LeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
