/*
 * Robolectric tests of MainActivityPro, the player: the song list and its row buttons, downloads
 * from SongServer, playback controls, lyrics, the shake and keep-awake settings, the banner, the
 * menus and exiting. open() first builds and destroys a StartActivity so that
 * StartActivity.songsDir exists, copies a stub MP3 into it for each title that should count as
 * downloaded, then builds the player. The tests poll with real sleeps while advancing the main
 * looper, so background downloads and posted UI work both make progress. MainActivityPro.player is
 * static, so every assertion reads whichever player is current.
 */
package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dexcoding.asinsong.R;

import app.ui.SongInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    MainActivityPro activity;
    SongServer server;

    @Before
    public void setUp() {
        // Statics survive between tests, so the banner click flag is reset here.
        SplashActivity.adClicked = false;
        // Every data source gets a 5000 ms duration and no preparation delay, so any stub file
        // plays at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Reports external storage as mounted, so code that checks it goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Stops any server the test started, so the next test begins without one.
            server.stop();
        }
        SongServer.clearProxy();
    }

    /** Opens the home screen (which makes the songs folder), with these songs already in it, then the player. */
    void open(String... downloaded) throws Exception {
        // Only StartActivity's onCreate sets songsDir; destroying the activity right away runs
        // onDestroy, which clears its countdown flag.
        Robolectric.buildActivity(StartActivity.class).setup().destroy();
        for (String title : downloaded) {
            // Copies the same stub under each "<title>.mp3" name, so a row counts as downloaded by
            // its file name alone.
            Files.copy(Paths.get("stubs/songs/river_road.mp3"), new File(StartActivity.songsDir, title + ".mp3").toPath());
        }
        activity = Robolectric.buildActivity(MainActivityPro.class).setup().get();
        idle();
    }

    static void idle() {
        // Moves the paused main looper's clock forward 20 ms and runs every post that comes due,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep plus an idle, about 5 s in all, before the final
        // assertion fails the test.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    View row(int position, int view) {
        // getChildAt counts visible rows, so the position matches the song index only while the
        // list is scrolled to the top.
        return activity.listView.getChildAt(position).findViewById(view);
    }

    void click(int view) {
        activity.findViewById(view).performClick();
        idle();
    }

    String label() {
        return activity.songLabel.getText().toString();
    }

    @Test
    public void songListComesFromTheSheet() throws Exception {
        open("River Road");
        // Three songs are listed; River Road, copied in by open(), shows play while the other two
        // show download.
        assertEquals(3, activity.listView.getChildCount());
        assertEquals("Morning Light", ((TextView) row(0, R.id.item_name)).getText().toString());
        assertEquals("Singer", ((TextView) row(0, R.id.item_desc)).getText().toString());
        assertEquals("download", row(0, R.id.btnDynamic).getTag());
        assertEquals("play", row(1, R.id.btnDynamic).getTag());
        assertEquals("Evening Bells", ((TextView) row(2, R.id.item_name)).getText().toString());
    }

    @Test
    public void downloadSavesTheSongAndPlaysIt() throws Exception {
        server = new SongServer();
        open();
        row(0, R.id.btnDynamic).performClick();
        // The download shows a ProgressDialog that names the target file.
        ShadowProgressDialog progress = shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog());
        assertEquals("Downloading Morning Light.mp3", progress.getMessage().toString());
        // downloadTask is the adapter's latest AsyncTask; its status becomes FINISHED after
        // success, failure or cancel alike.
        waitFor(() -> activity.songAdapter.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        // 9822 bytes is the size the saved song is expected to have.
        assertEquals(9822, new File(StartActivity.songsDir, "Morning Light.mp3").length());
        // Once saved, the row goes straight to its playing state.
        assertEquals("stop", row(0, R.id.btnDynamic).getTag());
        assertTrue(MainActivityPro.player.isPlaying());
        assertEquals("Morning Light", label());
    }

    @Test
    public void downloadFinishingOffScreenStillPlays() throws Exception {
        server = new SongServer();
        // The latch holds back the server's reply until it is released, so the test can act in the
        // middle of a download.
        server.gate = new CountDownLatch(1);
        open();
        for (int i = 0; i < 30; i++) {
            // Thirty more songs make 33 rows, enough that selecting row 32 moves row 0 off screen,
            // where its view can be reused.
            activity.songs.add(new SongInfo("Extra " + i, "", 0, false));
        }
        activity.songAdapter.notifyDataSetChanged();
        idle();
        row(0, R.id.btnDynamic).performClick();
        activity.listView.setSelection(32);
        idle();
        server.gate.countDown();
        waitFor(() -> activity.songAdapter.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(MainActivityPro.player.isPlaying());
        // State 2 is the playing state, whose tag is "stop", so the song's own record was updated
        // even with no view on screen for it.
        assertEquals(2, activity.songs.get(0).state);
    }

    @Test
    public void cancelledDownloadLeavesNoFile() throws Exception {
        server = new SongServer();
        server.gate = new CountDownLatch(1);
        open();
        row(0, R.id.btnDynamic).performClick();
        File song = new File(StartActivity.songsDir, "Morning Light.mp3");
        // Waits until part of the file has been written.
        waitFor(() -> song.length() > 0);
        // Cancelling the progress dialog must remove the partial file and reset the row; this is
        // checked after the server is released.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        server.gate.countDown();
        assertFalse(song.exists());
        assertEquals("download", row(0, R.id.btnDynamic).getTag());
    }

    @Test
    public void failedDownloadsTellWhy() throws Exception {
        server = new SongServer();
        // The server is stopped before any click, so the download fails with an IOException whose
        // name appears in the toast.
        server.stop();
        open();
        row(0, R.id.btnDynamic).performClick();
        waitFor(() -> activity.songAdapter.downloadTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : IOException"));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click on the not-yet-downloaded second row is refused before
        // any task starts, and the row stays on download.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(1, R.id.btnDynamic).performClick();
        assertEquals("Slow or No internet.", ShadowToast.getTextOfLatestToast());
        assertEquals("download", row(1, R.id.btnDynamic).getTag());
    }

    @Test
    public void rowPlaysAndStops() throws Exception {
        open("Morning Light", "River Road");
        row(1, R.id.btnDynamic).performClick();
        idle();
        assertTrue(MainActivityPro.player.isPlaying());
        assertEquals("River Road", label());
        // The playback controls show while a song plays and become INVISIBLE, not GONE, once it
        // stops.
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());
        assertEquals("stop", row(1, R.id.btnDynamic).getTag());
        row(1, R.id.btnDynamic).performClick();
        idle();
        assertFalse(MainActivityPro.player.isPlaying());
        assertEquals(View.INVISIBLE, activity.controlsLayout.getVisibility());
        assertEquals("play", row(1, R.id.btnDynamic).getTag());
    }

    @Test
    public void unplayableSongTellsWhyAndBackStillExits() throws Exception {
        open("Morning Light");
        // Set after open(), so only sources loaded from now on fail; with no media info the shadow
        // player cannot load them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        row(0, R.id.btnDynamic).performClick();
        idle();
        // Back must still exit the app even after the failed start.
        activity.onBackPressed();
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("Cannot play Morning Light.mp3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPauseNextAndPreviousWrap() throws Exception {
        open("Morning Light", "River Road");
        row(0, R.id.btnDynamic).performClick();
        // btn_play toggles between pause and play on the current player.
        click(R.id.btn_play);
        assertFalse(MainActivityPro.player.isPlaying());
        click(R.id.btn_play);
        assertTrue(MainActivityPro.player.isPlaying());
        // Kept so the test can check that skipping releases the old player.
        MediaPlayer first = MainActivityPro.player;
        click(R.id.btn_next);
        // END is the shadow state after release(), which shows that next replaces the player
        // instead of reusing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("River Road", label());
        // With two downloaded songs, next from index 1 wraps to 0, and previous from 0 wraps back
        // to 1.
        click(R.id.btn_next);
        assertEquals(0, activity.currentIndex);
        assertEquals("Morning Light", label());
        click(R.id.btn_prev);
        assertEquals(1, activity.currentIndex);
        assertEquals("River Road", label());
    }

    @Test
    public void repeatShuffleSeekAndTimes() throws Exception {
        open("Morning Light", "River Road");
        row(1, R.id.btnDynamic).performClick();
        click(R.id.btn_repeat);
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
        // Fires completion by hand; with repeat on, the same song starts again.
        shadowOf(MainActivityPro.player).invokeCompletionListener();
        assertEquals("River Road", label());
        click(R.id.btn_repeat);
        assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
        // With repeat off, completion moves on, wrapping from River Road to Morning Light.
        shadowOf(MainActivityPro.player).invokeCompletionListener();
        assertEquals("Morning Light", label());
        click(R.id.btn_shuffle);
        assertEquals("Shuffle ON", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.shuffleEnabled);

        activity.seekBar.setProgress(5000);
        // Seeking happens only when the touch ends, so the test calls the listener directly after
        // setting the progress.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.seekBar);
        idle();
        assertEquals("0:02", activity.currentTimeView.getText().toString());
        // The total comes from the 5000 ms duration given in setUp.
        assertEquals("0:05", activity.totalTimeView.getText().toString());
    }

    @Test
    public void lyricsPanelOpensResizesCopiesAndCloses() throws Exception {
        open();
        // btnDynamic2 toggles the lyrics panel, and lyrics need no download.
        Button lyricsButton = (Button) row(0, R.id.btnDynamic2);
        lyricsButton.performClick();
        TextView lyrics = (TextView) row(0, R.id.tvLyrics);
        assertEquals(View.VISIBLE, row(0, R.id.llLyrics).getVisibility());
        assertTrue(lyrics.getText().toString().contains("Morning light upon the hill,"));
        float size = lyrics.getTextSize();
        row(0, R.id.btnPlus).performClick();
        // Each plus or minus step changes the text size by 2 pixels.
        assertEquals(size + 2, lyrics.getTextSize(), 0.01);
        row(0, R.id.btnMinus).performClick();
        assertEquals(size, lyrics.getTextSize(), 0.01);
        row(0, R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(lyrics.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        lyricsButton.performClick();
        // A second click hides the panel as GONE.
        assertEquals(View.GONE, row(0, R.id.llLyrics).getVisibility());

        row(2, R.id.btnDynamic2).performClick();
        // The third song has no lyrics, so its panel shows this text.
        assertEquals("lyrics not found.", ((TextView) row(2, R.id.tvLyrics)).getText().toString());
    }

    @Test
    public void shakePausesAndAwakeHoldsWakeLock() throws Exception {
        // Both settings are stored before open(), so the player reads them when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", 0).edit()
                .putBoolean("shake", true).putBoolean("awake", true).apply();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric provides no sensors by default, so an accelerometer is added for the player
        // to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        open("Morning Light");
        // Keep-awake takes effect as a wake lock that is held as soon as the player opens.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        row(0, R.id.btnDynamic).performClick();
        // An x-axis reading of 30 counts as a shake: playback stops and a toast says why.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {30, 0, 0}).build());
        assertFalse(MainActivityPro.player.isPlaying());
        assertEquals("Shake event detected. Music Stop.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerClickMarksTitle() throws Exception {
        open();
        activity.adView.performClick();
        // A banner click on the player adds a full stop to the action bar title and is counted
        // once.
        assertEquals("Singer.", activity.getActionBar().getTitle().toString());
        assertTrue(SplashActivity.adClicked);
        assertEquals(1, activity.getSharedPreferences("SETTINGS", 0).getInt("total_clicked", 0));
    }

    @Test
    public void fabRatesMenuSharesAndHomeExits() throws Exception {
        open("Morning Light");
        // The floating button opens the rating dialog.
        click(R.id.fab);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing() && rating.findViewById(R.id.ratingBar) != null);

        // Menu items are passed in directly as RoboMenuItem instead of coming from an inflated
        // menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.shareapp));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.dexcoding.asinsong",
                share.getStringExtra(Intent.EXTRA_TEXT));

        row(0, R.id.btnDynamic).performClick();
        // Home stops playback before the process is killed.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(MainActivityPro.player.isPlaying());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void playlistHoldsDownloadedSongsAndIndexesTheClickedOne() throws Exception {
        open();
        // States 1 and 2 mark downloaded songs, so songs 1, 3 and 4 form a playlist of 3 in list
        // order, with song3 at index 1.
        int[] states = {0, 1, 0, 2, 1};
        activity.songs = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            activity.songs.add(new SongInfo("song" + i, "", states[i], false));
        }
        List<SongInfo> playlist = MainActivityPro.buildPlaylist(activity, "song3");
        assertEquals(3, playlist.size());
        assertEquals(1, activity.currentIndex);
        assertEquals("song3", playlist.get(1).title);
        // A title that matches no song leaves currentIndex unchanged at 1.
        MainActivityPro.buildPlaylist(activity, "");
        assertEquals(1, activity.currentIndex);
    }

    @Test
    public void rowStateCodesPickIconAndTag() throws Exception {
        open();
        Button button = new Button(activity);
        String[] tags = {"download", "play", "stop", "downloading"};
        int[] icons = {R.drawable.ic_baseline_arrow_downward_24, R.drawable.ic_play_arrow,
                R.drawable.ic_stop, R.drawable.ic_baseline_arrow_downward_24_red};
        // Codes 0 to 3 map to download, play, stop and downloading, each with its own icon; the
        // downloading state uses the red arrow.
        for (int state = 0; state < 4; state++) {
            activity.setDownloadState(button, state);
            assertEquals(tags[state], button.getTag());
            assertEquals(icons[state], shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }
}
