package jp.zalleno.android.reversi;

import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.MaruActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ half behind the Java `native` methods (Robolectric shadows, named in
 * robolectric.properties). nativeGetAspectRatio answers the display's long side over its short
 * side, nativeExitApp finishes the running activity as the engine ends the app, and every other
 * native records its name in CALLS.
 */
public class CppHalf {
    public static final List<String> CALLS = new ArrayList<String>();

    private static void record(String name) {
        System.out.println("C++: " + name);
        CALLS.add(name);
    }

    @Implements(NativeCodeAD.class)
    public static class ShadowNativeCodeAD {
        @Implementation
        protected static float nativeGetAspectRatio() {
            DisplayMetrics metrics = Cocos2dxActivity.getContext().getResources().getDisplayMetrics();
            return (float) Math.max(metrics.widthPixels, metrics.heightPixels) / Math.min(metrics.widthPixels, metrics.heightPixels);
        }
    }

    @Implements(NativeCodeLauncher.class)
    public static class ShadowNativeCodeLauncher {
        @Implementation
        protected static void nativeExitApp() {
            record("nativeExitApp");
            MaruActivity.getActivity().finish();
        }

        @Implementation
        protected static void nativeReviewYes() {
            record("nativeReviewYes");
        }

        @Implementation
        protected static void nativeTweetFinished() {
            record("nativeTweetFinished");
        }
    }

    @Implements(NativeMovieAD.class)
    public static class ShadowNativeMovieAD {
        @Implementation
        protected static void nativePauseAudio() {
            record("nativePauseAudio");
        }

        @Implementation
        protected static void nativeResumeAudio() {
            record("nativeResumeAudio");
        }

        @Implementation
        protected static void nativeVideoError() {
            record("nativeVideoError");
        }

        @Implementation
        protected static void nativeVideoSuccess() {
            record("nativeVideoSuccess");
        }
    }
}
