/*
 * Reads a song list from a spreadsheet asset, shows it in a list whose rows download, play or stop
 * a song and show its lyrics, and plays downloaded MP3 files with one static MediaPlayer. Each
 * SongInfo carries a state code (0 not downloaded, 1 downloaded, 2 playing, 3 downloading), which
 * setDownloadState turns into a button icon and tag. The row click switch reads that tag, changes
 * the state and calls buildPlaylist and playSong. buildPlaylist copies the downloaded and playing
 * songs into playlist and sets currentIndex, and playSong, its completion listener and
 * controlClick move through playlist by that index. A Handler reposts progressUpdater every 100 ms
 * to keep the seek bar and time labels current, an accelerometer listener pauses playback on a
 * shake, and DownloadTask fetches a file in the background before refreshRow updates the row and
 * may start playing it.
 */
package com.evneno.singer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.AppCompatActivity;
import b.i.b.AppHelper;
import b.i.c.ContextCompat;

import app.ui.DialogHelper;
import app.ui.MainAdListener;
import app.ui.PlayPauseListener;
import app.ui.PlayerViews;
import app.ui.ProgressCancelListener;
import app.ui.ProgressSeekListener;
import app.ui.SongInfo;
import app.ui.TimeFormatter;

import c.c.b.a.a.AdRequest;
import c.c.b.a.a.AdSize;
import c.c.b.a.a.AdView;

