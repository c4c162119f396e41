/*
 * Shows the current track full screen and drives it through a MediaBrowserCompat connection to
 * MusicService: onStart connects, onConnected builds a MediaControllerCompat whose callbacks feed
 * updatePlaybackState, updateMediaDescription, updateDuration and updateContent, and onStop
 * disconnects and unregisters. One single-thread scheduler ticks once a second for playback
 * progress and for download polling, and each tick only posts a Runnable to the main-thread
 * handler, so the view work it triggers runs on the UI thread. The playback position drives the
 * seek bar and, when auto-scroll is on, scrolls the article text in proportion to the track.
 * Downloads of the media URI go through DownloadHelper and DownloadManager. Their status is
 * mirrored in the toolbar download item and a progress row, and completion arrives as an EventBus
 * StringHolder event. The background is a blurred drawable picked by AlbumRotator, replaced by
 * album art when a bitmap is found.
 */
package org.elmeno.mhradio.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.elmeno.mhradio.AlbumArtCache;
import org.elmeno.mhradio.ArticleRepository;
import org.elmeno.mhradio.DownloadCompleteReceiver;
import org.elmeno.mhradio.MusicService;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.data.StringHolder;
import org.elmeno.mhradio.util.AlbumRotator;
import org.elmeno.mhradio.util.AppPreferences;
import org.elmeno.mhradio.util.BitmapHelper;
import org.elmeno.mhradio.util.DownloadHelper;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.ShareHelper;

import protocol.Message;

/**
 * Full screen player activity.
 */
public class FullScreenPlayerActivity extends CastToolbarActivity {

    private static final String logTag = Logger.getTag(FullScreenPlayerActivity.class);

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so its
     * looper is the main looper and every post from the scheduler thread lands on the UI thread.
     */
    private final Handler handler = new Handler();


    private ImageView backgroundImage;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private SeekBar seekBar;
    private TextView contentText;

    private TextView titleText;
    private TextView subtitleText;
    private TextView castText;

    private ProgressBar loadingBar;
    private View controllersView;
    private ScrollView scrollView;
    /**
     * Scroll offset in pixels that scrollByProgress believes it has already applied; each step
     * scrolls only the difference from this value, and updateDuration resets it to 0 for a new
     * track.
     */
    private int scrollPosition;

    private Drawable playDrawable;
    private Drawable pauseDrawable;

    private View downloadingLayout;
    private ProgressBar downloadProgressBar;

    private MediaBrowserCompat mediaBrowser;
    private String mediaId;
    private String artUrl;
    private String contentUrl;
    private Message.Article article;
    /**
     * Track length in milliseconds from the metadata; it is the seek bar's max, and a value of 0
     * turns scrollByProgress into a no-op.
     */
    private int duration;
    private boolean autoScroll;
    private boolean favorite;

    private Uri mediaUri;
    /**
     * A value of 0 means the id is unknown, so startDownloadCheck looks it up by URI; a value of
     * -1 after startDownload is reported as a failure to enqueue.
     */
    private long downloadId;
    /**
     * Last DownloadManager status read by updateDownloadMenuItem; onDownloadClicked and
     * checkDownloadProgress compare against it.
     */
    private int downloadStatus;
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * Set by the next and previous buttons, which already rotated the background, so that the
     * following media id change does not rotate it a second time.
     */
    private boolean iconNeedsReset;

    /**
     * Last playback snapshot; updateProgress extrapolates the live position from it, and until it
     * is set no progress is drawn.
     */
    private PlaybackStateCompat playbackState;

    /**
     * Runs on the main thread because postProgressUpdate hands it to the handler instead of
     * running it on the scheduler thread.
     */
    private final Runnable progressUpdater = () -> updateProgress();

    @Override
    protected int getMenuResId() {
        return R.menu.fullscreen_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player);

