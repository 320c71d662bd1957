/*
 * Checks the GLView bridge that MainActivity uses. Renderer callbacks, layout size changes, keys,
 * touches and lifecycle events each reach the engine as a call string holding their arguments.
 * Static EGL settings made before start are applied to the view. Setup creates and initialises the
 * activity, while start runs inside each test, so a test can change GLView's static settings
 * first.
 */
package com.qualenix.glview;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bradarix.geompuzzle.MainActivity;
import com.branero.game.geompuzzle.Engine;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GLViewTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    GLView view;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.init();
    }

    /**
     * The static glView is read after start and the looper idle, and the calls made so far are
     * drained.
     */
    void start() {
        activity.start();
        shadowOf(getMainLooper()).idle();
        view = MainActivity.glView;
        Engine.calls();
    }

    @Test
    public void rendererAndSizeChangesReachTheEngine() {
        start();
        GLView.renderer.onSurfaceCreated(null, null);
        GLView.renderer.onDrawFrame(null);
        view.layout(0, 0, 200, 100);
        List<String> calls = Engine.calls();
        // _onCreate carries 320 by 470, the size before this layout, and the layout to 200 by 100
        // sends _onResize.
        assertEquals(asList("_onCreate 320 470", "_onResize 200 100"), asList(calls.get(0), calls.get(2)));
        // The frame call's argument varies, so only its prefix is checked.
        assertTrue(calls.get(1).startsWith("_onFrame "));
        // The layout also updates the static view size getters.
        assertEquals(asList(200, 100), asList(GLView.getViewW(), GLView.getViewH()));
    }

    @Test
    public void keysAndTouchesReachTheEngine() {
        start();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 2f, 0));
        view.dispatchTouchEvent(Engine.twoPointers(MotionEvent.ACTION_POINTER_DOWN | second));
        view.dispatchTouchEvent(Engine.twoPointers(MotionEvent.ACTION_MOVE));
        view.dispatchTouchEvent(Engine.twoPointers(MotionEvent.ACTION_POINTER_UP | second));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1f, 2f, 0));
        // Keys send the Android key code, 29 being KEYCODE_A. Touches send ids, xs and ys as
        // separate lists followed by a count. Pointer down and up send only the pointer that
        // changed, while move sends both.
        assertEquals(asList("_onKeyDown 29", "_onKeyUp 29", "_onTouchDown [0] [1] [2] 1", "_onTouchDown [5] [3] [4] 1",
                "_onTouchMove [0,5] [1,3] [2,4] 2", "_onTouchUp [5] [3] [4] 1", "_onTouchUp [0] [1] [2] 1",
                "_onTouchCancel [0] [1] [2] 1"), Engine.calls());
    }

    @Test
    public void pauseResumeAndDestroyReachTheEngine() {
        start();
        controller.pause().resume().pause().stop().destroy();
        // Each pause and the resume are reported, stop sends nothing, and destroy sends
        // _onDestroy.
        assertEquals(asList("_onPause", "_onResume", "_onPause", "_onDestroy"), Engine.calls());
    }

    @Test
    public void startAppliesTheConfigChooserAndClientVersion() {
        GLView.setConfigChooser(5, 6, 5, 0, 16, 0);
        GLView.setContextClientVersion(3);
        try {
            start();
        } finally {
            // The static settings are set back to 8, 8, 8, 8, 8, 8 and version 2 even if start
            // throws, so later tests are unaffected.
            GLView.setConfigChooser(8, 8, 8, 8, 8, 8);
            GLView.setContextClientVersion(2);
        }
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        // The chooser's private fields hold the sizes in the order they were passed: red, green,
        // blue, alpha, depth, stencil.
        assertEquals(asList(5, 6, 5, 0, 16, 0), asList(ReflectionHelpers.getField(chooser, "mRedSize"),
                ReflectionHelpers.getField(chooser, "mGreenSize"), ReflectionHelpers.getField(chooser, "mBlueSize"),
                ReflectionHelpers.getField(chooser, "mAlphaSize"), ReflectionHelpers.getField(chooser, "mDepthSize"),
                ReflectionHelpers.getField(chooser, "mStencilSize")));
        assertEquals(3, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
    }

    @Test
    public void destroyFinishesTheActivity() {
        // destroy finishes the activity even though start has not run.
        GLView.destroy();
        assertTrue(activity.isFinishing());
    }
}
