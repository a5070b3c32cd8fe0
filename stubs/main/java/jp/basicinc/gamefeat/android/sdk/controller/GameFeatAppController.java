package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;

/** Stand-in for the GameFeat ad wall controller (no network): it records that it was activated and shown. */
public class GameFeatAppController {
    private boolean _activated = false;
    private boolean _shown = false;

    public void activateGF(Context context, boolean flag1, boolean flag2, boolean flag3) {
        System.out.println("GameFeatAppController: activateGF");
        _activated = true;
    }

    public void show(Context context) {
        System.out.println("GameFeatAppController: show wall");
        _shown = true;
    }

    public boolean isActivated() {
        return _activated;
    }

    public boolean isShown() {
        return _shown;
    }
}
