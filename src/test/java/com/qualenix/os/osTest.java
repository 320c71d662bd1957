/*
 * Robolectric tests of the static os bridge. Each test starts a resumed MainActivity, calls its
 * init, then drives os and reads the results back through Robolectric shadows: the shown dialog,
 * the started intent, the vibrator and the requested permissions. Engine.calls() gives the list of
 * engine callbacks that the permission test checks.
 */
package com.qualenix.os;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bradarix.geompuzzle.MainActivity;
import com.branero.game.geompuzzle.Engine;
import com.branero.game.geompuzzle.GameActivity;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class osTest {
    /**
     * The manifest name that os.PERMISSION_WRITE_EXTERNAL_STORAGE is expected to turn into in
     * every permission request checked below.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so a later
        // controller.pause() starts from a resumed activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.init();
        Engine.calls();
    }

    /**
     * Idling the main looper first lets a dialog that os posted to the main thread be shown before
     * ShadowDialog is asked for it. The cast expects an AppCompat AlertDialog; with no dialog, the
     * callers fail on their first use of the null.
     */
    AlertDialog latestDialog() {
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void alertShowsTitleMessageAndOk() {
        os.alert("Title", "Message");
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The title is found under AppCompat's id because the dialog is an androidx AlertDialog,
        // while the message keeps the framework id.
        assertEquals("Title", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void getStringAnswersEachTypeAndEmptyForAnother() {
        Locale locale = Locale.getDefault();
        String app = activity.getPackageResourcePath();
        // The expected values follow the order of the queries. Both app and resource paths come
        // from the package resource path, the resource path with "/assets" added. The language is
        // the default locale's tag, e.g. "en-US". Density is "1.0" under Robolectric's default
        // screen, and the unknown key 42 gives "", not null.
        assertEquals(asList("android", Build.MODEL, Build.VERSION.RELEASE, locale.getLanguage() + "-" + locale.getCountry(), app,
                activity.getExternalFilesDir("").getAbsolutePath(), app + "/assets", "1.0", ""),
                asList(os.getString(os.OS_NAME), os.getString(os.OS_MODEL), os.getString(os.OS_VERSION), os.getString(os.OS_LANGUAGE),
                        os.getString(os.OS_DIR_APP), os.getString(os.OS_DIR_DOC), os.getString(os.OS_DIR_RES),
                        os.getString(os.OS_DISPLAY_DENSITY), os.getString(42)));
        // The data directory's path varies, so only a non-empty answer is required.
        assertTrue(os.getString(os.OS_DIR_DATA).length() > 0);
    }

    @Test
    public void readAssetGivesItsBytesOrNull() {
        // A present asset comes back as its raw bytes, and a missing one as null rather than an
        // exception.
        assertArrayEquals("level 1".getBytes(), os.readAsset("level.txt"));
        assertNull(os.readAsset("missing.txt"));
    }

    @Test
    public void openUrlStartsAView() {
        os.openURL("https://puzzle.example/more");
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity returns null if nothing was started, which would fail on the next
        // line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://puzzle.example/more", intent.getDataString());
    }

    @Test
    public void clipboardIsEmptyUntilSet() {
        // An empty clipboard reads as "", not null.
        assertEquals("", os.getClipboardText());
        os.setClipboardText("copied");
        assertEquals("copied", os.getClipboardText());
    }

    @Test
    public void vibrationRunsStopsAndIsCancelledOnPause() {
        ShadowVibrator vibrator = shadowOf(os.vibrator);
        vibrator.setHasVibrator(true);
        assertTrue(os.hasVibrator());
        os.vibrate(300);
        // The shadow records the last duration asked for, here 300 ms.
        assertEquals(300, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
        os.stopVibrate();
        assertTrue(vibrator.isCancelled());
        os.vibrate(300);
        // The second vibration is left running so that only the activity's pause can stop it.
        controller.pause();
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void permissionsAreCheckedRequestedAndTheirAnswersReachTheEngine() {
        // Nothing is granted yet. The unknown code 42 is never granted, and requesting it returns
        // false without asking Android.
        assertFalse(os.checkPermission(os.PERMISSION_WRITE_EXTERNAL_STORAGE));
        assertFalse(os.checkPermission(42));
        assertFalse(os.requestPermission(42, "Why"));

        assertTrue(os.requestPermission(os.PERMISSION_WRITE_EXTERNAL_STORAGE, "Why"));
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Engine.calls();
        // Answers sent to either activity reach the engine in order. Granted arrives as
        // "_onPermissionResult 1 0" and denied as "_onPermissionResult 1 1", so the last field is
        // 0 for granted and 1 for denied.
        activity.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        game.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(asList("_onPermissionResult 1 0", "_onPermissionResult 1 1"), Engine.calls());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // Blanking the recorded request works as a marker. If the rationale case asked Android at
        // once, the entry would be replaced, which the check after the dialog rules out.
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0] = "";
        assertTrue(os.requestPermission(os.PERMISSION_WRITE_EXTERNAL_STORAGE, "Saves your puzzles"));
        AlertDialog rationale = latestDialog();
        assertEquals("Saves your puzzles", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Only the dialog's OK, once the looper has run, sends the request and dismisses the
        // dialog.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(rationale.isShowing());
        // checkPermission follows the app's grant state and not the earlier requests, so it turns
        // true only here.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        assertTrue(os.checkPermission(os.PERMISSION_WRITE_EXTERNAL_STORAGE));
    }
}
