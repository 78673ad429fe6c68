package app.ui;

/**
 * Mutable holder; the constructor copies its four arguments into fields as given.
 */
public class SongInfo {
    public String title, artist;
    public int duration;
    public boolean playable;
    public SongInfo(String t, String a, int d, boolean p) {
        title = t; artist = a; duration = d; playable = p;
    }
}
