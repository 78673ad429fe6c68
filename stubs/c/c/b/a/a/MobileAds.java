// Stand-in for the ads SDK's initialiser (outside code, an ad service that is not rebuilt): it
// reports the initialisation status to the listener at once.
package c.c.b.a.a;

import android.content.Context;

import c.c.b.a.a.x.b_2;
import c.c.b.a.a.x.c_2;

public class MobileAds {
    public static void a(Context context, c_2 listener) { listener.a(new b_2()); }
}
