/*
 * Runs soloud inside a live GameActivity. init and start must give a playing AudioTrack and a live
 * play thread. Pausing the activity sets the track's volume to 0 and resuming sets it back to 1.
 * destroy ends the thread and clears the track.
 */
package com.qualenix.soloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.branero.game.geompuzzle.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class soloudTest {
    @Test
    public void playsFromTheEngineMutesOnPauseAndStopsOnDestroy() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.get().init();
        soloud.init(44100, 4096, 2);
        soloud.start();
        AudioTrack track = soloud.audioTrack;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertTrue(soloud.playThread.isAlive());
        controller.pause();
        // AudioTrack has no volume getter, so its private fields are read by reflection.
        assertEquals(0f, (float) ReflectionHelpers.getField(track, "mLeftVolume"), 0f);
        controller.resume();
        assertEquals(1f, (float) ReflectionHelpers.getField(track, "mRightVolume"), 0f);
        soloud.destroy();
        // The bounded join makes a thread that never stops fail the test instead of hanging it.
        soloud.playThread.join(2000);
        assertFalse(soloud.playThread.isAlive());
        assertNull(soloud.audioTrack);
    }
}
