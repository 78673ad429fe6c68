/*
 * Counts a StartActivity down once per second on a background thread. Each tick is posted to the
 * activity's handler, so the counter and the views change only on the UI thread. When secondsLeft
 * drops below zero, the ready text (with SplashActivity.adSuffix) and the start button label are
 * shown. countdownRunning is then cleared, which ends this loop.
 */
package app.ui;

import com.dexcoding.asinsong.R;
import com.evneno.singer.SplashActivity;
import com.evneno.singer.StartActivity;

public class CountdownTask implements Runnable {
    public final StartActivity activity;

    public CountdownTask(StartActivity act) { activity = act; }

    @Override
    public void run() {
        // The loop reads countdownRunning on this thread, while the posted runnable clears it on
        // the UI thread. One more sleep and tick can happen after the flag changes.
        while (activity.countdownRunning) {
            try {
                // Any exception, including an interrupt, is caught below, so the loop goes on
                // until the flag is cleared.
                Thread.sleep(1000);
                activity.handler.post(new Runnable() {
                    @Override public void run() {
                        // Starting at 3, ticks show "2 sec", "1 sec" and "0 sec", and the fourth
                        // tick goes to -1 and shows the ready text.
                        activity.secondsLeft--;
                        if(activity.secondsLeft < 0) {
                            String text = activity.getString(R.string.app_name) + " Songs HD (App is ready)" + SplashActivity.adSuffix;
                            activity.statusText.setText(text);
                            activity.startButton.setText(R.string.btn_start);
                            activity.countdownRunning = false;
                        } else {
                            String timer = activity.secondsLeft + " sec";
                            String text = activity.getString(R.string.app_name) + " Songs HD (" + timer + ")";
                            activity.statusText.setText(text);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
