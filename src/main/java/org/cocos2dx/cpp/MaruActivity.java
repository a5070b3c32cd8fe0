/*
 * The game's Cocos2d-x activity keeps the most recently created instance in a static field, so
 * static helpers can reach it and the engine's root layout. It also pauses and resumes the
 * NativeCodeAD icon ads in step with its own lifecycle.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.widget.FrameLayout;

import jp.zalleno.android.reversi.NativeCodeAD;

import org.cocos2dx.lib.Cocos2dxActivity;

////////////////////////////////////////////////////////////////////////////////
//                          ゲーム本体のActivity
////////////////////////////////////////////////////////////////////////////////
public class MaruActivity extends Cocos2dxActivity {
    // 起動中のActivity
    private static MaruActivity _activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
    }

    // 起動中のActivityを取得
    public static Cocos2dxActivity getActivity() {
        return _activity;
    }

    // エンジンのルートレイアウトを取得
    public static FrameLayout getFrameLayout() {
        // Reads the engine's FrameLayout from the stored activity; before any onCreate _activity
        // is null, so this throws NullPointerException and getActivity returns null.
        return _activity.mFrameLayout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // すれ違いアイコンを一時停止
        NativeCodeAD.pauseAst();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // すれ違いアイコンを再開
        NativeCodeAD.resumeAst();
    }
}