        this.initializeToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black_24dp);
            getSupportActionBar().setTitle("");
        }

        backgroundImage = findViewById(R.id.background_image);
        // Shows the rotator's current drawable at once, before any track metadata is known;
        // loadArtwork may later replace it with album art.
        loadBackground(AlbumRotator.getInstance().getCurrent());

        // The same tint list is applied to both play and pause drawables, so swapping them in
        // updatePlaybackState keeps the button color.
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.full_screen_button_color));
        pauseDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.uamp_ic_pause_white_48dp);
        if (pauseDrawable != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTintList(pauseDrawable, colorStateList);
        }
        playDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.uamp_ic_play_arrow_white_48dp);
        if (playDrawable != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTintList(playDrawable, colorStateList);
        }
        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);


        playPauseButton = findViewById(R.id.play_pause);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        startTimeText = findViewById(R.id.startText);
        endTimeText = findViewById(R.id.endText);
        seekBar = findViewById(R.id.seekBar1);
        contentText = findViewById(R.id.textViewContent);

        titleText = findViewById(R.id.line1);
        subtitleText = findViewById(R.id.line2);
        castText = findViewById(R.id.line3);

        loadingBar = findViewById(R.id.progressBar1);
        controllersView = findViewById(R.id.controllers);
        scrollView = findViewById(R.id.scrollViewContent);
        downloadingLayout = findViewById(R.id.layoutDownloading);
        downloadProgressBar = findViewById((R.id.progressBarProgress));

        // Read from preferences so the menu check state in onCreateOptionsMenu and the scrolling
        // behavior match the last user choice.
        autoScroll = AppPreferences.getInstance(this).isAutoScroll();

        // let textview scroll
        contentText.setMovementMethod(new ScrollingMovementMethod());

        // buttons
        nextButton.setOnClickListener(view -> onNextClick(view));

        prevButton.setOnClickListener(view -> onPreviousClick(view));

        playPauseButton.setOnClickListener(view -> onPlayPauseClick(view));

        // While the thumb is dragged the scheduled progress updates are cancelled, so the ticks
        // don't pull the thumb back to the playback position. On release the service seeks to the
        // chosen millisecond and updates resume.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so it is divided by 1000 before formatting; for
                // example 125000 becomes 125 seconds and shows as 2:05.
                startTimeText.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this)
                        .getTransportControls()
                        .seekTo(seekBar.getProgress());
                startProgressUpdates();
            }
        });

        // Only update from the intent if we are not recreating from a config change:
        if (savedInstanceState == null) {
            readIntentDescription(getIntent());
        }
        // browserCallback is a field declared further down, but field initializers run before
        // onCreate, so it is already set here. The browser is only created here; connecting
        // happens in onStart.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                browserCallback, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Both items are synced from the current fields each time the menu is built, so a favorite
        // or scroll state set before the menu existed still shows correctly.
        MenuItem item = menu.findItem(R.id.item_favorite);
        if (item != null) {
            item.setTitle(favorite ? R.string.unfavorite : R.string.favorite);
        }
        item = menu.findItem(R.id.item_scroll);
        if (item != null) {
            item.setCheckable(true);
            item.setChecked(autoScroll);
            item.setTitle(autoScroll ? R.string.stop_scroll : R.string.scroll);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cancelProgressUpdates();
        // After shutdown, startProgressUpdates and startDownloadCheck see isShutdown and schedule
        // nothing, so late callbacks cannot start ticks on a dead executor.
        scheduler.shutdown();
    }

    // action bar menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.item_download) {
            onDownloadClicked();
            return true;
        } else if (id == R.id.item_favorite) {
            // Without a media id there is nothing to toggle, so the click is ignored. Otherwise
            // the local flag is flipped at once, without waiting for the service to confirm the
            // custom action.
            if (mediaId != null) {
                Bundle bundle = new Bundle();
                bundle.putString("org.elmeno.mhradio.MEDIAID", mediaId);

                MediaControllerCompat.getMediaController(FullScreenPlayerActivity.this)
                        .getTransportControls()
                        .sendCustomAction("org.elmeno.mhradio.FAVORITE", bundle);
                favorite = !favorite;
                updateFavoriteView();
            }
            return true;
        } else if (id == R.id.item_share) {
            if (article != null) {
                String html = article.getArticleHTML();
                if (html != null) {
                    // The share intent is built only to test whether any app can receive it; if
                    // none can, a snackbar explains it instead of sharing.
                    if (ShareHelper.createShareIntent(this, html, "text/plain") != null) {
                        ShareHelper.share(this, html);
                    } else {
                        Snackbar.make(controllersView, getString(R.string.no_share_app), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
            return true;
        } else if (id == R.id.item_scroll) {
            // The new choice is persisted right away and the menu item's check state and title are
            // flipped in place, without rebuilding the menu.
            autoScroll = !autoScroll;
            AppPreferences.getInstance(this).setAutoScroll(autoScroll);

            item.setChecked(autoScroll);
            item.setTitle(autoScroll ? R.string.stop_scroll : R.string.scroll);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mediaBrowser != null) {
            mediaBrowser.connect();
        }
        // Registration is paired with unregister in onStop, so onEvent receives download
        // completions only while the activity is started.
        EventBus.getDefault().register(this);
        // The completion receiver lives for the same started span as the EventBus registration.
        this.registerDownloadReceiver(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        // The controller set in connectController outlives the browser connection, so its callback
        // is removed here; onConnected registers it again after the next onStart.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(controllerCallback);
        }

        EventBus.getDefault().unregister(this);
        this.registerDownloadReceiver(false);
    }


    /**
     * Maps the current state to a single transport command: playing or buffering pauses, and
     * paused or stopped plays. Every other state, including connecting, skipping and error,
     * ignores the click. Progress ticks are started or stopped together with the command instead
     * of waiting for the state callback.
     */
    private void onPlayPauseClick(View view) {
        PlaybackStateCompat stateObj = MediaControllerCompat.getMediaController(this).getPlaybackState();
        if (stateObj != null) {
            @PlaybackStateCompat.State int state = stateObj.getState();
            MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(this).getTransportControls();
            switch (state) {
                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_PLAYING:
                    controls.pause();
                    this.cancelProgressUpdates();
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_STOPPED:
                    controls.play();
                    startProgressUpdates();
                    break;
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_CONNECTING:
                case PlaybackStateCompat.STATE_FAST_FORWARDING:
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                case PlaybackStateCompat.STATE_REWINDING:
                case PlaybackStateCompat.STATE_ERROR:
                    break;
                default:
                    Logger.verbose(logTag, "onClick with state ", stateObj.getState());
            }
        }
    }

    /**
     * The background is rotated here and iconNeedsReset is set, so the metadata change that
     * follows the skip keeps this image instead of rotating again in updateMediaDescription.
     */
    private void onNextClick(View v) {
        // this is for playback
        MediaControllerCompat.getMediaController(this).getTransportControls().skipToNext();
        iconNeedsReset = true;

        // this is for icon change
        int iconId = AlbumRotator.getInstance().next();
        loadBackground(iconId);
    }

    /**
     * Mirrors onNextClick in the other direction: the rotator steps back and the flag again
     * suppresses the rotation that the resulting metadata change would cause.
     */
    private void onPreviousClick(View v) {
        // this is for playback
        MediaControllerCompat.getMediaController(this).getTransportControls().skipToPrevious();
        iconNeedsReset = true;

        // this is for icon change
        int iconId = AlbumRotator.getInstance().previous();
        loadBackground(iconId);
    }

    /**
     * The drawable is turned into a bitmap, filtered by BitmapHelper, then blurred by Blurry at
     * radius 10 with sampling 4 under a white overlay of alpha 200 out of 255. A missing drawable
     * or image view leaves the current background untouched.
     */
    private void loadBackground(int drawableId) {
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, drawableId);
        if (drawable != null) {
            Bitmap bitmap = BitmapHelper.applyColorFilter(BitmapHelper.toBitmap(drawable), 1, 5, 1);
            if (backgroundImage != null) {
                jp.wasabeef.blurry.Blurry.Composer composer = jp.wasabeef.blurry.Blurry.with(this);
                composer.radius(10);
                composer.sampling(4);
                composer.color(Color.argb(200, 255, 255, 255));
                composer.from(bitmap).into(backgroundImage);
            }
        }
    }

    // handling download click
    private void onDownloadClicked() {
        // The checks run in order on the status last read by updateDownloadMenuItem. A running
        // download opens the cancel dialog, paused or pending only logs, and a finished download
        // only shows a snackbar.
        if (downloadStatus == DownloadManager.STATUS_RUNNING) {
            this.showAlertDialog(
                    this.getString(R.string.app_title),
                    this.getString(R.string.cancel_doanload_detail));
            return;
        }

        if (downloadStatus == DownloadManager.STATUS_PAUSED || downloadStatus == DownloadManager.STATUS_PENDING) {
            Logger.verbose(logTag, "download status: " + downloadStatus);
            return;
        }

        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            Snackbar.make(controllersView, R.string.audio_downloaded, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Only after the status checks does the code need a media URI and mounted external
        // storage; either missing aborts with a log entry and nothing visible to the user.
        if (mediaUri == null) {
            Logger.error(logTag, "Mp3Uri is null");
            return;
        }

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.error(logTag, "no media");
            return;
        }

        Logger.verbose(logTag, "download uri: ", mediaUri.toString());
        String notification = String.format(getString(R.string.audio_download), mediaUri.getLastPathSegment());
        Snackbar.make(controllersView, notification, Snackbar.LENGTH_SHORT).show();

        // put on asynchronous thread
        Thread thread = new Thread() {

            private void notifyResult() {
                // The id is -1 when startDownload could not enqueue the request. Any other id
                // refreshes the menu item and starts the one-second download polling.
                if (downloadId == -1) {
                    Snackbar.make(controllersView,
                            R.string.failed_to_add_to_download_queue, Snackbar.LENGTH_SHORT).show();
                } else {
                    updateDownloadMenuItem();
                    startDownloadCheck();
                }
            }

            @Override
            public void run() {
                downloadId = DownloadHelper.getInstance(FullScreenPlayerActivity.this)
                        .startDownload(mediaUri);

                //  update UI in UI thread
                runOnUiThread(
                        () -> notifyResult());
            }
        };
        thread.start();
    }

    /**
     * Called on the scheduler thread; it only posts downloadChecker so the cursor query and view
     * updates run on the main thread.
     */
    private void postDownloadCheck() {
        handler.post(downloadChecker);
    }

    /**
     * Same hop as postDownloadCheck, for the playback progress tick.
     */
    private void postProgressUpdate() {
        handler.post(progressUpdater);
    }

    // this is to handle mediaBrowser callback
    private final MediaBrowserCompat.ConnectionCallback browserCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    Logger.verbose(logTag, "onConnected");
                    MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
                    connectController(token);
                }
            };

    /**
     * Without metadata there is no track to show, so the activity finishes before installing the
     * controller. setMediaController must come before updatePlaybackState, which reads the cast
     * name from the activity's controller extras. The first snapshot and metadata are then applied
     * directly, since the registered callback only reports later changes.
     */
    private void connectController(MediaSessionCompat.Token tokenObj) {
        MediaControllerCompat controller = new MediaControllerCompat(this, tokenObj);
        if (controller.getMetadata() == null) {
            finish();
            return;
        }

        MediaControllerCompat.setMediaController(this, controller);
        controller.registerCallback(controllerCallback);
        PlaybackStateCompat stateObj = controller.getPlaybackState();

        this.updatePlaybackState(stateObj);
        final MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) {
            this.updateMediaDescription(metadata.getDescription());
            this.updateDuration(metadata);
            this.updateContent(metadata);
        }

        // One immediate update places the seek bar before the first tick; ticks only start when
        // the state is playing or buffering.
        updateProgress();
        if (stateObj != null && (stateObj.getState() == PlaybackStateCompat.STATE_PLAYING ||
                stateObj.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            this.startProgressUpdates();
        }
    }

    /**
     * Fills title, subtitle and artwork from the description handed over by the launching screen,
     * so the views are not blank while the browser connects.
     */
    private void readIntentDescription(Intent intent) {
        if (intent != null) {
            MediaDescriptionCompat description =
                    intent.getParcelableExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION");
            if (description != null) {
                this.updateMediaDescription(description);
            }
        }
    }

    /**
     * Only metadata and playback state changes are handled; each metadata change refreshes
     * description, duration and article in the same order as connectController.
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata != null) {
                        updateMediaDescription(metadata.getDescription());
                        updateDuration(metadata);
                        updateContent(metadata);
                    }
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    Logger.verbose(logTag, "onPlaybackstate changed", state);
                    updatePlaybackState(state);
                }
            };

    /**
     * A null state leaves the last snapshot and all views as they were. Otherwise the snapshot is
     * stored for updateProgress, the cast line is rebuilt from the controller extras, and the
     * state picks button, spinner and tick behavior.
     */
    private void updatePlaybackState(PlaybackStateCompat stateObj) {
        if (stateObj == null) {
            return;
        }
        playbackState = stateObj;

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null && controller.getExtras() != null) {
            // A missing cast name clears the cast line, and a present one is formatted into the
            // casting string.
            final String castName = controller.getExtras().getString("org.elmeno.mhradio.CAST_NAME");
            String castInfo = castName == null ? "" :
                    getResources().getString(R.string.casting_to_device, castName);
            castText.setText(castInfo);
        }

        switch (stateObj.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                loadingBar.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(pauseDrawable);
                controllersView.setVisibility(View.VISIBLE);
                // start progress update
                this.startProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                controllersView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(playDrawable);
                this.cancelProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                loadingBar.setVisibility(View.INVISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setImageDrawable(playDrawable);
                this.cancelProgressUpdates();
                break;
            // Buffering hides the play/pause button behind the spinner and replaces the cast line
            // with the loading text until the next state arrives.
            case PlaybackStateCompat.STATE_BUFFERING:
                playPauseButton.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                castText.setText(R.string.loading);
                this.cancelProgressUpdates();
                break;
            // These transient states leave the button, spinner and progress ticks as they were.
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                break;
            default:
                Logger.verbose(logTag, "Unhandled state ", stateObj.getState());
        }

        // Each skip button is shown only if the matching action bit is set in the state's actions
        // bitmask. A state whose actions lack ACTION_SKIP_TO_PREVIOUS hides the previous button
        // even while playing.
        nextButton.setVisibility(((stateObj.getActions() & (PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) == 0) ?
                View.INVISIBLE : View.VISIBLE);

        prevButton.setVisibility(((stateObj.getActions() & (PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) == 0) ?
                View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The duration metadata is in milliseconds. For example, 180000 sets the seek bar max to
     * 180000 and shows 3:00 as the end time.
     */
    private void updateDuration(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        Logger.verbose(logTag, "updateDuration called ");
        duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        // Reset here because a new duration means a new track, and the next scroll step is
        // measured from 0.
        scrollPosition = 0;
        seekBar.setMax(duration);
        endTimeText.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    /**
     * Called for the intent's description and for every metadata change. It handles the title,
     * subtitle, background rotation, download state, favorite flag and artwork for the described
     * track.
     */
    private void updateMediaDescription(MediaDescriptionCompat description) {
        if (description == null) {
            return;
        }

        Logger.verbose(logTag, "updateMediaDescription called ");

        // Title
        String title = (String) description.getTitle();
        if (title != null) {
            // Titles containing a numeric HTML entity are rendered through Html.fromHtml so the
            // entity shows as its character; other titles are set verbatim.
            if (title.contains("&#")) {
                titleText.setText(Html.fromHtml(title));
            } else {
                titleText.setText(title);
            }
        }
        // subTile
        subtitleText.setText(description.getSubtitle());

        // change background image if mediaId is different
        String mediaId = description.getMediaId();
        // The background rotates only when the media id changes. It does not rotate on the first
        // description, which keeps the image chosen in onCreate, and it does not rotate when next
        // or previous already rotated it; iconNeedsReset marks that case. The flag is cleared once
        // the new id is taken, and the old track's download id is dropped so that it is looked up
        // again for the new one.
        if (this.mediaId == null || !this.mediaId.equals(mediaId)) {
            if (this.mediaId != null && !iconNeedsReset) {
                // the track changed without the next/previous buttons, so rotate the image here
                int iconId = AlbumRotator.getInstance().next();
                loadBackground(iconId);
            }

            this.mediaId = mediaId;
            iconNeedsReset = false;
            downloadId = 0;
        }

        // The URI and download status are refreshed for every description, even one with an
        // unchanged id. A running download resumes polling, and any other status stops polling and
        // hides the progress row.
        mediaUri = description.getMediaUri();
        this.updateDownloadMenuItem();
        if (downloadStatus == DownloadManager.STATUS_RUNNING) {
            this.startDownloadCheck();
        } else {
            this.cancelDownloadCheck();
            downloadingLayout.setVisibility(View.INVISIBLE);
        }

        Bundle bundle = description.getExtras();
        if (bundle != null) {
            // The favorite flag is derived from the Bluetooth folder type extra. Only
            // BT_FOLDER_TYPE_TITLES counts as favorite, and a missing extra reads as 0, which is
            // not favorite.
            long folderType = bundle.getLong(
                    MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE);

            favorite = (folderType == MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES);
            this.updateFavoriteView();
        }

        this.loadArtwork(description);
    }

    /**
     * downloadStatus is refreshed only when the toolbar menu holds the download item, so before
     * the menu exists it keeps its previous value. The title always follows the status, while the
     * icon is swapped only if the item already shows one.
     */
    private void updateDownloadMenuItem() {

        final Menu menu = toolbar.getMenu();
        final MenuItem downloadMenuItem = menu.findItem(R.id.item_download);
        if (downloadMenuItem != null) {
            downloadStatus = DownloadHelper.getInstance(this).checkDownloaded(this, mediaUri);
            int titleId = 0;
            switch (downloadStatus) {
                case DownloadManager.STATUS_RUNNING:
                    titleId = R.string.cancel_download;
                    if (downloadMenuItem.getIcon() != null) {
                        downloadMenuItem.setIcon((R.drawable.ic_cancel_black_24dp));
                    }
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    titleId = R.string.downloaded;
                    if (downloadMenuItem.getIcon() != null) {
                        downloadMenuItem.setIcon((R.drawable.ic_file_download_green_24dp));
                    }
                    break;

                case DownloadManager.STATUS_FAILED:
                    titleId = R.string.download_fail;
                    if (downloadMenuItem.getIcon() != null) {
                        downloadMenuItem.setIcon(R.drawable.ic_file_download_red_24dp);
                    }
                    break;

                // Pending, paused and any status not listed, including no download at all, fall
                // back to the plain download title and icon.
                default:
                    titleId = R.string.download;
                    if (downloadMenuItem.getIcon() != null) {
                        downloadMenuItem.setIcon((R.drawable.ic_file_download_black_24dp));
                    }
                    break;
            }

            downloadMenuItem.setTitle(titleId);
        }
    }

    /**
     * The favorite mark appears in one place only. If the menu item shows an icon, the heart goes
     * there and the subtitle drawable is cleared. Otherwise a small heart is drawn to the left of
     * the subtitle when favorite.
     */
    private void updateFavoriteView() {
        final Menu menu = toolbar.getMenu();
        boolean updated = false;
        final MenuItem favoriteMenuItem = menu.findItem(R.id.item_favorite);

        if (favoriteMenuItem != null) {
            favoriteMenuItem.setTitle(favorite ? R.string.unfavorite : R.string.favorite);
            if (favoriteMenuItem.getIcon() != null) {
                updated = true;
                favoriteMenuItem.setIcon(favorite ? R.drawable.ic_favorite_green_24dp :
                        (R.drawable.ic_favorite_border_black_24dp));
                subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        if (updated == false) {
            // only update this when the menu item icon is not available
            if (favorite) {
                subtitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorite_green_18dp, 0, 0, 0);
            } else {
                subtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus. The menu is refreshed from DownloadManager,
     * polling stops, and downloadId returns to 0 so the next check looks the id up again by URI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringHolder event) {
        Logger.verbose(logTag, "Received OnDownloadCompleteEvent: ", event.getText());

        this.updateDownloadMenuItem();
        this.cancelDownloadCheck();
        downloadId = 0;

        downloadingLayout.setVisibility(View.INVISIBLE);

        String msg = event.getText() + " " + getString(R.string.download_complete);
        Snackbar.make(controllersView, msg, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Art is taken from the big-image cache first, then from the bitmap inside the description,
     * and only then fetched. A description without an icon URI keeps the current background.
     */
    private void loadArtwork(MediaDescriptionCompat description) {
        if (description.getIconUri() == null) {
            return;
        }
        artUrl = description.getIconUri().toString();
        AlbumArtCache cache = AlbumArtCache.getInstance();
        Bitmap art = cache.getBigImage(artUrl);
        if (art == null) {
            art = description.getIconBitmap();
        }
        if (art != null) {
            backgroundImage.setImageBitmap(art);
        } else {
            // No art yet: fetch it.
            cache.fetch(artUrl, new AlbumArtCache.FetchListener() {
                @Override
                public void onFetched(String url, Bitmap bitmap, Bitmap icon) {
                    // artUrl may have moved to a newer track while the fetch ran, so a result for
                    // an older URL is dropped.
                    if (url.equals(artUrl)) {
                        // if the song is still the same, set the art
                        backgroundImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * The stored position is only exact at its last update time, so while playing the elapsed real
     * time times the speed is added. For example, position 10000, updated 2000 ms ago at speed
     * 1.0, gives 12000. Paused or other states use the stored position as is.
     */
    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Add the time elapsed since the last position update, scaled by the playback speed
            long timeDelta = SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime();
            currentPosition += timeDelta * playbackState.getPlaybackSpeed();
        }
        seekBar.setProgress((int) currentPosition);
        if (autoScroll) {
            long pos = currentPosition;
            // The scroll is posted to the view's queue, so it runs after the current message and
            // reads the view's measured heights at that point.
            scrollView.post(() -> scrollByProgress(pos));
        }
    }

    /**
     * Scrolls the article in step with playback, so the share of the text scrolled past tracks the
     * share of the track played. The target is that share of the scrollable span, the text's
     * height less the visible height. For example, at position 30000 of 120000 ms, with a text
     * 4000 px high in a view 800 px high and scrollPosition 0, the target is
     * 30000 * 3200 / 120000 = 800, so the view moves 800 px and scrollPosition becomes 800. A
     * zero duration returns early to avoid dividing by zero.
     */
    private void scrollByProgress(long _currentPosition) {
        if (duration == 0) {
            return;
        }
        // Scrollable span in pixels: content height plus vertical padding, less the visible
        // height.
        int endY = scrollView.getChildAt(0).getMeasuredHeight() + scrollView.getPaddingTop()
                + scrollView.getPaddingBottom() - scrollView.getMeasuredHeight();

        int endScrollPosition = (int) (_currentPosition * endY / duration);

        int scrollDistance = endScrollPosition - scrollPosition;
        scrollPosition = scrollPosition + scrollDistance;
        scrollView.smoothScrollBy(0, scrollDistance);
    }

    /**
     * Any earlier task is cancelled first, so at most one progress ticker runs. Ticks start after
     * 100 ms and repeat every 1000 ms.
     */
    private void startProgressUpdates() {
        this.cancelProgressUpdates();
        if (!scheduler.isShutdown()) {
            progressTask = scheduler.scheduleAtFixedRate(
                    () -> postProgressUpdate(),
                    100,
                    1000,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void cancelProgressUpdates() {
        if (progressTask != null) {
            // cancel(false) does not interrupt a tick in progress, so one update already posted to
            // the handler may still run after cancelling.
            progressTask.cancel(false);
        }
    }

    private ScheduledFuture<?> progressTask;
    private ScheduledFuture<?> downloadCheckTask;
    /**
     * One thread serves both the progress ticker and the download poller; they only post to the
     * handler, so neither blocks the other for long.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * A download id of 0 is first resolved from the media URI. Polling starts only if an id is
     * then known, replacing any earlier poller, on the same 100 ms delay and 1000 ms period as
     * progress.
     */
    private void startDownloadCheck() {

        if (mediaUri != null && downloadId == 0) {
            downloadId = DownloadHelper.getInstance(this).findDownloadId(mediaUri);
        }

        if (downloadId != 0) {
            this.cancelDownloadCheck();
            if (!scheduler.isShutdown()) {
                downloadCheckTask = scheduler.scheduleAtFixedRate(
                        () -> postDownloadCheck(),
                        100,
                        1000,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    private void cancelDownloadCheck() {
        if (downloadCheckTask != null) {
            downloadCheckTask.cancel(false);
        }
    }

    /**
     * Each poll scans all downloads not yet successful or failed and updates the progress row from
     * the row whose id matches downloadId. A status change against the cached value refreshes the
     * menu item. An empty result means no download is active, so polling stops.
     */
    private void checkDownloadProgress() {
        Cursor c;

        long id;
        int status;
        long bytes_so_far;
        long total_size;
        // The complement of the two final status bits selects every other status: pending, running
        // and paused.
        int filter = ~(DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(filter);
        if (downloadManager != null) {
            c = downloadManager.query(query);
        } else {
            return;
        }

        if (c.moveToFirst()) {
            do {
                id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                if (id == downloadId) {
                    status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    bytes_so_far = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    total_size = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    Logger.debug(logTag, "downloading: ", id, "/", bytes_so_far, "/", total_size);
                    this.showDownloadProgress(bytes_so_far, total_size);
                    if (status != downloadStatus) {
                        this.updateDownloadMenuItem();
                    }
                }
            } while (c.moveToNext());
        } else {
            // finish checking
            c.close();
            this.cancelDownloadCheck();
            return;
        }

        c.close();
    }

    /**
     * A single receiver instance is created once and reused, so each start registers the same
     * object that the matching stop unregisters.
     */
    private void registerDownloadReceiver(boolean register) {
        if (register) {
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadCompleteReceiver();
            }
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
        }
    }
    private final Runnable downloadChecker = () -> checkDownloadProgress();

    /**
     * DownloadManager reports an unknown total size as -1, so a non-positive total, or negative
     * progress, leaves the row as it is instead of drawing a bar with no range.
     */
    private void showDownloadProgress(long bytesSoFar, long total_size) {
        if (total_size <= 0 || bytesSoFar < 0) {
            return;
        }
        downloadingLayout.setVisibility(View.VISIBLE);
        downloadProgressBar.setMax((int) total_size);
        downloadProgressBar.setProgress((int) bytesSoFar);
    }

    /**
     * Runs after a deletion; it stops polling and re-reads the status, so the menu item falls back
     * from cancel to its download state.
     */
    private void hideDownloadingLayout() {
        this.cancelDownloadCheck();
        this.updateDownloadMenuItem();
        downloadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Removal is by id when it is known, otherwise by media URI. The layout is hidden and the menu
     * refreshed 1000 ms later on the main handler, so the status is read at that moment and not
     * right after the removal call.
     */
    private void deleteDownload() {
        if (downloadId != 0) {
            DownloadHelper.getInstance(this).removeDownload(downloadId);
        } else if (mediaUri != null) {
            DownloadHelper.getInstance(this).removeDownloadByUri(mediaUri);
        }
        handler.postDelayed(
                () -> hideDownloadingLayout(),
                1000);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        this.deleteDownload();
    }


    /**
     * Used only to confirm cancelling a running download. OK leads to deleteDownload, Cancel just
     * closes, and tapping outside does not dismiss the dialog.
     */
    @SuppressLint("RestrictedApi")
    void showAlertDialog(String title, String message) {

        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(
                this.getString(android.R.string.ok),
                (dialog, which) -> onDeleteConfirmed(dialog, which));
        builder.setNeutralButton(this.getString(android.R.string.cancel), null);
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Text comes from the repository's cached article for the content URL, else from the inline
     * content in the metadata. If both are missing or empty and a URL exists, the article is
     * loaded asynchronously. With only inline text, article stays null, and share does nothing.
     */
    @SuppressLint("WrongConstant")
    private void loadArticle(MediaMetadataCompat metadata) {
        // set description of the article
        contentUrl = metadata.getString("__CONTENT_URL__");
        ArticleRepository articleRepository = ArticleRepository.getInstance();

        article = (contentUrl == null ? null : articleRepository.getArticle(contentUrl));

        String text = (article == null ? null : article.getArticleContent());
        if (text == null) {
            text = metadata.getString("__CONTENT__");
        }
        if (text != null && !text.isEmpty()) {
            contentText.setText(Html.fromHtml(text));
        } else if (contentUrl != null) {
            articleRepository.loadArticle(contentUrl,
                    new ArticleRepository.ArticleCallback() {
                        @Override
                        public void onArticleLoaded(String url, Message.Article _article) {
                            // contentUrl may have changed to a newer track while loading, so only
                            // the article for the current URL is stored and shown.
                            if (url.equals(contentUrl)) {
                                article = _article;
                                String _text = article.getArticleContent();
                                contentText.setText(Html.fromHtml(_text));
                            }
                        }
                    });
        }
    }

    /**
     * A null metadata changes nothing; otherwise the article view is refreshed for the new
     * metadata.
     */
    private void updateContent(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        Logger.verbose(logTag, "updateContent called ");
        this.loadArticle(metadata);
    }

}
