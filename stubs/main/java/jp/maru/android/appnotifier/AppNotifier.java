package jp.maru.android.appnotifier;

import android.app.Activity;

/** Stand-in for the AppNotifier SDK (no network): it records the activity that each call was handed. */
public class AppNotifier {
    private static Activity _preloaded = null;
    private static Activity _shown = null;

    public static void preload(Activity activity) {
        System.out.println("AppNotifier: preload");
        _preloaded = activity;
    }

    public static void show(Activity activity) {
        System.out.println("AppNotifier: show");
        _shown = activity;
    }

    public static Activity getPreloadedActivity() {
        return _preloaded;
    }

    public static Activity getShownActivity() {
        return _shown;
    }
}
