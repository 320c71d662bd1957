/*
 * Launches each activity under Robolectric and draws frames until the first content view becomes
 * the game view (GameActivity) or GLView (MainActivity). It then checks that the static analytics
 * and Fabric setup were given that activity, and that the view talks to the engine.
 */
package com.branero.game.geompuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.geompuzzle.MainActivity;
import com.qualenix.glview.GLView;
import com.qualenix.google_analytics.google_analytics;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static View content(Activity activity) {
        // The first child of the content frame is the view the activity last set as its content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void assertReportingSetUpFor(Activity activity) {
        // Reflection reads private state: the activity google_analytics.onCreate stored, and the
        // context held by Fabric's singleton.
        assertEquals(activity, ReflectionHelpers.getStaticField(google_analytics.class, "activity"));
        Fabric fabric = ReflectionHelpers.getStaticField(Fabric.class, "singleton");
        assertEquals(activity, ReflectionHelpers.getField(fabric, "context"));
    }

    @Test
    public void gameActivitySplashRunsInitThenShowsGameViewThatSendsTouches() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Engine.drawUntil(activity, () -> content(activity) instanceof GameView);

        assertEquals(activity.gameView, content(activity));
        assertNotNull(activity.imm);
        assertReportingSetUpFor(activity);
        // Calls made during launch are drained, so the await below reads mostly the touch's own
        // call.
        Engine.calls();
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        assertTrue(Engine.await("GameProc 13 [0] [10,20] null").contains("GameProc 13 [0] [10,20] null"));
    }

    @Test
    public void mainActivitySplashRunsInitThenStartsGLView() {
        // Drains calls left by earlier launches, so the _glview_main check below sees only this
        // launch's calls.
        Engine.calls();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Engine.drawUntil(activity, () -> content(activity) instanceof GLView);

        assertEquals(MainActivity.glView, content(activity));
        assertReportingSetUpFor(activity);
        assertTrue(Engine.calls().contains("_glview_main"));
        // GLView has to be focusable to receive key events.
        assertTrue(MainActivity.glView.isFocusable());
    }
}
