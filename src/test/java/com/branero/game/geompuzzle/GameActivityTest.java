/*
 * Drives GameActivity under Robolectric and checks, through the strings Engine.calls returns, what
 * the renderer, touch and key handling, lifecycle, sensors, keyboard slide and soft keyboard pass
 * to the engine. It also covers the helpers on Game for device infos, memory, a stored ID, the
 * clipboard, alerts, assets, URLs, sharing and the log mail. Each test begins from a resumed
 * activity whose init and start have been run and whose earlier engine calls have been drained. As
 * a result, every compared list holds only the calls that test caused. Calls that arrive off the
 * main thread are read with Engine.await.
 */
package com.branero.game.geompuzzle;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    ActivityController<GameActivity> controller;
    GameActivity activity;

    @Before
    public void launch() {
        // setup runs the create, start and resume steps, so each test begins with a resumed
        // activity and the pause test starts from that state.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // What the splash calls during its hold and when it ends.
        activity.init();
        activity.start();
        // Runs whatever start left queued on the main looper, so that its engine calls land before
        // the drain below.
        shadowOf(getMainLooper()).idle();
        // The result is dropped so that later reads hold only the calls of the test itself.
        Engine.calls();
    }

    @Test
    public void rendererSendsCreateResizeAndFrame() {
        GameRenderer renderer = activity.gameView.renderer;
        // The size comes before the surface is created. The expected list shows the create call
        // also carrying [480,800], so the renderer keeps the last size it was given and sends it
        // with the create call too.
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        assertEquals(asList("GameProc 6 [480,800] null null", "GameProc 1 [480,800] null null", "GameProc 2 null null null"),
                Engine.calls());
    }

    @Test
    public void touchesSendEveryPhaseAndASecondPointerAlone() {
        GameView view = activity.gameView;
        // A pointer index is carried in the action bits above ACTION_POINTER_INDEX_SHIFT. Shifting
        // 1 there names index 1, which twoPointers gives id 5 at (3, 4).
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 2f, 0));
        view.dispatchTouchEvent(Engine.twoPointers(MotionEvent.ACTION_POINTER_DOWN | second));
        view.dispatchTouchEvent(Engine.twoPointers(MotionEvent.ACTION_MOVE));
        view.dispatchTouchEvent(Engine.twoPointers(MotionEvent.ACTION_POINTER_UP | second));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 2f, 0));
        // POINTER_DOWN and POINTER_UP send only the pointer that changed, [5] at [3,4]. MOVE sends
        // both ids, with the coordinates flattened as x,y pairs. Waiting for the CANCEL string,
        // the last one expected, returns all six calls.
        assertEquals(asList("GameProc 13 [0] [1,2] null", "GameProc 13 [5] [3,4] null", "GameProc 14 [0,5] [1,2,3,4] null",
                "GameProc 15 [5] [3,4] null", "GameProc 15 [0] [1,2] null", "GameProc 16 [0] [1,2] null"),
                Engine.await("GameProc 16 [0] [1,2] null"));
    }

    @Test
    public void keysReachTheFocusedGameViewAndBackIsSentDownAndUp() {
        // The music volume starts at 5. The volume-up press, a down event and an up event, leaves
        // it at 7, and the single volume-down ACTION_DOWN brings it back to 5.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // As the window does when a key press leaves touch mode.
        assertTrue(activity.getWindow().getDecorView().restoreDefaultFocus());
        // Back is given only to onKeyDown. Even so, the expected list holds both a down and an up
        // for key code 4 (KEYCODE_BACK), so one back press reaches the engine as both.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Volume keys also reach the engine as well as changing the volume: 24 and 25 are the
        // Android codes for volume up and down.
        assertEquals(asList("GameProc 7 [4] null null", "GameProc 8 [4] null null", "GameProc 7 [24] null null",
                "GameProc 8 [24] null null", "GameProc 7 [25] null null"), Engine.await("GameProc 7 [25] null null"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheGameAndMoveSensors() {
        Sensor sensor = addAccelerometer();
        ShadowSensorManager sensors = shadowOf(activity.sensorManager);
        assertTrue(Game.EnableSensor(Sensor.TYPE_ACCELEROMETER, 20000));
        controller.pause();
        // Pausing unregisters the activity as the sensor listener, and resuming registers it
        // again.
        assertFalse(sensors.hasListener(activity, sensor));
        controller.resume();
        assertTrue(sensors.hasListener(activity, sensor));
        // After the pause and resume, the list still holds the single 20000, which is the period
        // the sensor was enabled with.
        assertEquals(asList(20000), activity.sensorDelays);
        // The mask isolates the immersive sticky flag from any other UI flags that resuming leaves
        // on the game view.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, activity.gameView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        controller.pause().stop().destroy();
        // Pause, resume, pause and destroy each send one call, in that order. Stop adds none of
        // its own.
        assertEquals(asList("GameProc 4 null null null", "GameProc 5 null null null", "GameProc 4 null null null",
                "GameProc 3 null null null"), Engine.await("GameProc 3 null null null"));
    }

    /**
     * The shadow sensor manager reports only the sensors added to it. This gives the activity an
     * accelerometer to find while a gyroscope stays absent.
     */
    Sensor addAccelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(activity.sensorManager).addSensor(sensor);
        return sensor;
    }

    @Test
    public void sensorsAreEnabledReperiodedDisabledAndReported() {
        Sensor sensor = addAccelerometer();
        ShadowSensorManager sensors = shadowOf(activity.sensorManager);
        // EnableSensor returns false for a sensor type the manager does not have.
        assertFalse(Game.EnableSensor(Sensor.TYPE_GYROSCOPE, 20000));
        assertTrue(Game.EnableSensor(Sensor.TYPE_ACCELEROMETER, 20000));
        assertTrue(Game.EnableSensor(Sensor.TYPE_ACCELEROMETER, 20000));
        // Enabling an already enabled sensor succeeds again, and a new period replaces the old
        // one, so the list ends with only 60000.
        assertTrue(Game.EnableSensor(Sensor.TYPE_ACCELEROMETER, 60000));
        assertEquals(asList(60000), activity.sensorDelays);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {1, 2, 3}).build());
        // The first bracket is the sensor type, TYPE_ACCELEROMETER being 1, and the second bracket
        // holds the event's values.
        assertTrue(Engine.await("GameProc 18 [1] [1,2,3] null").contains("GameProc 18 [1] [1,2,3] null"));
        Game.DisableSensor(Sensor.TYPE_ACCELEROMETER);
        assertFalse(sensors.hasListener(activity, sensor));
        // Disabling removes both the listener and the sensor's entry in sensorList.
        assertTrue(activity.sensorList.isEmpty());
    }

    @Test
    public void aKeyboardSeenByLayoutSlidesTheViewUpToTheInputRectAndBack() {
        Game.CallNativeMethod("SetInputRect", new Object[] {new RectF(0, 400, 320, 420)});
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // A 200 pixel keyboard: 40 pixels are kept below the field, so the view moves 420 + 40 - 270 up.
        display.setHeight(270);
        // The keyboard height is only measured on a global layout pass, so one is fired by hand
        // after each display height change.
        activity.gameView.getViewTreeObserver().dispatchOnGlobalLayout();
        // end() jumps the slide animation to its final value, so translationY can be read at once.
        activity.viewAnim.end();
        assertEquals(-190f, activity.gameView.getTranslationY(), 0f);
        // Back at the full 470 pixel height no keyboard is seen, so the view slides back to 0.
        display.setHeight(470);
        activity.gameView.getViewTreeObserver().dispatchOnGlobalLayout();
        activity.viewAnim.end();
        assertEquals(0f, activity.gameView.getTranslationY(), 0f);
        // The engine hears the keyboard shown as [1] and then hidden as [0].
        assertEquals(asList("GameProc 19 [1] null null", "GameProc 19 [0] null null"), Engine.await("GameProc 19 [0] null null"));
    }

    @Test
    public void showSoftKeyboardShowsAndHidesItAndTypedTextArrives() {
        // KT_NUMBERPAD chosen when showing decides the editor info filled in below, which asks for
        // TYPE_CLASS_NUMBER.
        Game.ShowSoftKeyboard(true, GameView.KT_NUMBERPAD, "");
        assertTrue(shadowOf(activity.imm).isSoftInputVisible());
        EditorInfo info = new EditorInfo();
        // Text committed on the view's input connection reaches the engine in the third bracket,
        // as [42].
        activity.gameView.onCreateInputConnection(info).commitText("42", 1);
        assertEquals(InputType.TYPE_CLASS_NUMBER, info.inputType);
        Game.ShowSoftKeyboard(false, GameView.KT_DEFAULT, "");
        assertFalse(shadowOf(activity.imm).isSoftInputVisible());
        assertTrue(Engine.await("GameProc 17 null null [42]").contains("GameProc 17 null null [42]"));
    }

    @Test
    public void infosMemoryAndAnIdKeptOnExternalStorage() throws Exception {
        String[] infos = Game.GetInfos();
        assertEquals(14, infos.length);
        // The array starts with OS and its value android and ends with Density and 1.0 on this
        // display.
        assertEquals(asList("OS", "android", "Density", "1.0"), asList(infos[0], infos[1], infos[12], infos[13]));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Sizes are given in bytes: 2048 << 20 is 2147483648. Reading back 2048 and 512 shows the
        // results are in megabytes.
        memory.totalMem = 2048L << 20;
        memory.availMem = 512L << 20;
        shadowOf(activity.activityManager).setMemoryInfo(memory);
        // This first call starts a read in the background and its result is ignored. The loop
        // waits on memInfosRunning, and the second call then returns the values the finished read
        // stored.
        Game.GetMemInfos();
        while (activity.memInfosRunning) Thread.sleep(5);
        assertEquals(2048, Game.GetMemInfos()[0]);
        assertEquals(512, activity.memInfos[1]);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(Game.HasSDCardMounted());
        String id = Game.GetUDID();
        // With storage mounted, the ID is kept and comes back unchanged on the second call.
        assertEquals(id, Game.GetUDID());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(Game.HasSDCardMounted());
        // With storage unmounted, GetUDID gives a different ID, and GenUUID is new on each call.
        assertNotEquals(id, Game.GetUDID());
        assertNotEquals(Game.GenUUID(), Game.GenUUID());
    }

    @Test
    public void clipboardKeepsTextAndIsNullWithNoClip() {
        // An empty clipboard gives null rather than an empty string.
        assertNull(Game.GetClipboardText());
        Game.SetClipboardText("copied");
        assertEquals("copied", Game.GetClipboardText());
    }

    @Test
    public void showAlertShowsTitleMessageAndOk() {
        Game.ShowAlert("Title", "Message");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        // The alert carries one positive button, labelled OK.
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void readAssetGivesItsBytesOrNull() {
        // Assets come back as raw bytes, here the 7 bytes of level 1, and a name not among the
        // assets gives null.
        assertArrayEquals("level 1".getBytes(), Game.ReadAsset("level.txt"));
        assertNull(Game.ReadAsset("missing.txt"));
    }

    @Test
    public void openUrlStartsAView() {
        Game.OpenURL("https://puzzle.example/help");
        // The main looper is idled before the started intent is read, unlike Share and the log
        // mail below, which are read at once.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://puzzle.example/help"), intent.getData());
    }

    @Test
    public void shareOffersTheTextToOtherApps() {
        Game.Share("I solved it");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the shared text rides in
        // EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I solved it", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendLogcatMailOffersAnEmailWithTheLogFile() {
        activity.SendLoagcatMail();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent carries exactly one address, and it attaches the log file as a content
        // URI whose path ends in /logcat.txt.
        assertArrayEquals(new String[] {"support@puzzle-studio.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/logcat.txt"));
    }
}
