/*
 * Shares a message and a screenshot from native code, and loads bitmaps from app assets. sns
 * follows the same path as NativeCodeLauncher.tweet. It appends a hashtag and store links to msg,
 * copies the file at filepath into the public Pictures directory, and sends both with ACTION_SEND,
 * falling back to text only on any exception. loadBitmapAsset is independent and takes its Context
 * from the caller.
 */
package jp.zalleno.android.reversi;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.cpp.MaruActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

////////////////////////////////////////////////////////////////////////////////
//                   ネイティブコード部分(SNS辺り)
////////////////////////////////////////////////////////////////////////////////
public class NativeSNS {
    // 共有シェアコントロール
    public static void sns(final String msg, final String filepath) {
        
        final Cocos2dxActivity activity = MaruActivity.getActivity();

        // The message, file copy and intent are all built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String iosUrl = "https://share.example/reversi-ios";
                String androidUrl = "https://share.example/reversi-android";
                
                // Tag and store links are appended after the caller's msg, starting with a space.
                String message = msg + String.format(" #究極リバーシ\niOS版:%s Android版:%s", iosUrl, androidUrl);

                try {
                    // A read failure here skips the copy and goes straight to the plain-text
                    // share.
                    byte[] data = readFileToByte(filepath);

                    File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Fixed file name, so each share overwrites the earlier copy.
                    File saveFile = new File(savePath, "ulreversi_screenshot.jpeg");
                    
                    if( !savePath.exists() ) savePath.mkdir();
                    
                    FileOutputStream stream = new FileOutputStream(saveFile);
                    try {
                        stream.write(data);
                    } finally {
                        stream.close();
                    }
                    
                    Uri uri = Uri.fromFile(saveFile);
                    
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_TEXT, message);    // テキスト
                    intent.putExtra(Intent.EXTRA_STREAM, uri);      // キャプチャ画像のURI
                    // Request code 555, the same as in the fallback below.
                    activity.startActivityForResult(intent, 555);
                    
                } catch(Exception exception) {
                    // 画像添付でエラーが出た場合は画像なしでシェア
                    exception.printStackTrace();
                    
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    activity.startActivityForResult(sendIntent, 555);
                }
            }
        });
    }
    
   	// アセット画像ロード
    public static final Bitmap loadBitmapAsset( String fileName, Context context ) throws IOException {
    	AssetManager assetManager = context.getAssets();
    	BufferedInputStream bis = null;
    	try {
            // If open throws, bis is still null. The close in finally then throws
            // NullPointerException, which the catch swallows, so the original IOException reaches
            // the caller.
            bis = new BufferedInputStream( assetManager.open(fileName) );
    		// decodeStream returns null instead of throwing when the data cannot be decoded, so a
    		// non-image asset gives the caller null.
    		return BitmapFactory.decodeStream( bis );
    	} finally {
    		try {
                bis.close();
    			} catch ( Exception ignored ) {
    			}
    	}
    }

    // ファイル情報をバイト配列で読み込み
    private static byte[] readFileToByte(String filePath) throws Exception {
        // Reads one byte per call until read returns -1, the same loop as
        // NativeCodeLauncher.readFileToByte.
        byte[] b = new byte[1];
        FileInputStream inputStream = new FileInputStream(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while( inputStream.read(b) > 0 )
        {
            baos.write(b);
        }
        baos.close();
        inputStream.close();
        return baos.toByteArray();
    }
}
