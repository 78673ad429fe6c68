/*
 * Picks one of two ad unit ids at random, each with a 50/50 chance. It stores the choice in
 * SplashActivity statics. adSuffix is the value CountdownTask later appends to the "ready" status
 * text, so the text shows which unit was picked. It then empties the StartActivity ad container. A
 * new banner is built only if all three static flags allow it, sized to the screen width in dp,
 * loaded with an empty request and given a StartAdListener. Run it on the UI thread, because it
 * changes views.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.view.Display;

import com.evneno.singer.SplashActivity;
import com.evneno.singer.StartActivity;

import c.c.b.a.a.AdRequest;
import c.c.b.a.a.AdSize;
import c.c.b.a.a.AdView;

import java.util.Random;

public class BannerAdLoader implements Runnable {
    public final StartActivity activity;

    public BannerAdLoader(StartActivity act) { activity = act; }

    @Override
    public void run() {
        // nextInt(2) returns 0 or 1, so each branch is taken about half the time.
        int rand = new Random().nextInt(2);

        if (rand == 0) {
            SplashActivity.adSuffix = "";
            SplashActivity.adUnitId = SplashActivity.mainAdUnitId;
        } else {
            SplashActivity.adSuffix = ".";
            SplashActivity.adUnitId = SplashActivity.altAdUnitId;
        }
        String ad = SplashActivity.adUnitId;
        // The container is cleared before the flag check. If ads are off or one was clicked, the
        // old banner is removed and nothing replaces it.
        activity.adContainer.removeAllViews();

        // noAds comes from the settings dialog, and adClicked is set by StartAdListener and
        // MainAdListener. Once an ad is clicked, later runs add no banner.
        if (!SplashActivity.noAds && SplashActivity.adsEnabled && !SplashActivity.adClicked) {
            activity.adView = new AdView(activity.getApplicationContext());
            activity.adView.setAdUnitId(ad);
            activity.adContainer.addView(activity.adView);
            // For example, a display 1080 px wide at density 2.75 gives 392 after the int cast.
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // banner size for the screen width in dp
            AdSize adSize = AdSize.a(activity, (int) (outMetrics.widthPixels / outMetrics.density));
            activity.adView.setAdSize(adSize);
            AdRequest.Builder ad_req_builder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(ad_req_builder);
            activity.adView.b(adRequest);
            // The listener is attached after the load call, on the same view that was put into the
            // container.
            activity.adView.setAdListener(new StartAdListener(activity));
        }
    }
}
