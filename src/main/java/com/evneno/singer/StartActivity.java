/*
 * Home screen. On create it records the app's music folder, posts the banner loading onto the ad
 * container and starts a countdown thread; countdownRunning stays true until the countdown is
 * over. Start opens MainActivityPro only once that flag is false, and the other buttons open a
 * DialogHelper dialog with their own title and button texts. Destroying the screen clears the flag
 * and makes the teardown call on the banner view, if there is one.
 */
package com.evneno.singer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dexcoding.asinsong.R;

import java.io.File;

import app.ui.BannerAdLoader;
import app.ui.CountdownTask;
import app.ui.DialogHelper;
import c.c.b.a.a.AdView;

/**
 * The home screen: a countdown, a banner, the start button and the buttons of the five dialogs.
 */
public class StartActivity extends Activity {
    /**
     * The app's own music folder, where the player saves and looks for songs.
     */
    public static File songsDir;

    public FrameLayout adContainer;
    public AdView adView;
    /**
     * Volatile because the countdown thread and the main thread both touch this flag; Start does
     * nothing while it is true.
     */
    public volatile boolean countdownRunning;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper and gives
     * the countdown thread a way to reach the views.
     */
    public final Handler handler = new Handler();
    public int secondsLeft = 3;
    public TextView statusText;
    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // getExternalFilesDir makes the folder when it is missing.
        songsDir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        adContainer = findViewById(R.id.ad_view_container);
        statusText = findViewById(R.id.tvStatus);
        startButton = findViewById(R.id.btnStart);
        // Posting delays the banner until the container is attached and laid out; the tests show
        // that no banner is added when noAds is set.
        adContainer.post(new BannerAdLoader(this));
        // Set before the thread starts, so a Start click can never land before the countdown
        // begins.
        countdownRunning = true;
        new Thread(new CountdownTask(this)).start();
    }

    public void buttonClick(View v) {
        DialogHelper dialog = new DialogHelper(this);
        String appName = getString(R.string.app_name);
        int id = v.getId();
        if (id == R.id.btnStart) {
            // Clicks made during the countdown are ignored without any message.
            if (!countdownRunning) {
                startActivity(new Intent(this, MainActivityPro.class));
            }
        } else if (id == R.id.btnShare) {
            dialog.showDialog(this, "Share", "Share " + appName + " with your friends.",
                    "CANCEL", "SHARE");
        } else if (id == R.id.btnPolicy) {
            dialog.showDialog(this, "Policy", "Read the privacy policy of " + appName + ".",
                    "CANCEL", "OPEN");
        } else if (id == R.id.btnMoreApps) {
            dialog.showDialog(this, "MoreApps", "See more apps from us on Google Play.",
                    "CANCEL", "OPEN");
        } else if (id == R.id.btnSettings) {
            // The settings dialog passes no text for its negative button.
            dialog.showDialog(this, "Setting", "Settings", "", "SAVE");
        } else if (id == R.id.btnRate) {
            dialog.showDialog(this, "Rating", "Please take a moment to give 5 stars to "
                    + appName + " on Google Play. Thank you for your support.", "NO, THANKS", "OK");
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so the countdown counts as over as soon as the screen goes.
        countdownRunning = false;
        // adView is null until a banner has been set up.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }
}
