/*
 * Lets the user drag the playback seek bar without the periodic progressUpdater fighting the
 * thumb. The updater is removed on touch, the player seeks on release, and the updater is posted
 * again.
 */
package app.ui;

import android.widget.SeekBar;

import com.evneno.singer.MainActivityPro;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivityPro activity;
    public ProgressSeekListener(MainActivityPro act) { activity = act; }
    @Override public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {}
    @Override public void onStartTrackingTouch(SeekBar sb) {
        activity.handler.removeCallbacks(activity.progressUpdater);
    }
    @Override public void onStopTrackingTouch(SeekBar sb) {
        // The updater is removed again before seeking, so no update runs with the old position.
        activity.handler.removeCallbacks(activity.progressUpdater);
        int dur = MainActivityPro.player.getDuration() / 1000;
        // seek bar runs from 0 to 10000
        int progress = (int) (sb.getProgress() / 10000.0 * dur);
        // The target goes through whole seconds, so the seek is to a whole second.
        MainActivityPro.player.seekTo(progress * 1000);
        activity.handler.post(activity.progressUpdater);
    }
}
