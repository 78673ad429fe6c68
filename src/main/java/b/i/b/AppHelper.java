/*
 * Static helpers shared by the screens: they copy the stored settings into SplashActivity's public
 * statics, resolve theme colours, tint drawables, check for files, probe a URL from a worker
 * thread and read the ad click count. Settings and the click count both live in the private
 * "SETTINGS" preferences, so loadSettings must run before any screen reads those statics.
 */
package b.i.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.evneno.singer.SplashActivity;

import java.io.File;

import app.ui.ConnectivityChecker;

/**
 * The app's static helpers.
 */
public class AppHelper {
    /**
     * Loads the stored settings into SplashActivity's statics, false when missing.
     */
    public static void loadSettings(Activity activity) {
        // Each key falls back to false, so a fresh install starts with every option off and noAds
        // false.
        SharedPreferences settings = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SplashActivity.vibrateEnabled = settings.getBoolean("vibrate", false);
        SplashActivity.keepAwake = settings.getBoolean("awake", false);
        SplashActivity.shakeEnabled = settings.getBoolean("shake", false);
        SplashActivity.noAds = settings.getBoolean("noadmob", false);
    }

    /**
     * The theme's colour for attr.
     */
    public static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so an attribute that points at a colour resource
        // yields the colour itself in data.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /**
     * The drawable tinted with color.
     */
    public static Drawable tintedDrawable(Context context, int drawableRes, int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable drawable = context.getDrawable(drawableRes).mutate();
        drawable.setTint(color);
        return drawable;
    }

    /**
     * Whether the file name exists in dir.
     */
    public static boolean fileExists(File dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * Whether url answers 200, checked on its own thread.
     */
    public static boolean isReachable(Context context, String url) {
        // The worker writes its result into this one-element array, and the caller reads it after
        // join, which orders that write before the read.
        boolean[] reachable = new boolean[1];
        Thread thread = new Thread(new ConnectivityChecker(url, reachable));
        thread.start();
        try {
            // Blocks the caller until the check ends; if the wait is interrupted, the flag is
            // restored and the array's current value is returned, which is false unless the worker
            // has already set it.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return reachable[0];
    }

    /**
     * How often an ad was clicked.
     */
    public static int totalClicked(Context context) {
        // Returns 0 when no click has been stored yet.
        return context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt("total_clicked", 0);
    }
}
