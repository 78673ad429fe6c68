/*
 * Walk-through of the app under Robolectric that prints each screen's visible text and tags
 * instead of asserting anything. It starts SplashActivity, passes the intent that activity fired
 * to StartActivity, waits out the countdown, clicks Start and builds MainActivityPro from the
 * intent that results.
 */
package com.evneno.singer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the launcher, the home screen once its countdown has
 * ended, then the player that its Start button opens; prints what each screen shows. Run with
 * `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher " + splash.getLocalClassName() + " opened " + next.getComponent().getShortClassName());
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Sleeping lets the countdown thread advance in real time, and idling the main looper runs
        // whatever that thread has posted in the meantime.
        while (home.countdownRunning) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(home);
        home.startButton.performClick();
        next = shadowOf(home).getNextStartedActivity();
        show(Robolectric.buildActivity(MainActivityPro.class, next).setup().get());
        home.finish();
    }

    static void show(Activity activity) {
        // Idling first applies pending posts, so the printed tree is current.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getLocalClassName() + ": " + activity.getTitle());
        show(activity.getWindow().getDecorView(), "");
    }

    static void show(View view, String indent) {
        // Returning here also skips every child, so a hidden group hides its whole subtree; this
        // applies to both INVISIBLE and GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are printed here; a view with empty text falls
        // through to the tag check.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view.getTag() != null && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " [" + view.getTag() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds one space of indent.
                show(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
