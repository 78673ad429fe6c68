/*
 * Robolectric tests of the launch path and the home screen: the banner and its click counter, the
 * Start countdown, and what each dialog's OK button starts. Every test goes through launch(),
 * which runs the real launcher so settings are loaded exactly as in the app. While a SongServer is
 * running the reachability check passes, and after stop() it fails.
 */
package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dexcoding.asinsong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    StartActivity home;

    @Before
    public void setUp() {
        // SplashActivity's statics can carry over from an earlier test, so the click flag is reset
        // here.
        SplashActivity.adClicked = false;
    }

    @After
    public void tearDown() {
        if (home != null) {
            // The test never destroys the home screen, so its countdown flag is cleared here as
            // onDestroy would do.
            home.countdownRunning = false;
        }
        SongServer.clearProxy();
    }

    /** Launches the app from its launcher and returns the home screen it opens. */
    StartActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Takes the intent the launcher fired and passes it on, so the home screen is built from
        // the same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Runs the BannerAdLoader that onCreate posted to the ad container.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    Dialog openDialog(int button) {
        home.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchOpensHomeWithBannerAndItsClickIsCounted() {
        launch();
        // getExternalFilesDir created the folder during onCreate.
        assertTrue(StartActivity.songsDir.isDirectory());
        assertEquals(1, home.adContainer.getChildCount());
        home.adView.performClick();
        assertTrue(SplashActivity.adClicked);
        // Each test starts with empty preferences, so the count starts at 0 and one click gives 1.
        assertEquals(1, home.getSharedPreferences("SETTINGS", 0).getInt("total_clicked", 0));
    }

    @Test
    public void noBannerWhenAdsAreOff() {
        // Stored before launch so that loadSettings reads noAds as true; apply() updates the
        // in-memory preferences at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", 0).edit()
                .putBoolean("noadmob", true).apply();
        launch();
        assertEquals(0, home.adContainer.getChildCount());
    }

    @Test
    public void countdownEndsReadyAndStartOpensPlayer() throws Exception {
        launch();
        home.startButton.performClick();
        // Start is ignored while the countdown runs, so nothing has been started yet.
        assertNull(shadowOf(home).getNextStartedActivity());
        boolean sawSeconds = false;
        // Polls for at most 100 rounds of 100 ms, idling each time so posted status updates land,
        // and records whether the last second, "(0 sec)", was ever shown.
        for (int i = 0; i < 100 && home.countdownRunning; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            sawSeconds |= home.statusText.getText().toString().equals("Singer Songs HD (0 sec)");
        }
        assertTrue(sawSeconds);
        // adSuffix starts empty, so by default nothing follows the ready text.
        assertEquals("Singer Songs HD (App is ready)" + SplashActivity.adSuffix,
                home.statusText.getText().toString());
        assertEquals("Start", home.startButton.getText().toString());
        home.startButton.performClick();
        assertEquals(MainActivityPro.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareDialogOffersStoreLink() {
        launch();
        openDialog(R.id.btnShare).findViewById(R.id.btn_ok).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The started intent is a chooser, and the actual share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.dexcoding.asinsong",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void policyAndMoreAppsOpenOnlyWhenReachable() throws Exception {
        launch();
        // Started before the first click so that the reachability check passes.
        SongServer server = new SongServer();
        openDialog(R.id.btnPolicy).findViewById(R.id.btn_ok).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://example.com/privacy-policy.html", viewer.getStringExtra("pUrl"));
        WebViewerActivity page = Robolectric.buildActivity(WebViewerActivity.class, viewer).setup().get();
        assertEquals("http://example.com/privacy-policy.html", shadowOf(page.webView).getLastLoadedUrl());

        openDialog(R.id.btnMoreApps).findViewById(R.id.btn_ok).performClick();
        assertEquals("https://play.google.com/store/apps",
                shadowOf(home).getNextStartedActivity().getDataString());

        // With the server stopped, the same click starts nothing and shows a toast instead.
        server.stop();
        openDialog(R.id.btnPolicy).findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Slow or no internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAreSavedAndApplied() {
        launch();
        Dialog dialog = openDialog(R.id.btnSettings);
        // Each click flips a switch away from its loaded value, off here, before SAVE stores the
        // new state and updates the statics.
        dialog.findViewById(R.id.switchShake).performClick();
        dialog.findViewById(R.id.switchNoAds).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(home.getSharedPreferences("SETTINGS", 0).getBoolean("shake", false));
        assertTrue(SplashActivity.shakeEnabled);
        assertTrue(SplashActivity.noAds);
        // The awake switch was not touched, so it stays false.
        assertFalse(SplashActivity.keepAwake);
    }

    @Test
    public void ratingTitleFollowsStarsAndOkOpensStore() {
        launch();
        Dialog dialog = openDialog(R.id.btnRate);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        // The title already follows the star count before OK is pressed.
        assertEquals("Very good", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dexcoding.asinsong",
                store.getDataString());
    }
}
