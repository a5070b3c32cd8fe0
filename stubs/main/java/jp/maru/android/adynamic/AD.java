/*
 * Each instance builds a fixed 320 by 50 dp placeholder bar, while onInactivate and destroy only
 * set the flags that the getters report.
 */
package jp.maru.android.adynamic;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the ADynamic banner SDK (no network): the banner is a plain placeholder, a solid bar with the word AD. */
public class AD {
    public static String ADPROVIDER_URL = null;

    private final FrameLayout _view;
    private boolean _active = true;
    private boolean _destroyed = false;

    public AD(Activity activity) {
        System.out.println("AD: banner from " + ADPROVIDER_URL);
        float density = activity.getResources().getDisplayMetrics().density;
        TextView bar = new TextView(activity);
        bar.setText("AD");
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xffffffff);
        bar.setBackgroundColor(0xff1565c0);
        _view = new FrameLayout(activity);
        _view.addView(bar, new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public View getADView() {
        return _view;
    }

    public void onInactivate() {
        System.out.println("AD: onInactivate");
        _active = false;
    }

    public void destroy() {
        System.out.println("AD: destroy");
        _destroyed = true;
    }

    public boolean isActive() {
        return _active;
    }

    public boolean isDestroyed() {
        return _destroyed;
    }
}
