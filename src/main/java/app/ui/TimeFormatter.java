/*
 * Turns a millisecond count into "m:ss", or "h:m:ss" when there is at least one hour. For example,
 * 3725000 ms gives "1:2:05": minutes are not padded, and seconds are padded to two digits.
 */
package app.ui;

public class TimeFormatter {
    public String formatTime(long ms) {
        int h = (int) (ms / (60 * 60 * 1000));
        ms %= (60 * 60 * 1000);
        int m = (int) ms / (60 * 1000);
        ms %= (60 * 1000);
        int s = (int) ms / 1000;
        String t = "";
        if(h > 0) t += h + ":";
        t += m + ":";
        t += (s < 10) ? ("0" + s+ "") : (s + "");
        return t;
    }
}
