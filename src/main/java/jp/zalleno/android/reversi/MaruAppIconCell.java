/*
 * An IconCell subclass with the Context and AttributeSet constructor that layout inflation calls,
 * which lets app_icon.xml build it, plus a public getter for the cell's current icon content.
 */
package jp.zalleno.android.reversi;

import android.content.Context;
import android.util.AttributeSet;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconContent;

////////////////////////////////////////////////////////////////////////////////
//                  すれ違いアイコンセル（app_icon.xml）
////////////////////////////////////////////////////////////////////////////////
public class MaruAppIconCell extends IconCell {
    public MaruAppIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // セルに表示中のアイコン情報（未取得ならnull）
    public IconContent getMyIconContent() {
        return getIconContent();
    }
}
