/*
 * A single Robolectric test replays the start-up calls of the C++ half and then checks the whole
 * view tree. The engine's root FrameLayout must be the content view's first child, with the ad
 * container inside it and the banner inside the container. It also requires four visible title
 * icons and a movie ad ready to show.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import jp.zalleno.android.reversi.Game;
import jp.zalleno.android.reversi.MaruAppIconCell;
import jp.zalleno.android.reversi.NativeCodeAD;
import jp.zalleno.android.reversi.NativeMovieAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaruActivityTest {
    @Test
    public void launchesTheGameWithItsAdsOverTheEngineLayout() {
        MaruActivity activity = Game.start().get();
        // the calls the C++ half makes when the game starts
        NativeCodeAD.initADynamic();
        NativeCodeAD.initAst();
        NativeCodeAD.displayAst();
        NativeMovieAD.initialize();
        NativeMovieAD.preload();
        // One idle delivers the stub's posted preload, so canShow is true by the end.
        shadowOf(getMainLooper()).idle();

        ViewGroup root = MaruActivity.getFrameLayout();
        assertSame(root, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(root, NativeCodeAD.getViewContainer().getParent());
        assertSame(NativeCodeAD.getViewContainer(), NativeCodeAD.sharedManager().getADView().getParent());
        assertEquals(4, NativeCodeAD.sharedManager().getIconCells().size());
        for (MaruAppIconCell cell : NativeCodeAD.sharedManager().getIconCells()) {
            assertEquals(View.VISIBLE, cell.getVisibility());
            // isShown also needs every ancestor to be visible and the view to be attached, so this
            // checks the whole chain up to the window, not just the cell's own flag.
            assertTrue(cell.isShown());
        }
        assertTrue(NativeMovieAD.canShow());
    }
}
