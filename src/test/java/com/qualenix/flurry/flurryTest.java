/*
 * Checks that after init the analytics agent has an active session once the activity has been
 * paused, stopped and started again, and that flurry.logEvent takes an event with or without a
 * parameter map.
 */
package com.qualenix.flurry;

import static org.junit.Assert.assertTrue;

import com.branero.game.geompuzzle.GameActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class flurryTest {
    @Test
    public void theAgentIsBuiltWithASessionAndTakesEvents() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.get().init();
        // The restart checks that a session is active again after the activity comes back, not
        // only after the first start.
        controller.pause().stop().start();
        assertTrue(FlurryAgent.isSessionActive());
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("level", "3");
        flurry.logEvent("level_start");
        flurry.logEvent("level_end", parameters);
        controller.stop();
    }
}
