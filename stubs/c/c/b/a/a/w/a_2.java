// Stand-in for the ads SDK's logger (outside code): G1 logs an error with its cause.
package c.c.b.a.a.w;

import android.util.Log;

public class a_2 {
    public static void G1(String message, Throwable e) { Log.e("Ads", message, e); }
}
