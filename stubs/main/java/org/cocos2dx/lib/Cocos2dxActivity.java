package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity (no GL view, no renderer): it makes the root
 * FrameLayout that the engine's views would sit in, keeps the context, and queues GL-thread work on
 * the main looper, as there is no GL thread here: like the engine's queue, it runs after the caller.
 */
public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        System.out.println("Cocos2dxActivity: runOnGLThread");
        new Handler(getMainLooper()).post(runnable);
    }
}
