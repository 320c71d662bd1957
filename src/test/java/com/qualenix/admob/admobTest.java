/*
 * Exercises the static admob helper from a GameActivity. After init, idling the main looper loads
 * a banner, an interstitial and rewarded videos. Each ad's listener callback then reaches the
 * engine as a call name followed by the ad's parameters in braces. The tests cover showing and
 * hiding, showing only loaded ads, reloading after a close, mapping SDK error codes to the
 * engine's negative codes, and the delayed retry after a failed load. The helper keeps its ads in
 * static fields across tests, so setup clears them before each new activity.
 */
package com.qualenix.admob;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.branero.game.geompuzzle.Engine;
import com.branero.game.geompuzzle.GameActivity;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class admobTest {
    /**
     * The parameter order is network, unit ID, then two slots that stay null for the banner and
     * the interstitial. Rewarded ads fill the third slot with the ad's name and the fourth with
     * the text passed to the show, as in rewarded_hints2 and hint.
     */
    static final String BANNER = "{admob,YOUR_ADMOB_BANNER_UNIT_ID,null,null}";
    static final String INTERSTITIAL = "{admob,YOUR_ADMOB_INTERSTITIAL_UNIT_ID,null,null}";
    ActivityController<GameActivity> controller;

    @Before
    public void launch() {
        // A new activity builds new ads.
        admob.destroyBannerAd();
        admob.interstitialAd = null;
        admob.rewardedVideoAds.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.get().init();
        Engine.calls();
    }

    /**
     * Runs whatever is queued on the main looper, then returns and drains the engine calls that
     * work produced.
     */
    static List<String> loaded() {
        shadowOf(getMainLooper()).idle();
        return Engine.calls();
    }

    @Test
    public void onceReadyAllThreeKindsAreBuiltAndLoadedAndPauseMutes() {
        List<String> calls = loaded();
        // containsAll is used because other load calls, such as the one for rewarded_hints2
        // checked below, can be in the list too.
        assertTrue(calls.containsAll(asList("_onBannerAdLoaded " + BANNER, "_onInterstitialAdLoaded " + INTERSTITIAL,
                "_onRewardedVideoAdLoaded {admob,YOUR_ADMOB_REWARDED_UNIT_ID,rewarded_hints1,null}")));
        assertTrue(admob.isBannerAdLoaded());
        assertTrue(admob.isInterstitialAdLoaded());
        assertTrue(admob.isRewardedVideoAdLoaded("rewarded_hints2"));
        controller.pause();
        // Pausing the activity mutes ads app-wide, and resuming unmutes them.
        assertTrue(MobileAds.isAppMuted());
        controller.resume();
        assertFalse(MobileAds.isAppMuted());
    }

    @Test
    public void bannerShowsHidesIsDestroyedAndReportsItsCallbacks() throws Exception {
        loaded();
        admob.showBannerAd();
        assertTrue(admob.isBannerAdVisible());
        assertEquals(View.VISIBLE, admob.bannerAd.getVisibility());
        assertNotNull(admob.bannerAdLayout.getParent());
        // The listener callbacks are fired by hand. Each is reported with the banner's parameters,
        // and they are checked in order at the end.
        admob.bannerAd.getAdListener().onAdOpened();
        admob.bannerAd.getAdListener().onAdClicked();
        admob.bannerAd.getAdListener().onAdClosed();
        admob.hideBannerAd();
        assertFalse(admob.isBannerAdVisible());
        assertEquals(View.GONE, admob.bannerAd.getVisibility());
        admob.showBannerAd();
        // A failed load is retried after 500 ms, when the banner has been destroyed.
        admob.bannerAd.getAdListener().onAdFailedToLoad(2);
        admob.destroyBannerAd();
        assertFalse(admob.isBannerAdLoaded());
        assertFalse(admob.isBannerAdVisible());
        // The wait outlasts the 500 ms retry for code 2, which maps to -4. The list read next
        // holds the four callbacks and no load call for the destroyed banner.
        Thread.sleep(1000);
        assertEquals(asList("_onBannerAdOpened " + BANNER, "_onBannerAdClicked " + BANNER, "_onBannerAdClosed " + BANNER,
                "_onBannerAdLoadFailed " + BANNER + " -4"), loaded());
        // A banner built again shows.
        admob.initBannerAd();
        // initBannerAd rebuilds the banner that destroyBannerAd removed, and the new banner can be
        // shown again.
        admob.showBannerAd();
        assertEquals(View.VISIBLE, admob.bannerAd.getVisibility());
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndReloadsAfterClosing() {
        // This show comes before the looper has run the load, and the loaded() call next drains
        // whatever calls it made.
        admob.showInterstitialAd();
        loaded();
        admob.showInterstitialAd();
        // Showing uses up the loaded interstitial until its replacement loads.
        assertFalse(admob.isInterstitialAdLoaded());
        assertEquals(asList("_onInterstitialAdOpened " + INTERSTITIAL, "_onInterstitialAdClosed " + INTERSTITIAL,
                "_onInterstitialAdLoaded " + INTERSTITIAL), loaded());
        assertTrue(admob.isInterstitialAdLoaded());
    }

    @Test
    public void rewardedShowsByNameOrTheFirstLoadedAndRewardsTheEngine() {
        loaded();
        // A name with no loaded ad reports nothing to the engine.
        admob.showRewardedVideoAd("rewarded_none", "hint");
        assertEquals(asList(), Engine.calls());
        admob.showRewardedVideoAd("rewarded_hints2", "hint");
        String params = "{admob,YOUR_ADMOB_REWARDED_UNIT_ID,rewarded_hints2,hint}";
        // These callbacks arrive without any idling: opened, then completed with reward 1, then
        // closed.
        assertEquals(asList("_onRewardedVideoAdOpened " + params, "_onRewardedVideoAdCompleted " + params + " reward 1",
                "_onRewardedVideoAdClosed " + params), Engine.calls());
        assertFalse(admob.isRewardedVideoAdLoaded(""));
        // Only the ad just shown reloads, giving one load call for rewarded_hints2.
        assertEquals(asList("_onRewardedVideoAdLoaded {admob,YOUR_ADMOB_REWARDED_UNIT_ID,rewarded_hints2,null}"), loaded());
        admob.showRewardedVideoAd("", "hint");
        // An empty name shows a loaded rewarded ad of any name, so the digit is matched by
        // pattern. get(1) is the completed call, which follows opened.
        assertTrue(Engine.calls().get(1).matches("_onRewardedVideoAdCompleted \\{admob,YOUR_ADMOB_REWARDED_UNIT_ID,rewarded_hints\\d,hint} reward 1"));
    }

    @Test
    public void errorCodesAreMappedAndAFailedLoadIsRetriedAfterItsDelay() throws Exception {
        // Request error codes 0 to 3 map to -2, -3, -4 and -7, and any other code, such as 9, maps
        // to -1.
        assertEquals(asList(-2, -3, -4, -7, -1), asList(admob.getRequestErrorCode(0), admob.getRequestErrorCode(1),
                admob.getRequestErrorCode(2), admob.getRequestErrorCode(3), admob.getRequestErrorCode(9)));
        // Show error codes 0 to 3 map to -2, -8, -9 and -10, and 9 again maps to -1.
        assertEquals(asList(-2, -8, -9, -10, -1), asList(admob.getShowErrorCode(0), admob.getShowErrorCode(1),
                admob.getShowErrorCode(2), admob.getShowErrorCode(3), admob.getShowErrorCode(9)));
        // Retry delays by engine code are: 0 waits 20000 ms, -1 waits 2000, -2 waits 3000, -3
        // waits 30000, -4 waits 500, -6 waits 1000, -7 waits 1500, and -8 waits 20000, as 0 does.
        assertEquals(asList(20000L, 2000L, 3000L, 30000L, 500L, 1000L, 1500L, 20000L), asList(admob.getRetryDelay(0),
                admob.getRetryDelay(-1), admob.getRetryDelay(-2), admob.getRetryDelay(-3), admob.getRetryDelay(-4),
                admob.getRetryDelay(-6), admob.getRetryDelay(-7), admob.getRetryDelay(-8)));
        loaded();
        // A network error is retried after 500 ms, within this test.
        admob.interstitialAd.getAdListener().onAdFailedToLoad(2);
        admob.bannerAd.getAdListener().onAdFailedToLoad(2);
        // Both failures are reported at once, each with -4, before any retry runs.
        assertEquals(asList("_onInterstitialAdLoadFailed " + INTERSTITIAL + " -4", "_onBannerAdLoadFailed " + BANNER + " -4"), Engine.calls());
        Thread.sleep(1500);
        // After 1500 ms, well past the 500 ms delay for -4, the only call is the banner's new
        // load.
        assertEquals(asList("_onBannerAdLoaded " + BANNER), loaded());
    }
}
