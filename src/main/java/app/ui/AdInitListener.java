/*
 * Implements c_2 with a constructor and a callback that both ignore their arguments.
 */
package app.ui;

import com.evneno.singer.SplashActivity;

import c.c.b.a.a.x.b_2;
import c.c.b.a.a.x.c_2;

public class AdInitListener implements c_2 {
    public AdInitListener(SplashActivity activity) {}
    @Override public void a(b_2 status) {}
}
