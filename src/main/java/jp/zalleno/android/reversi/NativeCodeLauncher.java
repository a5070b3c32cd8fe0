/*
 * Static entry points that native game code calls to show Android UI: review and other-apps
 * prompts, a score board, a share sheet, an app notifier, generic popups and an exit confirmation.
 * Each method gets the current activity from MaruActivity and posts its work with runOnUiThread,
 * because dialogs and activity launches have to be made on the UI thread. When the native side
 * must learn of a button choice, the callback is posted back with runOnGLThread. That way native
 * methods such as nativeReviewYes and nativeExitApp run on the game's GL thread rather than the UI
 * thread.
 */
package jp.zalleno.android.reversi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2dx.cpp.MaruActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

////////////////////////////////////////////////////////////////////////////////
//                         ネイティブコード部分(SNS辺り)
////////////////////////////////////////////////////////////////////////////////
public class NativeCodeLauncher {
    /**
     * Board identifier that every reportScore call posts to.
     */
    private static final String SCORE_BOARD_ID = "jp.zalleno.android.reversi_scoreboard1";

    // レビュー依頼のアラート
    public static void showReviewAlert() {
        // Captured as final so the anonymous runnables and click listeners below can still use it
        // after this method returns.
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name);
                // The platform line separator splits the message over two lines.
                builder.setMessage("今ならレビューを書くと" + System.getProperty("line.separator") + "30コインプレゼント！");
                builder.setPositiveButton("レビューを書く", new DialogInterface.OnClickListener() {
                    // Builds a market: URI from this app's own package name and opens it.
                    // nativeReviewYes is queued on the GL thread right after the launch, so it
                    // fires whether or not a review is actually written.
                    public void onClick(DialogInterface dialog, int which) {
                        // アプリのレビュー画面を表示する
                        Uri uri = Uri.parse( "market://details?id=" + activity.getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                nativeReviewYes();
                            }
                        });
                    }
                });
                // A null listener means this button only closes the dialog, and the native side is
                // not told.
                builder.setNegativeButton("いいえ", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    // 他アプリのアラート
    public static void showMargeAppsAlert() {
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name);
                builder.setMessage("他のサンプルスタジオアプリも" + System.getProperty("line.separator") + "遊んでみませんか？");
                builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Chains to showApps, which posts its own runnable to the UI thread again.
                        showApps();
                    }
                });
                builder.setNegativeButton("いいえ", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    // アプリの一覧画面
    public static void showApps() {
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Explicit intent that opens MaruAppsActivity on top of the game activity.
                Intent intent = new Intent(activity, MaruAppsActivity.class);
                activity.startActivity(intent);
            }
        });
    }
    
    // ランキング
    public static void showRankings() {
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreCenter scoreCenter = ScoreCenter.getInstance();
                scoreCenter.show();
            }
        });
    }

    // スコア登録
    public static void reportScore(final long score) {
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreCenter scoreCenter = ScoreCenter.getInstance();
                // The long score is sent as its decimal string, e.g. 1500 becomes "1500".
                scoreCenter.postScore(SCORE_BOARD_ID, String.valueOf(score));
            }
        });
    }

    private static native void nativeTweetFinished();

    // tweet機能
    public static void tweet(final String score, final String filePath) {
        // Builds a share message from the score, copies the image at filePath into the public
        // Pictures directory and sends both with ACTION_SEND. If any step throws, the image is
        // dropped and only the text is shared.
        final Cocos2dxActivity activity = MaruActivity.getActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String androidUrl = "https://share.example/tweet-android";
                String iosUrl     = "https://share.example/tweet-ios";

                // score is inserted exactly as the caller formatted it, and each store link
                // follows on its own line.
                String msg = String.format("ただ今の記録、%s秒！\n#激走陸上部\niOS版:%s\nAndroid版:%s", score, iosUrl, androidUrl);
                
                try {
                	
                	// Read first, so a missing or unreadable source file throws before anything is
                	// written and control goes to the text-only branch.
                	byte[] data = readFileToByte(filePath);
                	
                    File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Fixed file name, so each share overwrites the previous copy.
                    File saveFile = new File(savePath, "minesweeper_screenshot.jpeg");
            		
                	// Makes the Pictures directory if it does not exist yet.
                	if(!savePath.exists()) savePath.mkdir();
                	
                	FileOutputStream stream = new FileOutputStream(saveFile);
                	// The finally closes the stream even when the write fails, and the failure
                	// still reaches the catch below.
                	try {
                	    stream.write(data);
                	} finally {
                	    stream.close();
                	}
                    
                    // A file: URI to the copied image, passed as EXTRA_STREAM for the receiving
                    // app to read.
                    Uri uri = Uri.fromFile(saveFile);
                    
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_TEXT, msg); // テキスト
                    intent.putExtra(Intent.EXTRA_STREAM, uri); //キャプチャした画像のURI
                    // Both branches launch with the same request code, 555.
                    activity.startActivityForResult(intent, 555);
                    
                } catch(Exception exception) {
                    // 画像アタッチでエラーが出た場合は画像なしでシェア
                    exception.printStackTrace();

                    // Fallback that sends the same message as plain text with no attachment.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    activity.startActivityForResult(sendIntent, 555);
                }
            }
        });
    }

    // ファイル情報をバイト配列で読み込み
    private static byte[] readFileToByte(String filePath) throws Exception {
        // With a one-byte buffer, read returns 1 per byte and -1 at end of file, so the loop
        // copies byte by byte. For example, a 3-byte file runs three iterations and yields a
        // 3-byte array.
        byte[] b = new byte[1];
        // A missing path throws FileNotFoundException here, which the caller's catch turns into a
        // text-only share.
        FileInputStream inputStream = new FileInputStream(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ( inputStream.read(b) > 0 )
        {
            baos.write(b);
        }
        baos.close();
        inputStream.close();
        return baos.toByteArray();
    }

    /**
     * Passes the activity to AppNotifier.preload on the UI thread; showAppNotifier is the matching
     * display call.
     */
    public static void preloadAppNotifier() {
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppNotifier.preload(activity);
            }
        });
    }

    public static void showAppNotifier() {
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppNotifier.show(activity);
            }
        });
    }

    // ポップアップ表示用関数
    public static void popup(final String msg, final boolean isYesNo) {
        // Shows msg in a dialog that only its buttons can close. With isYesNo it has Yes and No
        // buttons, neither of which reports the choice to the native side; otherwise it has a
        // single OK button that just closes it.
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name);
                builder.setMessage(msg);

                // はい・いいえ2種類のダイアログ対応
                if (isYesNo) {
                    builder.setPositiveButton(
                        "はい",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // コールバック
                                activity.runOnGLThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        // 処理なし(仮)
                                    }
                                });
                            }
                        }
                    );
                    builder.setNegativeButton(
                        "いいえ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // コールバック
                                activity.runOnGLThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        // 処理なし(仮)
                                    }
                                });
                            }
                        }
                    );
                } else {
                    //OKのみ
                    builder.setPositiveButton("OK", null);
                }

                // ポップアップ表示
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);    // 外側クリックでキャンセルしないように
                dialog.setCancelable(false);                // 戻るボタンでキャンセルしないように
                dialog.show();
            }
        });
    }

    /////////////////////
    // 終了アラート
    /////////////////////
    public static void showExitAlert(final String msg, final String yes, final String no) {
        // Exit confirmation whose message and button labels come from the caller. The positive
        // button calls nativeExitApp on the GL thread, and the negative one dismisses the dialog
        // from a GL-thread runnable. Back-button and outside taps are disabled below.
        final Cocos2dxActivity activity = MaruActivity.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.app_name);
                builder.setMessage(msg);
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // コールバック
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                //ネイティブ側にコールバック
                                nativeExitApp();
                            }
                        });
                    }
                });
                builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
                    // dialog is final so the GL-thread runnable can reach it.
                    public void onClick(final DialogInterface dialog, int which) {
                        // コールバック
                        activity.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                // キャンセル時の処理
                                dialog.dismiss();
                            }
                        });
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);    // 外側クリックでキャンセルしないように
                dialog.setCancelable(false);                // 戻るボタンでキャンセルしないように
                dialog.show();
            }
        });
    }
    
    // アプリの終了をネイティブ側に通知
    static native void nativeExitApp();
    // レビューを書くを選んだ時の通知
    static native void nativeReviewYes();
}