import com.dexcoding.asinsong.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class MainActivityPro extends AppCompatActivity {
    public TimeFormatter timeFormatter;
    public Activity activity;
    public Context appContext;
    /**
     * Static, so a player made by an earlier instance of this activity is still reachable here;
     * onCreate stops it before it assigns a new one.
     */
    public static MediaPlayer player;

    public ListView listView;
    /**
     * Asset read in onCreate: the first row of each sheet is skipped as headers, column 0 holds
     * the title and column 1 the URL.
     */
    public String songListFile = "songlist.xls";
    /**
     * Every song from the spreadsheet, in sheet and row order. These positions are the list view
     * positions that the adapter and refreshRow use.
     */
    public List<SongInfo> songs = new ArrayList<>();
    /**
     * Holds only songs in state 1 or 2, rebuilt by buildPlaylist. currentIndex, playSong and the
     * next, previous and completion logic index into this list, not into songs.
     */
    public List<SongInfo> playlist = new ArrayList<>();
    /**
     * Position within playlist of the song that is playing or was last chosen.
     */
    public int currentIndex;
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs on the
     * UI thread and may update views.
     */
    public final Handler handler = new Handler();

    // Playing Song Details
    public PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView songLabel;
    public SongAdapter songAdapter;
    public int titleColor;
    public int backgroundColor;
    public View rootView;
    public FloatingActionButton playButton;
    public SeekBar seekBar;

    // Ratings dialog
    public DialogHelper ratingDialog;
    public FloatingActionButton ratingButton;

    // Shuffle variables
    public boolean shuffleEnabled = false;

    // Repeat variables
    public boolean repeatEnabled = false;

    // Hide and show controls buttons
    public LinearLayout controlsLayout;
    /**
     * Scratch field reused by showControls and hideControls for whichever view's params they are
     * editing.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public View bottomView;

    public SensorManager sensorManager;

    /**
     * Shake filter state. onCreate starts both accelerations at Earth gravity and shakeLevel at
     * 10, just under the threshold of 12.
     */
    public float previousAcceleration;
    public float currentAcceleration;
    public float shakeLevel;

    /**
     * Pauses playback when a shake is detected, but only if SplashActivity.shakeEnabled is set and
     * a song is playing.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float xValue = event.values[0];
            float yValue = event.values[1];
            float zValue = event.values[2];

            // The magnitude of the acceleration vector stays near gravity, about 9.81, while the
            // phone is at rest, so delta then stays near zero.
            previousAcceleration = currentAcceleration;
            currentAcceleration = (float) Math.sqrt(xValue * xValue + yValue * yValue
                    + zValue * zValue);
            float delta = currentAcceleration - previousAcceleration;
            // The level decays by ten percent per event and adds the change: 10 * 0.9 + 4 = 13
            // passes the threshold of 12, while steady readings let it fall toward zero.
            shakeLevel = shakeLevel * 0.9f + delta;

            // Make this higher or lower according to how much
            // motion you want to detect
            if (shakeLevel > 12) {
                if (SplashActivity.shakeEnabled) {
                    if (player.isPlaying()) {
                        player.pause();
                        // The button switches to the play icon, tinted with the theme title color,
                        // so it shows that playback is paused.
                        playButton.setImageDrawable(AppHelper.tintedDrawable(appContext,
                                R.drawable.ic_play_arrow, titleColor));
                        Snackbar.i(rootView,
                                "Shake event detected. Music Stop.", Snackbar.LENGTH_SHORT).j();
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    // Main Advertisements
    public FrameLayout adContainer;
    /**
     * Stays null unless the runnable posted in onCreate built an ad; onDestroy, onPause and
     * onResume check for null before using it.
     */
    public AdView adView;

    /**
     * Reposts itself every 100 ms once started. playSong posts it when a song starts, and
     * updateProgress changes nothing while the player is not playing.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 100); // 0.1 second
        }
    };

    /**
     * Displays the control buttons.
     */
    public static void showControls(MainActivityPro activity) {
        activity.controlsLayout.setVisibility(View.VISIBLE);
        // The list is placed between the ad container and the controls row, and the rating button
        // above the controls, so the visible controls cover neither.
        activity.layoutParams = (RelativeLayout.LayoutParams) activity.listView.getLayoutParams();
        activity.layoutParams.addRule(RelativeLayout.ABOVE, R.id.Linear_Controls);
        activity.layoutParams.addRule(RelativeLayout.BELOW, R.id.ad_view_container);
        activity.listView.setLayoutParams(activity.layoutParams);
        activity.layoutParams = (RelativeLayout.LayoutParams) activity.ratingButton.getLayoutParams();
        activity.layoutParams.addRule(RelativeLayout.ABOVE, R.id.Linear_Controls);
        activity.ratingButton.setLayoutParams(activity.layoutParams);
    }

    /**
     * Hides the control buttons.
     */
    public final void hideControls() {
        // INVISIBLE keeps the row's space. Calling addRule(ABOVE) with no anchor drops the anchor
        // set by showControls, and the rating button is anchored above the bottom view instead.
        controlsLayout.setVisibility(View.INVISIBLE);
        layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ad_view_container);
        listView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) ratingButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.viewBottom);
        ratingButton.setLayoutParams(layoutParams);
    }

    /**
     * Copies each song in state 1 or 2, in songs order. With a non-empty title, currentIndex
     * becomes that title's position in the new list, not in songs: with states [0,1,2,1] and the
     * fourth song's title, i reaches 3 and currentIndex becomes 2. An empty title leaves
     * currentIndex unchanged.
     */
    public static List buildPlaylist(MainActivityPro activity, String songTitle) {
        List<SongInfo> playlist = new ArrayList<>();
        int i = 0;
        for (SongInfo el : activity.songs) {
            if (el.state == 1 || el.state == 2) {
                i++;
                if (!songTitle.isEmpty()) {
                    if (el.title.equals(songTitle)) {
                        // Update current index base on where the song clicked.
                        // Deduct 1 from index to start playing with 0.
                        activity.currentIndex = i - 1;
                    }
                }
                // Entries are new SongInfo objects, so playlist and songs hold different instances
                // for the same song; playSong matches them by title.
                SongInfo newSongInfo =
                        new SongInfo(el.title, el.url, el.state, el.lyricsShown);
                playlist.add(newSongInfo);
            }
        }
        return playlist;
    }

    @Override
    public void onBackPressed() {
        if (player.isPlaying()) {
            player.stop();
        }
        ExitHelper.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.loadSettings(this);
        setContentView(R.layout.activity_mainpro);

        listView = findViewById(R.id.listView);
        adContainer = findViewById(R.id.ad_view_container);
        // Runs after the container is laid out. The ad view is added only when noAds and adClicked
        // are false and adsEnabled is true; otherwise the container is left empty.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.removeAllViews();
                if (!SplashActivity.noAds && SplashActivity.adsEnabled && !SplashActivity.adClicked) {
                    adView = new AdView(MainActivityPro.this.getApplicationContext());
                    adView.setAdUnitId(SplashActivity.adUnitId);
                    adContainer.addView(adView);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float widthPixels = outMetrics.widthPixels;
                    float density = outMetrics.density;
                    // Ad width in density-independent units: 1080 px at density 2.75 gives 392
                    // after the int cast.
                    int adWidth = (int) (widthPixels / density);
                    AdSize adSize = AdSize.a(MainActivityPro.this, adWidth);
                    adView.setAdSize(adSize);
                    // start loading ads here...
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(adRequestBuilder);
                    adView.setVisibility(View.VISIBLE);
                    adView.b(adRequest);
                    adView.setAdListener(new MainAdListener(MainActivityPro.this));
                }
            }
        });
        // Set parent activity and context.
        activity = MainActivityPro.this;
        appContext = getApplicationContext();

        /* Set actionbar title */
        if (SplashActivity.adClicked) {
            // The app name gets a trailing dot only when SplashActivity.adClicked is set.
            Objects.requireNonNull(p()).m(getString(R.string.app_name) + ".");
        }
        Objects.requireNonNull(p()).i(true);
        p().j(true);
        p().k(R.mipmap.ic_launcher);

        titleColor = AppHelper.themeColor(this, R.attr.titleTextColor);
        backgroundColor = AppHelper.themeColor(this, R.attr.colorBackgroundFloating);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Registered here and again in onResume, and unregistered in onPause.
        Objects.requireNonNull(sensorManager).registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Both accelerations start at gravity, so the first event gives a small delta, and the
        // level starts below the threshold of 12.
        shakeLevel = 10;
        currentAcceleration = SensorManager.GRAVITY_EARTH;
        previousAcceleration = SensorManager.GRAVITY_EARTH;

        // Taken only when keepAwake is set. The ten-minute timeout makes the lock lapse by itself
        // after that time.
        if (SplashActivity.keepAwake) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Creating wakelock instance.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
            // Activating wakelock
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        }

        // Rows are collected in a local list and assigned to songs afterwards. On any read failure
        // the catch keeps the rows already added.
        List<SongInfo> songs1 = new ArrayList<>();
        try {
            // Load workbook
            Workbook w = Workbook.getWorkbook(getAssets().open(songListFile));
            // Rows from all sheets are appended in order, so positions in songs run across sheet
            // boundaries.
            for (int sheetIndex = 0; sheetIndex < w.getNumberOfSheets(); sheetIndex++) {
                Sheet sheet = w.getSheet(sheetIndex);
                // The first row holds the headers
                for (int j = 1; j < sheet.getRows(); j++) {
                    String title = "";
                    String url = "";
                    // k counts columns in step with i. Only columns 0 and 1 are read, and any
                    // further columns are ignored.
                    int k = 0;
                    for (int i = 0; i < sheet.getColumns(); i++) {
                        // A blank cell comes back as an empty cell, so the text read gives an
                        // empty title or url.
                        Cell cell = sheet.getCell(i, j);
                        if (k == 0) {
                            // First column
                            title = cell.getContents().trim();
                        } else if (k == 1) {
                            // Second column
                            url = cell.getContents();
                        }
                        k++;
                    }
                    // State 1 if title.mp3 already exists in StartActivity.songsDir, otherwise 0;
                    // lyrics start hidden.
                    SongInfo sInfo = new SongInfo(title, url, AppHelper.fileExists(StartActivity.songsDir, title + ".mp3") ? 1 : 0, false);
                    songs1.add(sInfo);
                }
            }
        } catch (Exception e) {
            // Keep the songs read so far.
        }
        /* Store arraylist to another variable and never change upon process */
        songs = songs1;

        rootView = findViewById(R.id.parent_view);
        ratingButton = findViewById(R.id.fab);
        controlsLayout = findViewById(R.id.Linear_Controls);
        bottomView = findViewById(R.id.viewBottom);
        // hideControls needs listView, ratingButton and controlsLayout looked up first, which is
        // why it comes after these lookups.
        hideControls();

        // The adapter keeps the same list object as songs, so set calls on songs show up after
        // notifyDataSetChanged.
        songAdapter = new SongAdapter(getApplicationContext(), R.layout.list_item, songs);
        listView.setAdapter(songAdapter);

        seekBar = findViewById(R.id.seek_song_progressbar);
        playButton = findViewById(R.id.btn_play);
        seekBar.setProgress(0);
        // A range of 10000 gives finer steps than 100; updateProgress scales the played fraction
        // to this range.
        seekBar.setMax(10000);
        songLabel = findViewById(R.id.songLabel);
        // song current duration label
        currentTimeView = findViewById(R.id.tv_song_current_duration);
        // song total duration label
        totalTimeView = findViewById(R.id.total_duration);
        // check if already playing a song
        if (player != null) {
            // The static player from an earlier instance is stopped before a new MediaPlayer
            // replaces it.
            player.stop();
        }

        // Mediaplayer
        player = new MediaPlayer();
        player.setVolume(100, 100);
        timeFormatter = new TimeFormatter();
        // Selectable player progress bar
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(MainActivityPro.this));

        /* Update timer on player play button */
        updateProgress();
        playButton.setOnClickListener(new PlayPauseListener(MainActivityPro.this));
    }


    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask {
        public SongInfo songInfo;
        public int pos;

        public InputStream inputStream = null;
        public OutputStream outputStream = null;

        public DownloadTask(Context context, int position, SongInfo songInfo, String dlAudio) {

            this.context = context;
            this.pos = position;
            this.songInfo = songInfo;
        }

        public ProgressDialog progressDialog;
        public Context context;
        public PowerManager.WakeLock wakeLock;
        public PowerManager powerManager;
        public String url;
        public String extension;
        public File outputFile;
        /**
         * Checked before each chunk is written. The read loop also sets it when isCancelled()
         * reports true, and refreshRow deletes the partial file when it is set.
         */
        public boolean cancelled;

        @Override
        public Object doInBackground(Object[] params) {
            // params[0] is the URL and params[1] the file extension, in the order the row's
            // download click passes them.
            url = params[0].toString();
            extension = params[1].toString();
            String songTitle = songInfo.title;
            //download the file
            try {
                URL url = null;
                try {
                    url = new URL(this.url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int fileLength = connection.getContentLength();

                Log.d("ANDRO_ASYNC", "Length of file: " + fileLength);

                // download the file
                inputStream = new BufferedInputStream(url.openStream(), 8192);

                int count;
                long total = 0;
                int bufferSize = 1024 * 1024;
                inputStream = connection.getInputStream();
                // Output goes straight to the final name, so a partial file has the same name as a
                // complete one; this is why refreshRow deletes it after a cancel.
                outputFile = new File(StartActivity.songsDir, songTitle + extension);
                outputStream = new FileOutputStream(outputFile);
                byte[] data = new byte[bufferSize];

                // Reads up to 1 MB per call; read returns -1 at the end of the stream.
                while ((count = inputStream.read(data)) != -1) {
                    // check if the asynctask was cancelled
                    if (cancelled) {
                        break;
                    }
                    if (isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        // The percentage is computed in long arithmetic, so large byte counts do
                        // not overflow: 2,500,000 of 5,000,000 bytes gives 50.
                        String totalDownloaded = String.valueOf((int) (total * 100 / fileLength));
                        // only if total length is known
                        publishProgress(totalDownloaded);
                    }
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (MalformedURLException e) {
                return "Error : MalformedURLException " + e;
            } catch (IOException e) {
                return "Error : IOException " + e;
            } catch (Exception e) {
                return "Error : Please check your internet connection " + e;
            } finally {
                // make sure resources get cleaned up
                closeStreams();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object objResult) {
            // A null result means the loop finished or was cancelled, and refreshRow settles the
            // state; any other value is an error message.
            String result = (String) objResult;
            wakeLock.release();
            progressDialog.dismiss();
            if (result != null) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            } else {
                // Set to play only if downloaded.
                refreshRow(pos);
            }
        }

        /**
         * Settles the song's state after a download: 0 if no title.mp3 exists, or if the download
         * was cancelled (the partial file is then deleted), otherwise 1. It writes songInfo back
         * into songs, refreshes the adapter, and for a completed song either adds it to the
         * playlist while another song plays or starts it at once.
         */
        public final void refreshRow(int pos) {
            ListView listView = MainActivityPro.this.listView;
            int firstPosition = listView.getFirstVisiblePosition();
            // getChildAt takes an index among the visible children, so the list position is
            // shifted by the first visible one: position 12 with row 10 at the top is child 2.
            int wantedChild = pos - firstPosition;
            // A row scrolled off screen has no view; notifyDataSetChanged below then binds its
            // icon and tag from songInfo when it comes back.
            View rowView = listView.getChildAt(wantedChild);
            Button playStop = rowView != null ? rowView.findViewById(R.id.btnDynamic) : null;

            // Checks for .mp3, the extension the download click passes to the task.
            if (!AppHelper.fileExists(StartActivity.songsDir, songInfo.title + ".mp3")) {
                songInfo.state = 0;
                if (playStop != null) {
                    playStop.setTag("download");
                }
            } else {
                if (!cancelled) {
                    songInfo.state = 1;
                    if (playStop != null) {
                        playStop.setTag("play");
                    }
                } else {
                    // Remove the partially downloaded file.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    songInfo.state = 0;
                    if (playStop != null) {
                        playStop.setTag("download");
                    }
                }
            }
            // Set the correct image to play, stop, download and downloading.
            if (playStop != null) {
                setDownloadState(playStop, songInfo.state);
            }
            MainActivityPro activity = MainActivityPro.this;
            String tempTitle = songInfo.title;
            // swap arraylist
            activity.songs.set(pos, songInfo);
            int i = 0;
            for (SongInfo el : activity.songs) {
                i++;
                if (el.title.equals(tempTitle)) {
                    // swap arraylist
                    activity.songs.set(i - 1, songInfo);
                }
            }
            // Refresh Adpapter
            songAdapter.notifyDataSetChanged();
            // State 1 here means the file exists and the download was not cancelled.
            if (songInfo.state == 1) {
                if (player.isPlaying()) {
                    // set song exists
                    songInfo.state = 1;
                    // The empty title leaves currentIndex unchanged and only adds the new song to
                    // playlist.
                    playlist = buildPlaylist(MainActivityPro.this, "");
                    Toast.makeText(context, songInfo.title + " downloaded and ready to play.", Toast.LENGTH_SHORT).show();
                } else {
                    // media player is not playing song play immediately
                    showControls(MainActivityPro.this);
                    // State 2 marks the row as playing; buildPlaylist then sets currentIndex to
                    // this title's position, which playSong reads.
                    songInfo.state = 2;
                    playlist = buildPlaylist(MainActivityPro.this, songInfo.title);
                    playSong(currentIndex);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Stays indeterminate until the first progress update, which arrives only when the
            // content length is known.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading " + songInfo.title + ".mp3");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The user can cancel the dialog; the cancel listener set below receives this task.
            progressDialog.setCancelable(true);

            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    DownloadTask.class.getName());
            // Activating wakelock
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            progressDialog.show();
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }

        @Override
        public void onProgressUpdate(Object[] objTotalDownloaded) {
            // The value is the percentage string published by doInBackground.
            String totalDownloaded = objTotalDownloaded[0].toString();
            super.onProgressUpdate(objTotalDownloaded);
            //for determining what percentage has been downloaded
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            // Update the ProgressBar with the new value
            progressDialog.setProgress(Integer.parseInt(totalDownloaded));
        }

        //close the outputstream and inputstreams
        public void closeStreams() {
            // The null checks cover a failure before either stream was opened; IOException from
            // close is ignored.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Binds each row of songs: the title, the app name, the lyrics panel, the action button icon
     * for the state code and the row background, and attaches all click listeners. getCount and
     * getItem read the list passed to the constructor, which onCreate sets to the activity's
     * songs.
     */
    public class SongAdapter extends ArrayAdapter {

        public View rowView;
        /**
         * Holds the most recently started download.
         */
        public DownloadTask downloadTask;
        public int layoutId;
        public final List<SongInfo> songs;

        public SongAdapter(Context context, int textViewResourceId, List<SongInfo> songs) {
            super(context, textViewResourceId, songs);
            layoutId = textViewResourceId;
            this.songs = songs;
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        /**
         * Rows are reused for other songs, so every listener is attached again on each bind and
         * captures this row's song and holder. The lyrics panel is shown only when lyricsShown is
         * set and the lyrics text is not ".".
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SongInfo song = songs.get(position);
            rowView = convertView;
            final PlayerViews holder;
            // A new row is inflated and its views are looked up once into a PlayerViews holder
            // kept as the row tag; a recycled row reuses that holder.
            if (convertView == null) {
                LayoutInflater rowInflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                rowView = rowInflater.inflate(layoutId, parent, false);
                holder = new PlayerViews();
                ImageView songIcon = rowView.findViewById(R.id.item_icon);
                holder.nameView = rowView.findViewById(R.id.item_name);
                holder.descView = rowView.findViewById(R.id.item_desc);
                holder.actionButton = rowView.findViewById(R.id.btnDynamic);
                holder.lyricsButton = rowView.findViewById(R.id.btnDynamic2);
                holder.rowLayout = rowView.findViewById(R.id.llRow);
                holder.lyricsLayout = rowView.findViewById(R.id.llLyrics);
                holder.lyricsView = rowView.findViewById(R.id.tvLyrics);
                holder.plusButton = rowView.findViewById(R.id.btnPlus);
                holder.minusButton = rowView.findViewById(R.id.btnMinus);
                holder.copyView = rowView.findViewById(R.id.tvCopy);
                rowView.setTag(holder);
            } else {
                holder = (PlayerViews) convertView.getTag();
            }
            // Populate list from the selected array
            holder.nameView.setText(song.title);
            // The second line of every row shows the app name.
            holder.descView.setText(getString(R.string.app_name));
            // Show more controls to display song lyrics.
            // Display lyrics of the song chords on each line.
            if (song.lyricsShown && !(holder.lyricsView.getText().toString().equals("."))) {
                holder.lyricsLayout.setVisibility(View.VISIBLE);
                holder.lyricsButton.setBackground(ContextCompat.b(MainActivityPro.this.appContext, R.drawable.ic_baseline_notes_24_white));
            } else {
                holder.lyricsButton.setBackground(ContextCompat.b(MainActivityPro.this.appContext, R.drawable.ic_baseline_notes_24_black));
                holder.lyricsLayout.setVisibility(View.GONE);
            }
            // Initialize download button
            setDownloadState(holder.actionButton, song.state);
            // Remove background when at active state.
            if (song.state == 2) {
                holder.rowLayout.setBackgroundColor(backgroundColor);
            } else {
                holder.rowLayout.setBackground(ContextCompat.b(MainActivityPro.this.appContext, R.drawable.gradient_bg));
            }
            // Download, play or stop the song depending on the button state.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setDownloadState set this tag from the song's state on the last bind, so the
                    // click acts on that state.
                    switch (holder.actionButton.getTag().toString()) {
                        case "downloading":
                            // Sets the state to 0; the notify below then redraws the row with the
                            // download icon.
                            song.state = 0;
                            break;
                        case "play":
                            // Same sequence refreshRow uses for a finished download: mark the song
                            // as playing, rebuild playlist with currentIndex on this title, then
                            // play it.
                            showControls(MainActivityPro.this);
                            song.state = 2;
                            playlist = buildPlaylist(MainActivityPro.this, song.title);
                            playSong(currentIndex);
                            break;
                        case "stop":
                            // Returns the song to downloaded, hides the controls and stops
                            // playback; playlist and currentIndex stay as they are.
                            song.state = 1;
                            hideControls();
                            if (player.isPlaying()) {
                                player.stop();
                            }
                            break;
                        case "download":
                            // With no active network, or one that is neither connected nor
                            // connecting, a message is shown and nothing starts.
                            ConnectivityManager cm =
                                    (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            boolean connected = activeNetwork != null &&
                                    activeNetwork.isConnectedOrConnecting();
                            if (!connected) {
                                Snackbar.i(rootView, "Slow or No internet.", Snackbar.LENGTH_SHORT).j();
                                return;
                            }
                            // Check whether external storage is mounted for writing.
                            String state = Environment.getExternalStorageState();
                            boolean sdCardAvailable;
                            // Read-only media gets its own toast text; in either case the download
                            // does not start.
                            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(MainActivityPro.this,
                                        !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) ? "SD card is not available."
                                                : "SD card is ready only.", Toast.LENGTH_LONG).show();
                                sdCardAvailable = false;
                            } else {
                                sdCardAvailable = true;
                            }
                            if (!sdCardAvailable) {
                                Snackbar.i(rootView, "SD card NOT present.", Snackbar.LENGTH_SHORT).j();
                                return;
                            }
                            Snackbar.i(rootView, StartActivity.songsDir.getAbsolutePath(), Snackbar.LENGTH_SHORT).j();
                            String filename = song.title + ".mp3";
                            File file = new File(StartActivity.songsDir, filename);
                            // Any file already at that path is deleted before the exists check and
                            // the new download.
                            file.delete();
                            if (!AppHelper.fileExists(StartActivity.songsDir, song.title + ".mp3")) {
                                // Start downloading and show the progress bar.
                                song.state = 3;
                                downloadTask = new DownloadTask(MainActivityPro.this.activity, position, song, "Audio");
                                // The task writes title.mp3, the name that refreshRow and playSong
                                // look for.
                                downloadTask.execute(song.url, ".mp3");
                            }
                            break;
                    }
                    // Redraws every row, so each icon and tag matches the state just set.
                    songAdapter.notifyDataSetChanged();
                }
            });
            // Show or hide the lyrics of the song.
            holder.lyricsButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onClick(View view) {
                    TextView tv = holder.lyricsView;
                    // Lyrics come from the asset SongAndLyrics/<title>.txt, so the file name must
                    // match the spreadsheet title after the trim.
                    String filename = song.title + ".txt";
                    String path = "SongAndLyrics/" + filename;
                    StringBuilder sb;
                    try {
                        InputStream is = MainActivityPro.this.getAssets().open(path);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line = reader.readLine();
                        int lineNumber = 0;
                        sb = new StringBuilder();
                        while (line != null) {
                            lineNumber++;
                            String color;
                            String lineF;
                            // Lines alternate colors: odd line numbers (lowest bit set) get the
                            // first color and even ones the second.
                            boolean hasBit = (lineNumber & 1) != 0;
                            if (hasBit) {
                                // Odd line
                                color = "##000000";
                            } else {
                                // Even line
                                color = "#1B5E20";
                            }
                            // Write chords and lyrics to the textview.
                            lineF = "<font color='" + color + "'>" + line + "</font><br>";
                            sb.append(lineF);
                            line = reader.readLine();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing asset leaves an empty builder, which the check below turns
                        // into the not-found text.
                        sb = new StringBuilder();
                    }
                    if (sb.toString().isEmpty()) {
                        sb.append("lyrics not found.");
                    }
                    tv.setText(Html.fromHtml(sb.toString()));
                    // Each click flips the panel and the lyricsShown flag together, so getView
                    // shows the same state when the row is rebound.
                    if (song.lyricsShown) {
                        holder.lyricsButton.setBackground(getDrawable(R.drawable.ic_baseline_notes_24_black));
                        holder.lyricsLayout.setVisibility(View.GONE);
                        song.lyricsShown = false;
                    } else {

                        holder.lyricsLayout.setVisibility(View.VISIBLE);
                        song.lyricsShown = true;
                        holder.lyricsButton.setBackground(getDrawable(R.drawable.ic_baseline_notes_24_white));
                    }
                }
            });
            // Increase the lyrics text size.
            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = holder.lyricsView;
                    // getTextSize returns pixels, so the new size is also set in pixels; each
                    // click adds 2 px, for example 42 to 44.
                    float tvSize = holder.lyricsView.getTextSize();
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize + 2);
                }
            });
            // Decrease the lyrics text size.
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = holder.lyricsView;
                    float tvSize = holder.lyricsView.getTextSize();
                    // Uses the same pixel units as the plus button and takes 2 px off per click.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize - 2);
                }
            });
            // Copy lyrics to clipboard.
            holder.copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Get a handle to the clipboard service.
                    String lyrics = holder.lyricsView.getText().toString();
                    ClipboardManager clipboard =
                            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(song.title, lyrics);
                    clipboard.setPrimaryClip(clip);
                    Snackbar.i(view, "Lyrics Copied to Clipboard", Snackbar.LENGTH_SHORT).j();
                }
            });
            return rowView;
        }
    }

    /**
     * Plays playlist[position]. It marks the matching title as state 2 in songs, redraws the rows,
     * releases the old player, creates one for songsDir/title.mp3, starts it and posts
     * progressUpdater. The completion listener then chooses the next song: the same index on
     * repeat, a random index on shuffle, otherwise the next index, wrapping to 0. Any failure ends
     * in a toast.
     */
    public void playSong(int position) {
        // Get next song according to listview position on main song list.
        SongInfo mysong = playlist.get(position);
        String tempTitle = mysong.title;
        int i = 0;
        for (SongInfo el : songs) {
            i++;
            // In one pass, songs in state 2 drop to 1 and songs whose title matches go to 2, so
            // the row that was playing loses its stop icon.
            if (el.state == 2) {
                // swap arraylist
                songs.get(i - 1).state = 1;
            }
            if (el.title.equals(tempTitle)) {
                // swap arraylist
                songs.get(i - 1).state = 2;
            }
        }
        // Refresh Adpapter
        songAdapter.notifyDataSetChanged();
        // display song title and artist on the notification area.
        songLabel.setText(mysong.title);
        songLabel.setSelected(true);
        // Start next song
        if (player != null) {
            // Get the next song and skip.
            if (player.isPlaying()) {
                player.stop();
            }
            // Frees the old player's decoder and audio resources before the next one is made.
            player.release();
        }
        try {
            // The path is built from the title, the same name the download wrote.
            Uri myUri = Uri.parse(StartActivity.songsDir.getPath() + "/" + mysong.title + ".mp3");
            player = MediaPlayer.create(getApplicationContext(), myUri);
            // MediaPlayer.create returns null when the file cannot be opened. An idle player then
            // stands in, so isPlaying still answers, and the catch turns this into a toast.
            if (player == null) {
                player = new MediaPlayer();
                throw new IOException("Cannot play " + mysong.title + ".mp3");
            }
            // player is set start playing
            player.start();
            // Changing Button Image to run Icon
            playButton.setImageDrawable(AppHelper.tintedDrawable(appContext,
                    R.drawable.ic_pause, titleColor));
            handler.post(progressUpdater);
            // On Song Playing completed
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Check for repeat is ON or OFF
                    if (repeatEnabled) {
                        // Repeat is ON play same song again
                        playSong(currentIndex);
                    } else if (shuffleEnabled) {
                        // Shuffle is ON play random song
                        int playlistLen = playlist.size();
                        Random rand = new Random();
                        // nextInt(n) returns 0 to n-1, for example 0 to 4 for five songs;
                        // repeating the current song is possible.
                        currentIndex = rand.nextInt(playlistLen);
                        playSong(currentIndex);
                    } else {
                        // Play next song
                        if (currentIndex < (playlist.size() - 1)) {
                            playSong(currentIndex + 1);
                            currentIndex = currentIndex + 1;
                        } else {
                            // Repeat from last item
                            playSong(0);
                            currentIndex = 0;
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Update timer on seekbar
     */
    public final void updateProgress() {
        // While paused or stopped, the labels and the bar keep their last values.
        if (player.isPlaying()) {
            long totalDuration = player.getDuration();
            long currentDuration = player.getCurrentPosition();
            // Displaying Total Duration time
            totalTimeView.setText(timeFormatter.formatTime(totalDuration));
            // Displaying time completed playing
            currentTimeView.setText(timeFormatter.formatTime(currentDuration));
            // Updating progress bar
            int progress = (int) ((double) currentDuration / (double) totalDuration * 10000.0);
            seekBar.setProgress(progress);
        }
    }


    @SuppressLint("NonConstantResourceId")
    public void controlClick(View v) {
        // Dispatches by view id to the repeat, next, previous, shuffle and rating actions.
        switch (v.getId()) {
            case R.id.btn_repeat:
                ImageButton repeatButton = (ImageButton) v;
                // toggleSelected flips the button's look apart from the flag; both start off, so
                // they stay in step.
                toggleSelected(repeatButton);
                if (repeatEnabled) {
                    repeatEnabled = false;
                    Snackbar.i(rootView, "Repeat OFF", Snackbar.LENGTH_SHORT).j();
                } else {
                    // make repeat to true
                    Snackbar.i(rootView, "Repeat ON", Snackbar.LENGTH_SHORT).j();
                    repeatEnabled = true;
                }
                break;
            case R.id.btn_next:
                player.stop();
                // Move to next song, wrapping around to the first one
                currentIndex = (currentIndex + 1) % playlist.size();
                playSong(currentIndex);
                break;
            case R.id.btn_prev:
                player.stop();
                // Check if next song is there or not
                if (currentIndex > 0) {
                    playSong(currentIndex - 1);
                    currentIndex = currentIndex - 1;
                } else {
                    // Play last song
                    playSong(playlist.size() - 1);
                    currentIndex = playlist.size() - 1;
                }
                break;
            case R.id.btn_shuffle:
                ImageButton shuffleButton = (ImageButton) v;
                toggleSelected(shuffleButton);
                if (shuffleEnabled) {
                    shuffleEnabled = false;
                    Snackbar.i(rootView, "Shuffle OFF", Snackbar.LENGTH_SHORT).j();
                } else {
                    // make shuffle to true
                    Snackbar.i(rootView, "Shuffle ON", Snackbar.LENGTH_SHORT).j();
                    shuffleEnabled = true;
                }
                break;
            case R.id.fab:
                // Try to RATE and get 5 STARS from the user. Thank you!
                ratingDialog = new DialogHelper(this);
                ratingDialog.showDialog(this, "Rating", "Please take a moment to give 5 stars to " +
                        getString(R.string.app_name) + " on Google Play. Thank you for your support.",
                        "NO, THANKS", "OK");
                break;
        }
    }

    public final void toggleSelected(ImageButton thisSB) {
        // The selection mark is a view tag keyed by the button's own id; null means the button is
        // not selected.
        String isSelected = (String) thisSB.getTag(thisSB.getId());

        // Add or remove the filter and selected tag, based on current chip state
        if (isSelected != null) {
            // A selected button goes back to white and loses the tag; an unselected one gets the
            // tag and the theme accent color.
            thisSB.setColorFilter(Color.WHITE);
            thisSB.setTag(thisSB.getId(), null);
        } else {
            thisSB.setTag(thisSB.getId(), "selected");
            thisSB.setColorFilter(AppHelper.themeColor(this, R.attr.colorAccent));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        if (item.getItemId() == R.id.shareapp) {
            // Shares a plain-text store link built from this package name, through a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getTitle());
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sendIntent, "Share link!"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // While paused the listener is unregistered, so shakes are detected only while this
        // activity is in the foreground; onResume registers it again.
        sensorManager.unregisterListener(sensorListener);
        super.onPause();
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public void onResume() {
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    /**
     * Maps the state code kept in SongInfo.state to an icon and a tag: 0 download, 1 play, 2
     * stop, anything else (3 while downloading) downloading. The tag chosen here is what the row's
     * click switch reads.
     */
    public void setDownloadState(Button button, int state) {
        int iconResId = -1;
        if (state == 0) {
            button.setTag("download");
            iconResId = R.drawable.ic_baseline_arrow_downward_24;
        } else if (state == 1) {
            iconResId = R.drawable.ic_play_arrow;
            button.setTag("play");
        } else if (state == 2) {
            iconResId = R.drawable.ic_stop;
            button.setTag("stop");
        } else {
            iconResId = R.drawable.ic_baseline_arrow_downward_24_red;
            button.setTag("downloading");
        }
        // The icon is applied as the button's background resource.
        button.setBackgroundResource(iconResId);
    }
}
