/*
 * Starts the Flurry analytics agent with an API key and ties its sessions to the activity's start
 * and stop. onCreate must run first, because it stores the activity that onStart and onStop check.
 * logEvent passes events straight to the agent.
 */
package com.qualenix.flurry;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class flurry {

	static Activity activity;
	
	public static void onCreate(Activity activity, String apiKey) {
		flurry.activity = activity;
		
		FlurryAgent.Builder builder = new FlurryAgent.Builder();
		builder.withLogEnabled(false);
		builder.withLogLevel(Log.VERBOSE);
		builder.withCaptureUncaughtExceptions(true);
		// A session resumed within 30 000 ms of ending continues instead of starting anew.
		builder.withContinueSessionMillis(30 * 1000);
		builder.build(activity, apiKey);
	}
	
	public static void onStart() {
		if (activity != null) {
			FlurryAgent.onStartSession(activity);
		}
	}
	
	public static void onResume() {
		
	}
	
	public static void onPause() {
		
	}
	
	public static void onStop() {
		if (activity != null) {
			FlurryAgent.onEndSession(activity);
		}
	}
	
	public static void onDestroy() {
		
	}
	
	public static void logEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}
	
	public static void logEvent(String eventId, HashMap<String, String> parameters) {
		FlurryAgent.logEvent(eventId, parameters);
	}
}
