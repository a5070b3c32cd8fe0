/*
 * Checks that NativeCodeSystem reports the OS version as the float 35 here, and the device name
 * set through ShadowBuild.
 */
package jp.zalleno.android.reversi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeSystemTest {
    @Test
    public void reportsTheApiLevelAndTheDevice() {
        ShadowBuild.setDevice("reversi-phone");
        assertEquals(35f, NativeCodeSystem.getOSVersion(), 0f);
        assertEquals("reversi-phone", NativeCodeSystem.getDeviceInfo());
    }
}
