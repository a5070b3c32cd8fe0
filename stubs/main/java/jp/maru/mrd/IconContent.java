package jp.maru.mrd;

/** Stand-in for one promoted app of the mutual-promotion ad SDK: its title and the URL it opens. */
public class IconContent {
    private final String _title;
    final String url;

    public IconContent(String title, String url) {
        _title = title;
        this.url = url;
    }

    public String getTitle() {
        return _title;
    }
}
