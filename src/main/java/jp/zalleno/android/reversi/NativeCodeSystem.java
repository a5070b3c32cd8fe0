/*
 * Static helpers that report the Android API level and device name from Build.
 */
package jp.zalleno.android.reversi;

import android.os.Build;

////////////////////////////////////////////////////////////////////////////////
//                          システムコード部分
////////////////////////////////////////////////////////////////////////////////
public class NativeCodeSystem {

    // OS バージョン戻り
    public static float getOSVersion() {
        // Returns the integer API level widened to float, e.g. 28 becomes 28.0.
        return Build.VERSION.SDK_INT;
    }

    // デバイス情報
    public static String getDeviceInfo() {
        return Build.DEVICE;
    }
}
