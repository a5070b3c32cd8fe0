/*
 * Robolectric tests call NativeCodeAD's static entry points directly after Game.start and check
 * the result through the shared manager. They cover the ad container's size and centring margins
 * for each screen shape, the banner's placement and hiding, and the conversion broadcast. They
 * also cover the icon layout for each orientation, which icon set and loader are active after each
 * display call and across pause, what each tapped icon opens, and what release tears down.
 * Game.start resets the singleton first, so the tests do not depend on their order.
 */
package jp.zalleno.android.reversi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import java.util.ArrayList;
import java.util.List;

import jp.maru.android.adynamic.AD;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.cpp.MaruActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeADTest {
    /**
     * Shorthand for the singleton; after releaseSharedManager it yields a new instance, as the
     * release test checks with assertNotSame.
     */
    private static NativeCodeAD manager() {
        return NativeCodeAD.sharedManager();
    }

    /**
     * Ties a set's visibility to its loader: every cell must have the given visibility, and the
     * loader's loading flag must match, so a hidden set with a running loader fails.
     */
    private static void assertShown(List<MaruAppIconCell> cells, int visibility, IconLoader<Integer> loader, boolean loading) {
        for (MaruAppIconCell cell : cells) {
            assertEquals(visibility, cell.getVisibility());
        }
        assertEquals(loading, loader.isLoading());
    }

    /**
     * Besides the manager's two margins, requires the view container to have exactly the given
     * pixel size, to be centred, and to hang directly under the engine's root FrameLayout.
     */
    private static void assertLayout(int width, int height, int marginW, int marginH) {
        assertEquals(marginW, manager().getMarginW());
        assertEquals(marginH, manager().getMarginH());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) NativeCodeAD.getViewContainer().getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertSame(MaruActivity.getFrameLayout(), NativeCodeAD.getViewContainer().getParent());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void containerFillsThePortraitScreen() {
        // Traced: 1920 * 1080 / 640 is 3240, and (1920 - 3240) / 2 is -660, the expected marginH;
        // the width fills the screen, so marginW stays 0.
        Game.start();
        // 1080 x 1920: the design height is 1136, the margin (1920 - 1920 * 1080 / 640) / 2
        assertLayout(1080, 1920, 0, -660);
    }

    @Test
    @Config(qualifiers = "w600dp-h360dp-land-xxhdpi")
    public void containerFillsTheLandscapeScreen() {
        // Traced: 1080 * 1080 / 1080 is 1080, and (1800 - 1080) / 2 is 360, the expected marginW;
        // the height fills the screen, so marginH is 0.
        Game.start();
        // 1800 x 1080: the design height is 1080, the margin (1800 - 1080 * 1080 / 1080) / 2
        assertLayout(1800, 1080, 360, 0);
    }

    @Test
    public void bannerSitsTopCentreAndShowsOrHides() {
        Game.start();
        NativeCodeAD.initADynamic();
        // initADynamic must point the AD library's provider URL at NativeCodeAD.AD_URL and
        // activate the controller from getGameFeatAppController, both before any banner is shown.
        assertEquals(NativeCodeAD.AD_URL, AD.ADPROVIDER_URL);
        assertTrue(manager().getGameFeatAppController().isActivated());
        View banner = manager().getADView();
        // The banner is a child of the view container, not of the engine layout, so it moves with
        // the container's centring.
        assertSame(NativeCodeAD.getViewContainer(), banner.getParent());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Hiding uses INVISIBLE rather than GONE, so the banner keeps its space in the container
        // while hidden.
        NativeCodeAD.displayADynamic(false);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        NativeCodeAD.displayADynamic(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void conversionIsAnOrderedBroadcast() {
        MaruActivity activity = Game.start().get();
        final List<Intent> received = new ArrayList<Intent>();
        // The receiver sits on the application context, and it fails the test from inside
        // onReceive if the broadcast is not ordered.
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                assertTrue(isOrderedBroadcast());
                received.add(intent);
            }
        }, new IntentFilter("jp.maru.mrd.ACTION_CV"));
        NativeCodeAD.notificationConversionAst();
        // Delivery is queued on the main looper; without this idle, received would be empty and
        // get(0) would throw.
        shadowOf(getMainLooper()).idle();

        Intent intent = received.get(0);
        assertEquals("reversi", intent.getStringExtra("ast-promotion"));
        assertEquals("jp.zalleno.android.reversi", intent.getStringExtra("src-package"));
        // the game's clock, which Robolectric keeps
        assertEquals(ShadowSystem.currentTimeMillis(), intent.getLongExtra("timestamp", 0));
    }

    /**
     * Requires the four cells starting at from to share one horizontal LinearLayout, the portrait
     * row.
     */
    private static void assertRow(List<MaruAppIconCell> cells, int from) {
        LinearLayout row = (LinearLayout) cells.get(from).getParent();
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        for (int i = 0; i < 4; i++) {
            assertSame(row, cells.get(from + i).getParent());
        }
    }

    /**
     * Requires cells from and from + 1 to share one vertical LinearLayout pinned by the given
     * FrameLayout gravity, so landscape puts the pairs 0-1 and 2-3 in side columns.
     */
    private static void assertColumn(List<MaruAppIconCell> cells, int from, int gravity) {
        LinearLayout column = (LinearLayout) cells.get(from).getParent();
        assertEquals(LinearLayout.VERTICAL, column.getOrientation());
        assertEquals(gravity, ((FrameLayout.LayoutParams) column.getLayoutParams()).gravity);
        assertSame(column, cells.get(from + 1).getParent());
    }

    /**
     * Serves four title contents and one result content. It shows the result set first and then
     * the title set, so each set has displayed its content once and the title set ends up on
     * screen; displayAst hides the result set, as the display test checks.
     */
    private static void serveAndShowEach() {
        IconLoader.serve(NativeCodeAD.AST_KEY_TITLE, new IconContent("おすすめゲーム", "https://ast.example/1"),
                new IconContent("おすすめアプリ", "https://ast.example/2"), new IconContent("イチオシアプリ", "https://ast.example/3"),
                new IconContent("盤ゲーム", "https://ast.example/board"));
        IconLoader.serve(NativeCodeAD.AST_KEY_RESULT, new IconContent("壊れた", "https://ast.example/#Intent;action"));
        NativeCodeAD.displayAstForResult();
        NativeCodeAD.displayAst();
    }

    @Test
    public void iconsStandInARowOfFourEachInPortrait() {
        Game.start();
        NativeCodeAD.initAst();
        assertEquals(4, manager().getIconCells().size());
        assertEquals(4, manager().getIconResultCells().size());
        assertRow(manager().getIconCells(), 0);
        assertRow(manager().getIconResultCells(), 0);
        // each cell is on its own loader
        serveAndShowEach();
        // The fourth title cell gets the fourth served content, and the first result cell gets the
        // only result content, so the two keys never mix.
        assertEquals("盤ゲーム", manager().getIconCells().get(3).getMyIconContent().getTitle());
        assertEquals("壊れた", manager().getIconResultCells().get(0).getMyIconContent().getTitle());
    }

    @Test
    @Config(qualifiers = "land")
    public void iconsStandInTwoColumnsOfTwoEachInLandscape() {
        Game.start();
        NativeCodeAD.initAst();
        // Both sets get the same landscape layout: cells 0 and 1 in a left column, cells 2 and 3
        // in a right one.
        for (List<MaruAppIconCell> cells : List.of(manager().getIconCells(), manager().getIconResultCells())) {
            assertEquals(4, cells.size());
            assertColumn(cells, 0, Gravity.LEFT);
            assertColumn(cells, 2, Gravity.RIGHT);
        }
    }

    @Test
    public void displayCallsChooseTheShownSetAndTheLoadingLoader() {
        Game.start();
        NativeCodeAD.initAst();
        // displayAst shows the title set and starts only its loader, leaving the result set GONE
        // and idle.
        NativeCodeAD.displayAst();
        assertShown(manager().getIconCells(), View.VISIBLE, manager().getIconLoader(), true);
        assertShown(manager().getIconResultCells(), View.GONE, manager().getIconLoaderForResult(), false);

        // displayAstForResult swaps the two: the title set goes GONE with its loader stopped,
        // while the result set shows and loads.
        NativeCodeAD.displayAstForResult();
        assertShown(manager().getIconCells(), View.GONE, manager().getIconLoader(), false);
        assertShown(manager().getIconResultCells(), View.VISIBLE, manager().getIconLoaderForResult(), true);

        // nonDisplayAst hides both sets and stops both loaders.
        NativeCodeAD.nonDisplayAst();
        assertShown(manager().getIconCells(), View.GONE, manager().getIconLoader(), false);
        assertShown(manager().getIconResultCells(), View.GONE, manager().getIconLoaderForResult(), false);
    }

    @Test
    public void pausingTheGameHidesTheShownSetUntilItResumes() {
        ActivityController<MaruActivity> game = Game.start();
        NativeCodeAD.initAst();
        NativeCodeAD.displayAstForResult();
        // Pausing MaruActivity hides the shown result set and stops its loader; resume restores
        // only that set, never the title set that was hidden before.
        game.pause();
        assertShown(manager().getIconResultCells(), View.GONE, manager().getIconLoaderForResult(), false);
        game.resume();
        assertShown(manager().getIconResultCells(), View.VISIBLE, manager().getIconLoaderForResult(), true);
        assertShown(manager().getIconCells(), View.GONE, manager().getIconLoader(), false);

        // Once both sets are hidden, a loader started by hand is loading again after pause and
        // resume, yet its cells stay GONE: resume does not make a hidden set visible.
        NativeCodeAD.nonDisplayAst();
        manager().getIconLoader().startLoading();
        game.pause().resume();
        assertShown(manager().getIconCells(), View.GONE, manager().getIconLoader(), true);
        assertShown(manager().getIconResultCells(), View.GONE, manager().getIconLoaderForResult(), false);
    }

    private static void tap(MaruAppIconCell cell) {
        // Delivers an ACTION_UP touch before performClick, the order a real tap produces, so the
        // cell gets both the touch and the click.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        cell.performClick();
    }

    @Test
    public void tappedIconOpensByItsTitle() {
        MaruActivity activity = Game.start().get();
        NativeCodeAD.initADynamic();
        NativeCodeAD.initAst();
        serveAndShowEach();
        List<MaruAppIconCell> cells = manager().getIconCells();

        // The title picks the action, not the URL. イチオシアプリ opens nothing, おすすめゲーム shows the app
        // controller, and おすすめアプリ starts the AMoAd wall activity.
        tap(cells.get(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(manager().getGameFeatAppController().isShown());
        tap(cells.get(0));
        assertTrue(manager().getGameFeatAppController().isShown());
        tap(cells.get(1));
        assertEquals(AMoAdSdkWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Any other title opens its own URL in a browsable intent whose only flag is
        // FLAG_ACTIVITY_NEW_TASK.
        tap(cells.get(3));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://ast.example/board", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        NativeCodeAD.displayAstForResult();
        // The result set's only icon starts no activity when tapped.
        tap(manager().getIconResultCells().get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void releaseStopsTheAdsAndDropsTheManager() {
        Game.start();
        NativeCodeAD.initADynamic();
        NativeCodeAD.initAst();
        NativeCodeAD.displayAst();
        // These references are taken before release, because manager() afterwards builds a fresh
        // instance with new loaders.
        NativeCodeAD manager = manager();
        IconLoader<Integer> loader = manager.getIconLoader();
        IconLoader<Integer> loaderForResult = manager.getIconLoaderForResult();

        NativeCodeAD.releaseSharedManager();
        // Release must both deactivate and destroy the AD, and stop the title and result loaders.
        assertFalse(manager.getAD().isActive());
        assertTrue(manager.getAD().isDestroyed());
        assertFalse(loader.isLoading());
        assertFalse(loaderForResult.isLoading());
        // the container outlives the manager; a new one attaches it again
        assertNotSame(manager, manager());
        assertSame(MaruActivity.getFrameLayout(), NativeCodeAD.getViewContainer().getParent());
    }
}
