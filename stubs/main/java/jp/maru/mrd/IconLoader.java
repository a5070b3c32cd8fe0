package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the icon loader of the mutual-promotion ad SDK (no network, no refresh). The ad
 * server is stood in by serve(key, contents); startLoading hands the contents served for the
 * loader's promotion key to its cells, in the order they were added.
 */
public class IconLoader<T> {
    public interface URLOpener {
        void openURL(String url);
    }

    private static final Map<String, List<IconContent>> _served = new HashMap<String, List<IconContent>>();

    private final String _key;
    private final List<IconCell> _cells = new ArrayList<IconCell>();
    URLOpener urlOpener = null;
    private boolean _loading = false;

    // 広告サーバーの代わりにプロモーションキーへアイコンを配信する
    public static void serve(String key, IconContent... contents) {
        _served.put(key, Arrays.asList(contents));
    }

    public IconLoader(String key, Context context) {
        _key = key;
    }

    public void setRefreshInterval(int seconds) {
        System.out.println("IconLoader " + _key + ": refresh every " + seconds + " s");
    }

    public void setURLOpener(URLOpener opener) {
        urlOpener = opener;
    }

    public void startLoading() {
        System.out.println("IconLoader " + _key + ": startLoading");
        _loading = true;
        List<IconContent> contents = _served.get(_key);
        for (int i = 0; contents != null && i < contents.size() && i < _cells.size(); i++) {
            _cells.get(i).setIconContent(contents.get(i));
        }
    }

    public void stopLoading() {
        System.out.println("IconLoader " + _key + ": stopLoading");
        _loading = false;
    }

    public boolean isLoading() {
        return _loading;
    }

    void add(IconCell cell) {
        _cells.add(cell);
    }
}
