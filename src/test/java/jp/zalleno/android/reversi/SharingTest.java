/*
 * Robolectric tests of NativeCodeLauncher.tweet, NativeSNS.sns and NativeSNS's asset loader. Each
 * share must start an ACTION_SEND for result with request code 555. When the screenshot file
 * exists, it is copied under a fixed name into the public Pictures folder and sent as image/jpeg
 * with that copy's file URI. Otherwise only text/plain goes out. The text combines the argument
 * with fixed tags and store links.
 */
package jp.zalleno.android.reversi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.cocos2dx.cpp.MaruActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Only a byte-for-byte match of the copy is checked, so these bytes need not form a whole
     * image.
     */
    private static final byte[] SHOT = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
    private MaruActivity activity;
    private File shot;

    @Before
    public void startGame() throws IOException {
        activity = Game.start().get();
        // Each test writes a fresh temporary file and passes its path as the screenshot.
        shot = File.createTempFile("shot", ".jpeg");
        Files.write(shot.toPath(), SHOT);
    }

    private Intent sent(String type, String text) {
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(555, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals(type, sent.intent.getType());
        assertEquals(text, sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        return sent.intent;
    }

    /**
     * The copy must sit in the public Pictures directory under copyName, be the stream extra as a
     * file URI, and hold exactly SHOT.
     */
    private void assertImageShared(String text, String copyName) throws IOException {
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copyName);
        assertEquals(Uri.fromFile(copy), sent("image/jpeg", text).getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(SHOT, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void tweetSharesTheScreenshotCopyOrElseTheTextAlone() throws IOException {
        String text = "ただ今の記録、12.34秒！\n#激走陸上部\niOS版:https://share.example/tweet-ios\nAndroid版:https://share.example/tweet-android";
        NativeCodeLauncher.tweet("12.34", shot.getPath());
        assertImageShared(text, "minesweeper_screenshot.jpeg");

        // A path that does not exist falls back to text alone, with no stream extra.
        NativeCodeLauncher.tweet("12.34", shot.getPath() + ".missing");
        assertFalse(sent("text/plain", text).hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void snsSharesTheScreenshotCopyOrElseTheTextAlone() throws IOException {
        String text = "勝ち! #究極リバーシ\niOS版:https://share.example/reversi-ios Android版:https://share.example/reversi-android";
        NativeSNS.sns("勝ち!", shot.getPath());
        assertImageShared(text, "ulreversi_screenshot.jpeg");

        NativeSNS.sns("勝ち!", shot.getPath() + ".missing");
        assertFalse(sent("text/plain", text).hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetBitmapIsDecodedAndAMissingOneThrows() throws IOException {
        // piece.png decodes to 4 by 3 pixels. A missing asset reaches the caller as IOException
        // rather than a null bitmap.
        Bitmap bitmap = NativeSNS.loadBitmapAsset("piece.png", activity);
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        assertThrows(IOException.class, () -> NativeSNS.loadBitmapAsset("missing.png", activity));
    }
}
