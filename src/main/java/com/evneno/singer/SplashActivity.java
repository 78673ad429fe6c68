/*
 * Launcher that copies the stored settings into the public statics declared here, hands itself to
 * the ad library with an AdInitListener, opens StartActivity and finishes. Other screens and the
 * tests read and reset these statics directly, so their values last for the whole process, not for
 * one activity.
 */
package com.evneno.singer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.AdInitListener;
import b.i.b.AppHelper;
import c.c.b.a.a.MobileAds;

/**
 * The launcher. Holds the settings and ad state that the other screens read, loads the stored
 * settings, starts the ads and opens the home screen.
 */
public class SplashActivity extends Activity {
    // Ads
    public static String adSuffix = "";
    public static String mainAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String altAdUnitId = "ca-app-pub-3940256099942544/9214589741";
    public static String adUnitId = mainAdUnitId;
    public static boolean adsEnabled = true;
    public static boolean adClicked;

    // Settings
    public static boolean noAds;
    public static boolean vibrateEnabled;
    public static boolean keepAwake;
    public static boolean shakeEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the home screen is opened, so that screen and its banner already see the
        // stored settings.
        AppHelper.loadSettings(this);
        MobileAds.a(this, new AdInitListener(this));
        startActivity(new Intent(this, StartActivity.class));
        // Because this screen finishes, Back from the home screen does not return to it.
        finish();
    }
}
