package com.branero.game.geompuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashRunsInitThenShowsGameViewThatSendsTouches() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Engine.drawUntil(activity, () -> activity.gameView != null && activity.gameView.getParent() != null);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.gameView, content.getChildAt(0));
        assertNotNull(activity.imm);
        Engine.calls();
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        assertTrue(Engine.await("GameProc 13 [0] [10,20] null").contains("GameProc 13 [0] [10,20] null"));
    }
}
