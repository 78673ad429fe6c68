// Stand-in for the ads SDK's banner size (outside code): an adaptive banner is the given width
// in dp and 50 dp high.
package c.c.b.a.a;

import android.content.Context;

public class AdSize {
    public final int width, height;

    public AdSize(int width, int height) { this.width = width; this.height = height; }

    public static AdSize a(Context context, int widthDp) { return new AdSize(widthDp, 50); }
}
