/*
 * Shows four icon cells stacked in one vertical LinearLayout, all registered with a single
 * IconLoader under the apps promotion key, and hands URL opening to NativeCodeAD's opener. The
 * loader is built and the cells are attached in onCreate. It loads only between onResume and
 * onPause, so it stops while the screen is in the background.
 */
package jp.zalleno.android.reversi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import jp.maru.mrd.IconLoader;

////////////////////////////////////////////////////////////////////////////////
//                          他アプリの一覧画面
////////////////////////////////////////////////////////////////////////////////
public class MaruAppsActivity extends Activity {
    public static final String AST_KEY_APPS = "reversi_and_apps";	//!< ASTプロモーションキー（アプリ一覧）

    private IconLoader<Integer> _iconLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Iconローダー初期化
        _iconLoader = new IconLoader<Integer>(AST_KEY_APPS, getApplicationContext());
        _iconLoader.setURLOpener(new NativeCodeAD.URLOpenerNativeCodeAD());

        // アイコンセルを縦に4つ並べる
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 4; i++) {
            // Passing the column as parent with attachToRoot false gives the cell LinearLayout
            // params from its XML while leaving the actual adding to the addView call below.
            MaruAppIconCell iconCell = (MaruAppIconCell) getLayoutInflater().inflate(R.layout.app_icon, layout, false);
            iconCell.addToIconLoader(_iconLoader);
            layout.addView(iconCell);
        }
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _iconLoader.startLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _iconLoader.stopLoading();
    }
}
