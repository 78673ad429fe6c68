/*
 * Toggles the static MainActivityPro player between playing and paused. It swaps the button icon,
 * tinted with the activity's titleColor, to show the action a tap now takes. On resume it posts
 * activity.progressUpdater to the handler.
 */
package app.ui;

import android.view.View;

import com.dexcoding.asinsong.R;
import com.evneno.singer.MainActivityPro;

import b.i.b.AppHelper;

public class PlayPauseListener implements View.OnClickListener {
    public final MainActivityPro activity;
    public PlayPauseListener(MainActivityPro act) { activity = act; }
    @Override public void onClick(View v) {
        // The branch follows the player's own state, not a flag of its own, so the icon always
        // follows the real state.
        if (MainActivityPro.player.isPlaying()) {
            MainActivityPro.player.pause();
            activity.playButton.setImageDrawable(AppHelper.tintedDrawable(activity.appContext, R.drawable.ic_play_arrow, activity.titleColor));
        } else {
            // The pause icon is set before start, and the updater is posted after start.
            activity.playButton.setImageDrawable(AppHelper.tintedDrawable(activity.appContext, R.drawable.ic_pause, activity.titleColor));
            MainActivityPro.player.start();
            activity.handler.post(activity.progressUpdater);
        }
    }
}
