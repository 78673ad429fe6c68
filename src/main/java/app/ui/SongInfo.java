/*
 * Mutable record of one song: its title, URL, an int state and whether its lyrics are shown.
 */
package app.ui;

public class SongInfo {
    public String title, url;
    public int state;
    public boolean lyricsShown;
    public SongInfo(String title, String url, int state, boolean lyricsShown) {
        this.title = title; this.url = url; this.state = state; this.lyricsShown = lyricsShown;
    }
}
