/*
 * Robolectric tests call NativeCodeLauncher's static methods on a freshly started game. They check
 * the dialogs, started activities, library calls and recorded native callbacks that follow.
 * shownDialog idles the main looper before reading the latest dialog, so dialogs queued there are
 * shown. click idles after the press, so dismissal and the callbacks run before the checks.
 */
package jp.zalleno.android.reversi;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2dx.cpp.MaruActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeCodeLauncherTest {
    private MaruActivity activity;

    /**
     * Game.start also empties CppHalf.CALLS, so each test's native-call list starts empty.
     */
    @Before
    public void startGame() {
        activity = Game.start().get();
    }

    /**
     * Fails unless the latest dialog is showing and carries the app's title; returns it for the
     * button checks.
     */
    private static AlertDialog shownDialog() {
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("究極リバーシ", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Checks the button's label, presses it, runs the queued tasks, and requires the dialog to be
     * closed afterwards.
     */
    private static void click(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reviewAlertOpensTheStorePageOrOnlyCloses() {
        NativeCodeLauncher.showReviewAlert();
        AlertDialog dialog = shownDialog();
        assertEquals("今ならレビューを書くと\n30コインプレゼント！", shadowOf(dialog).getMessage().toString());
        // Declining closes the dialog without starting an activity or calling into native code.
        click(dialog, BUTTON_NEGATIVE, "いいえ");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(CppHalf.CALLS.isEmpty());

        NativeCodeLauncher.showReviewAlert();
        AlertDialog review = shownDialog();
        assertEquals("レビューを書く", review.getButton(BUTTON_POSITIVE).getText().toString());
        review.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).runOneTask();
        // the click's own task only queues the callback for the GL thread
        assertTrue(CppHalf.CALLS.isEmpty());
        // idle runs the queued work. That closes the dialog, starts the store page for the app's
        // package, and records nativeReviewYes exactly once.
        shadowOf(getMainLooper()).idle();
        assertFalse(review.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=jp.zalleno.android.reversi", intent.getDataString());
        assertEquals(List.of("nativeReviewYes"), CppHalf.CALLS);
    }

    @Test
    public void margeAppsAlertShowsTheAppsOnYesOnly() {
        // The apps screen opens only on はい; いいえ closes the dialog and starts nothing.
        NativeCodeLauncher.showMargeAppsAlert();
        click(shownDialog(), BUTTON_NEGATIVE, "いいえ");
        assertNull(shadowOf(activity).getNextStartedActivity());

        NativeCodeLauncher.showMargeAppsAlert();
        click(shownDialog(), BUTTON_POSITIVE, "はい");
        assertEquals(MaruAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appListShowsServedAppsAndOpensATappedOne() {
        // Only two contents are served for the apps key while the screen has four cells, so cells
        // 2 and 3 keep null content.
        IconLoader.serve(MaruAppsActivity.AST_KEY_APPS, new IconContent("盤ゲーム", "https://apps.example/board"),
                new IconContent("パズル", "https://apps.example/puzzle"));
        NativeCodeLauncher.showApps();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records startActivity, so the recorded intent is fed to a new
        // controller to build the apps screen.
        MaruAppsActivity apps = Robolectric.buildActivity(MaruAppsActivity.class, started).setup().get();

        // The column is the first child of android.R.id.content. The test reads the title from
        // child 1 of a cell, so changing the child order in app_icon.xml breaks it.
        ViewGroup column = (ViewGroup) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, column.getChildCount());
        MaruAppIconCell cell = (MaruAppIconCell) column.getChildAt(1);
        assertEquals("パズル", ((TextView) cell.getChildAt(1)).getText().toString());
        assertNull(((MaruAppIconCell) column.getChildAt(2)).getMyIconContent());

        // A tapped app opens like the game's title icons: a browsable intent carrying the cell's
        // URL.
        cell.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://apps.example/puzzle", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void reportedScoreIsPostedAsItsDecimalStringAndShown() {
        // The int score must reach ScoreCenter as the decimal string under the package-based
        // scoreboard id, and showRankings must open it.
        NativeCodeLauncher.reportScore(1234);
        NativeCodeLauncher.showRankings();
        ScoreCenter scoreCenter = ScoreCenter.getInstance();
        assertEquals(List.of("1234"), scoreCenter.getScores("jp.zalleno.android.reversi_scoreboard1"));
        assertTrue(scoreCenter.isShown());
    }

    @Test
    public void appNotifierGetsTheGameActivity() {
        // Both the preload and the show must receive the MaruActivity that Game.start created.
        NativeCodeLauncher.preloadAppNotifier();
        NativeCodeLauncher.showAppNotifier();
        assertSame(activity, AppNotifier.getPreloadedActivity());
        assertSame(activity, AppNotifier.getShownActivity());
    }

    @Test
    public void popupClosesOnlyThroughItsButtons() {
        // true asks for two buttons, はい and いいえ. Back and outside touches are disabled, so only a
        // button closes the dialog.
        NativeCodeLauncher.popup("もう一度？", true);
        AlertDialog dialog = shownDialog();
        assertEquals("もう一度？", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals("いいえ", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
        click(dialog, BUTTON_POSITIVE, "はい");

        NativeCodeLauncher.popup("引き分け", false);
        dialog = shownDialog();
        // With false the negative button still exists but is GONE, and the positive button reads
        // OK.
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        click(dialog, BUTTON_POSITIVE, "OK");
    }

    @Test
    public void exitAlertEndsTheAppOnYesAndPlaysOnOnNo() {
        // The second and third arguments become the positive and negative button labels.
        NativeCodeLauncher.showExitAlert("終了しますか？", "終了", "続ける");
        click(shownDialog(), BUTTON_NEGATIVE, "続ける");
        assertFalse(activity.isFinishing());
        assertTrue(CppHalf.CALLS.isEmpty());

        NativeCodeLauncher.showExitAlert("終了しますか？", "終了", "続ける");
        // Confirming records nativeExitApp and finishes the activity; continuing does neither.
        click(shownDialog(), BUTTON_POSITIVE, "終了");
        assertEquals(List.of("nativeExitApp"), CppHalf.CALLS);
        assertTrue(activity.isFinishing());
    }
}
