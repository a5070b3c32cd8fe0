/*
 * Robolectric tests of NativeMovieAD over the AppLovin stub, advancing the main looper's clock to
 * play the stub's video. Preloading needs a looper turn before canShow is true. A show pauses
 * audio, reports success or error by how the video ends, resumes audio, and readies the next ad.
 * Showing with nothing ready calls nothing native.
 */
package jp.zalleno.android.reversi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.applovin.adview.AppLovinIncentivizedInterstitial;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeMovieADTest {
    @Before
    public void startGame() {
        Game.start();
        NativeMovieAD.initialize();
    }

    private static void play(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void preloaded() {
        NativeMovieAD.preload();
        // canShow stays false until the looper runs, because the stub posts the ad's arrival
        // there; idle delivers it.
        assertFalse(NativeMovieAD.canShow());
        shadowOf(getMainLooper()).idle();
        assertTrue(NativeMovieAD.canShow());
    }

    @Test
    public void preloadMakesTheAdShowable() {
        preloaded();
    }

    @Test
    public void videoWatchedToItsEndSucceedsAndPreloadsTheNext() {
        preloaded();
        NativeMovieAD.showMovieAD();
        assertEquals(List.of("nativePauseAudio"), CppHalf.CALLS);
        assertFalse(NativeMovieAD.canShow());

        // Advancing by VIDEO_MILLIS fires the stub's delayed end as a full watch, so success comes
        // between the two audio calls.
        play(AppLovinIncentivizedInterstitial.VIDEO_MILLIS);
        assertEquals(List.of("nativePauseAudio", "nativeVideoSuccess", "nativeResumeAudio"), CppHalf.CALLS);
        shadowOf(getMainLooper()).idle();
        assertTrue(NativeMovieAD.canShow());
    }

    @Test
    public void videoDismissedMidwayFails() {
        preloaded();
        NativeMovieAD.showMovieAD();
        // Dismissing halfway ends the video partly watched, which NativeMovieAD reports as
        // nativeVideoError.
        play(AppLovinIncentivizedInterstitial.VIDEO_MILLIS / 2);
        NativeMovieAD.dismissMovieAD();
        assertEquals(List.of("nativePauseAudio", "nativeVideoError", "nativeResumeAudio"), CppHalf.CALLS);
    }

    @Test
    public void noAdReadyShowsNothing() {
        NativeMovieAD.showMovieAD();
        play(AppLovinIncentivizedInterstitial.VIDEO_MILLIS);
        assertTrue(CppHalf.CALLS.isEmpty());
    }
}
