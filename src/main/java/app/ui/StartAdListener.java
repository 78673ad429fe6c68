/*
 * Ad listener for StartActivity. Only C acts: it sets SplashActivity.adClicked, so later
 * BannerAdLoader runs add no banner. It also adds one to the "total_clicked" count in the SETTINGS
 * preferences.
 */
package app.ui;

import android.content.Context;

import com.evneno.singer.SplashActivity;
import com.evneno.singer.StartActivity;

import b.i.b.AppHelper;
import c.c.b.a.a.c_2;
import c.c.b.a.a.m;

public class StartAdListener extends c_2 {
    public final StartActivity activity;
    public StartAdListener(StartActivity act) { activity = act; }
    @Override
    public void C() {
        SplashActivity.adClicked = true;
        int total_clicked = AppHelper.totalClicked(activity.getApplicationContext());
        // The count goes through AppHelper.totalClicked and is stored plus one, so 0 becomes 1.
        activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putInt("total_clicked", total_clicked + 1).apply();
    }
    @Override public void g() {}
    @Override public void m() {}
    @Override public void s(m e) {}
    @Override public void z() {}
    @Override public void x() {}
}
