/*
 * Listener that MainActivityPro registers with the ad library. Of its callbacks, only C does
 * anything. C passes the app name plus "." to the object that activity.p() returns. It then sets
 * the shared SplashActivity.adClicked flag, which stops BannerAdLoader from adding banners.
 * Finally it adds one to the "total_clicked" count stored in the SETTINGS preferences.
 */
package app.ui;

import android.content.Context;

import com.dexcoding.asinsong.R;
import com.evneno.singer.MainActivityPro;
import com.evneno.singer.SplashActivity;

import b.i.b.AppHelper;
import c.c.b.a.a.c_2;
import c.c.b.a.a.m;

import java.util.Objects;

public class MainAdListener extends c_2 {
    public final MainActivityPro activity;
    public MainAdListener(MainActivityPro act) { activity = act;  }
    @Override public void C() {
        b.b.c.a_2 ab = activity.p();
        // C needs p() to return a non-null object, or it throws NullPointerException before
        // setting any flag.
        Objects.requireNonNull(ab);
        ab.m(activity.getString(R.string.app_name) + ".");
        SplashActivity.adClicked = true;
        int total_clicked = AppHelper.totalClicked(activity.getApplicationContext());
        // The count is read and then written back plus one: a stored 4 becomes 5. The read and the
        // write are not a single step.
        activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putInt("total_clicked", total_clicked + 1).apply();
    }
    @Override public void g() {}
    @Override public void m() {}
    @Override public void s(m e) {}
    @Override public void z() {}
    @Override public void x() {}
}
