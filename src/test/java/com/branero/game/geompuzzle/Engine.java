package com.branero.game.geompuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: reads what the engine stand-in received, and plays the host's part that Robolectric
 * lacks, drawing the window each frame.
 */
public final class Engine {
    static {
        // The activities load it too; a test may read the engine before either class is used.
        System.loadLibrary("native-lib");
    }

    private Engine() {}

    /** The calls the engine received since the last read. */
    public static List<String> calls() {
        // The result is copied into a mutable list, so callers may add to it, as await does.
        return new ArrayList<>(Arrays.asList((String[]) Game.CallNativeMethod("GetCalls", null)));
    }

    /** Waits up to 5 s (GameView hands events on through its GL thread) for a call; returns all read. */
    public static List<String> await(String call) {
        List<String> seen = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        // Each read consumes what it returns, so everything read while waiting is kept. On timeout
        // the list comes back without the call, which is why callers assert on its contents.
        while (!seen.contains(call) && System.currentTimeMillis() < deadline) {
            seen.addAll(calls());
            if (!seen.contains(call)) sleep(5);
        }
        return seen;
    }

    /** Runs the main looper and draws the activity's window each frame until done, up to 20 s. */
    public static void drawUntil(Activity activity, BooleanSupplier done) {
        // The bitmap is only a target for draw(), and its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each pass advances the looper by 16 ms, about one 60 Hz frame, so timers the splash
            // posted get to fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
            sleep(5);
        }
    }

    /** Pointers 0 at (1, 2) and 5 at (3, 4). */
    public static MotionEvent twoPointers(int action) {
        // The ids 0 and 5 differ from the indexes 0 and 1, so a test can tell whether the engine
        // got pointer ids or indexes.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[0].id = 0;
        properties[1].id = 5;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 1; coords[0].y = 2; coords[1].x = 3; coords[1].y = 4;
        // There are 2 pointers. The trailing arguments are meta state, buttons, x and y precision
        // of 1, device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
