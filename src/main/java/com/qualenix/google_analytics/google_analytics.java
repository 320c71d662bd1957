/*
 * Keeps the activity handed to onCreate in a static field; the other lifecycle hooks have empty
 * bodies and keep no state.
 */
package com.qualenix.google_analytics;

import android.app.Activity;

public class google_analytics {

	static Activity activity;

	public static void onCreate(Activity activity, String trackingId) {
		google_analytics.activity = activity;
	}

	public static void onStart() {

	}

	public static void onResume() {

	}

	public static void onPause() {

	}

	public static void onStop() {

	}

	public static void onDestroy() {

	}
}
