/*
 * Static bridge between an Android activity and native code: onCreate stores the activity and
 * fetches the clipboard and vibrator services into shared static fields, so it must run before the
 * methods that read them. getString answers numbered queries with device, locale and path strings.
 * Permission requests go out by a small integer id, and the system's answer, delivered through
 * onRequestPermissionsResult, is mapped back to that id and forwarded to native code through
 * _onPermissionResult. alert and openURL hand their UI work to the main thread.
 */
package com.qualenix.os;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class os {
	/**
	 * Query codes accepted by getString; any other value yields an empty string.
	 */
	static final int OS_NAME = 1;
	static final int OS_MODEL = 2;
	static final int OS_VERSION = 3;
	static final int OS_LANGUAGE = 4;
	static final int OS_DIR_APP = 5;
	static final int OS_DIR_DOC = 6;
	static final int OS_DIR_RES = 7;
	static final int OS_DIR_DATA = 8;
	static final int OS_DISPLAY_DENSITY = 9;

	/**
	 * Set by onCreate; methods that read these fields need onCreate to have run first.
	 */
	static Activity activity;
	static ClipboardManager clipboardManager;
	static Vibrator vibrator;

	public static void onCreate(Activity activity) {
		os.activity = activity;
		clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void onStart() {
	}

	public static void onRestart() {
	}

	public static void onBackPressed() {
	}

	/**
	 * Destroying, pausing and stopping all cancel any running vibration so it does not outlast the
	 * visible activity; the null check covers the case where no vibrator service was obtained.
	 */
	public static void onDestroy() {
		if (vibrator != null) vibrator.cancel();
	}

	public static void onPause() {
		if (vibrator != null) vibrator.cancel();
	}

	public static void onStop() {
		if (vibrator != null) vibrator.cancel();
	}

	public static void onResume() {
	}

	/**
	 * Callable from a non-UI thread because the dialog is built and shown inside runOnUiThread;
	 * the OK button only closes the dialog.
	 */
	public static void alert(final String title, final String text) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(text);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}
		});
	}

	public static String getString(int type) {
		switch (type) {
		case OS_NAME:
			return "android";
		case OS_MODEL:
			return Build.MODEL;
		case OS_VERSION:
			return Build.VERSION.RELEASE;
		// Joins language and country with a hyphen, so en and US give en-US; a locale with no
		// country gives a trailing hyphen, such as fr-.
		case OS_LANGUAGE: {
			Locale locale = java.util.Locale.getDefault();
			return locale.getLanguage() + "-" + locale.getCountry();
		}
		case OS_DIR_APP:
			return activity.getPackageResourcePath();
		// Uses the app-specific external files directory and creates it if needed; when that
		// directory is unavailable and null is returned, the result is an empty string.
		case OS_DIR_DOC: {
			File file = activity.getExternalFilesDir("");
			if (file != null) {
				file.mkdirs();
				return file.getAbsolutePath();
			} else {
				return "";
			}
		}
		case OS_DIR_RES:
			// Appends /assets to the package archive path, so the result points inside the
			// installed package file.
			return activity.getPackageResourcePath() + "/assets";
		case OS_DIR_DATA:
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		case OS_DISPLAY_DENSITY: {
			float density = activity.getResources().getDisplayMetrics().density;
			return "" + density;
		}
		}
		return "";
	}

	public static byte[] readAsset(String name) {
		try {
			InputStream inputStream = activity.getResources().getAssets().open(name);
			if (inputStream == null) return null;
			// Sizes the buffer from available() and expects a single read to fill it.
			int length = inputStream.available();
			byte[] data = new byte[length];
			// A short read is treated as a failure
			if (inputStream.read(data) != length) {
				inputStream.close();
				return null;
			}
			inputStream.close();
			return data;
		} catch (Exception e) {
			// Any failure, including a missing asset, is logged under the asset name and yields
			// null.
			Log.e("FileNotFound", name);
		}
		return null;
	}

	/**
	 * Posts to the main looper so it can be called from any thread; a VIEW intent lets the system
	 * choose the app that handles the URL.
	 */
	public static void openURL(final String url) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Concatenates the text of every clip item, with coerceToText turning items such as URIs or
	 * intents into text; returns an empty string when there is no primary clip.
	 */
	public static String getClipboardText() {
		if (!clipboardManager.hasPrimaryClip()) return "";
		ClipData clip = clipboardManager.getPrimaryClip();

		String text = "";
		for (int i = 0, itemCount = clip.getItemCount(); i < itemCount; i++) {
			text += clip.getItemAt(i).coerceToText(activity);
		}
		return text;
	}

	public static void setClipboardText(String text) {
		ClipData clipData = ClipData.newPlainText("simple text", text);
		clipboardManager.setPrimaryClip(clipData);
	}

	/**
	 * Permission ids shared with native code; 0 stands for an unrecognised permission, since
	 * getPermissionId returns it for any name but the storage permission.
	 */
	static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 1;
	static final int PERMISSION_CODE_GRANTED = 0;
	static final int PERMISSION_CODE_DENIED = 1;

	static int getPermissionId(String permission) {
		if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) return PERMISSION_WRITE_EXTERNAL_STORAGE;
		return 0;
	}

	static String getPermissionType(int permissionId) {
		switch (permissionId) {
		case PERMISSION_WRITE_EXTERNAL_STORAGE:
			return "android.permission.WRITE_EXTERNAL_STORAGE";
		}
		return "";
	}

	public static boolean checkPermission(int permissionId) {
		String permissionType = getPermissionType(permissionId);
		// Unknown ids report false without querying the system.
		if (permissionType.equals("")) return false;
		return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, permissionType);
	}

	/**
	 * Returns true once a request has been started, not whether it was granted; the outcome
	 * arrives later through onRequestPermissionsResult. When the system advises showing a
	 * rationale, the request waits until the user presses OK on a non-cancelable dialog showing
	 * message.
	 */
	public static boolean requestPermission(int permissionId, String message) {
		final String type = getPermissionType(permissionId);
		if (type.equals("")) return false;

		// Should we show an explanation?
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, type)) {
			// Show an explanation to the user *asynchronously* -- don't block
			// this thread waiting for the user's response! After the user
			// sees the explanation, try again to request the permission.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message).setTitle("");
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int id) {
					ActivityCompat.requestPermissions(activity, new String[] { type }, 0);
					dialog.dismiss();
				}
			});
			builder.show();

		} else {

			// No explanation needed, we can request the permission.
			ActivityCompat.requestPermissions(activity, new String[] { type }, 0);
		}
		return true;
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first permission is examined, matching requestPermission, which asks for one at
		// a time; an empty grantResults array counts as denied.
		if (permissions.length == 0) return;
		int permission = getPermissionId(permissions[0]);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			_onPermissionResult(permission, PERMISSION_CODE_GRANTED);

		} else {
			_onPermissionResult(permission, PERMISSION_CODE_DENIED);
		}
	}

	/**
	 * Implemented in native code; receives the permission id, or 0 if unrecognised, and
	 * PERMISSION_CODE_GRANTED or PERMISSION_CODE_DENIED.
	 */
	native static void _onPermissionResult(int permission, int reply);

	public static boolean hasVibrator() {
		return vibrator.hasVibrator();
	}

	public static void vibrate(int milliseconds) {
		vibrator.vibrate(milliseconds);
	}

	public static void stopVibrate() {
		vibrator.cancel();
	}
}
