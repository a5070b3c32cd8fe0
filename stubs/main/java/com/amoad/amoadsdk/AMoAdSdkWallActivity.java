package com.amoad.amoadsdk;

import android.app.Activity;

/** Stand-in for the AMoAd app wall screen (no network): an empty screen. */
public class AMoAdSdkWallActivity extends Activity {
}
