/*
 * A FrameLayout subclass with only the Context constructor, so it can be built in code but not
 * inflated from XML, which needs the AttributeSet one.
 */
package jp.zalleno.android.reversi;

import android.content.Context;
import android.widget.FrameLayout;

////////////////////////////////////////////////////////////////////////////////
//                     広告を載せる親Viewコンテナ
////////////////////////////////////////////////////////////////////////////////
public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context) {
        super(context);
    }
}
