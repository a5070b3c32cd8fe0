/*
 * A cell gets its title and its click target only when startLoading runs on the loader it was
 * added to, and until then clicks do nothing.
 */
package jp.maru.mrd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the icon cell view of the mutual-promotion ad SDK: a plain solid square in place of
 * the icon, over the title. A click on a cell that has content opens its URL through the loader's
 * URLOpener.
 */
public class IconCell extends LinearLayout {
    private final TextView _title;
    private IconLoader<?> _loader = null;
    private IconContent _content = null;

    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        View icon = new View(context);
        icon.setBackgroundColor(0xff2e7d32);
        addView(icon, new LayoutParams(size, size));
        _title = new TextView(context);
        _title.setSingleLine();
        _title.setEllipsize(TextUtils.TruncateAt.END);
        _title.setGravity(Gravity.CENTER);
        addView(_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (_content != null) {
                    System.out.println("IconCell: open " + _content.url);
                    _loader.urlOpener.openURL(_content.url);
                }
            }
        });
    }

    public void setTitleColor(int color) {
        _title.setTextColor(color);
    }

    public void setTitleShadowColor(int color) {
        _title.setShadowLayer(2, 1, 1, color);
    }

    public void addToIconLoader(IconLoader<?> loader) {
        _loader = loader;
        loader.add(this);
    }

    protected IconContent getIconContent() {
        return _content;
    }

    void setIconContent(IconContent content) {
        _content = content;
        _title.setText(content.getTitle());
    }
}
