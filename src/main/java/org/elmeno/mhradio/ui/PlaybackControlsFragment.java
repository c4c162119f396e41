/*
 * Mini player bar that mirrors the media session of its host activity. onStart calls onConnected
 * when the activity already has a MediaControllerCompat; onConnected pushes the current metadata
 * and playback state into the views and registers a callback, which onStop unregisters. Metadata
 * updates set the title, subtitle, album art and progress maximum. Playback-state updates switch
 * the play/pause icon, the casting label and the progress timer. While playing or buffering, a
 * single-thread scheduler posts a tick each second to a Handler, which extrapolates the position
 * from the last stored state. The play/pause button sends play or pause through the transport
 * controls, and a tap elsewhere opens the full-screen player.
 */
package org.elmeno.mhradio.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.elmeno.mhradio.AlbumArtCache;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.BitmapHelper;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.ui.widget.CircleProgress;

/**
 * Shows the current title, artist and album art together with a play/pause button
 * and a circular progress indicator.
 */
public class PlaybackControlsFragment extends Fragment {
    private static final String TAG = Logger.getTag(PlaybackControlsFragment.class);
    /**
     * Bound to the looper of the thread that builds the fragment; scheduler ticks are re-posted
     * through it so view updates leave the scheduler thread.
     */
    private final Handler progressHandler = new Handler();
    /**
     * One shared instance, so every tick posts the same Runnable.
     */
    private final Runnable progressRunnable = () -> updateProgress();
    /**
     * Single thread, so ticks never overlap. It is shut down in onDestroy and cannot be restarted for
     * this fragment instance.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private ImageButton playPauseButton;
    private TextView titleView;
    private TextView artistView;
    private TextView extraInfoView;
    private RoundedImageView albumArtView;
    private CircleProgress progressView;
    /**
     * Last art address applied, compared with each new metadata so art is reloaded only when the
     * address changes; null means no address.
     */
    private String currentArtUrl;
    /**
     * Latest state from the session; updateProgress extrapolates from it, so it is set before the
     * timer starts.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Kept across metadata whose description has no extras, so the favourite icon then stays as it
     * was.
     */
    private boolean isFavorite;
    /**
     * Handle of the repeating tick, replaced on each startProgressTimer call.
     */
    private ScheduledFuture<?> progressFuture;

    /**
     * Both callbacks forward to the update methods, which ignore calls once the fragment has no
     * activity.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback =
            new MediaControllerCompat.Callback() {

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata == null) {
                        return;
                    }
                    Logger.verbose(
                            TAG,
                            "Received metadata state change to mediaId=",
                            metadata.getDescription().getMediaId(),
                            " song=",
                            metadata.getDescription().getTitle()
                    );
                    updateMetadata(metadata);
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    Logger.verbose(TAG, "Received playback state change to state ", state.getState());
                    updatePlaybackState(state);
                }

            };

    private final View.OnClickListener playPauseClickListener = view -> onPlayPauseClicked(view);

    public PlaybackControlsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_playback_controls, container, false);

        playPauseButton = rootView.findViewById(R.id.play_pause);
        playPauseButton.setEnabled(true);
        playPauseButton.setOnClickListener(playPauseClickListener);

        titleView = rootView.findViewById(R.id.title);
        artistView = rootView.findViewById(R.id.artist);
        extraInfoView = rootView.findViewById(R.id.extra_info);
        albumArtView = rootView.findViewById(R.id.album_art);
        progressView = rootView.findViewById(R.id.circleProgress);
        progressView.setMainProgress(0); //reset progress view

        Activity activity = getActivity();
        // The tap that opens the full-screen player is only wired if getActivity() is non-null at inflation
        // time.
        if (activity != null) {
            // The lambda keeps the activity captured at inflation time, and openFullScreenPlayer
            // uses it to look up the controller.
            rootView.setOnClickListener(v -> openFullScreenPlayer(activity, v));
        }
        return rootView;
    }

    /**
     * The action follows the controller's current state, not the cached playbackState; a missing
     * state counts as STATE_NONE and so starts playback.
     */
    private void onPlayPauseClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
            // Before the session connects there is no controller, so the press is ignored.
            if (mediaController == null) {
                return;
            }
            PlaybackStateCompat state = mediaController.getPlaybackState();
            int stateCompat = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
            Logger.verbose(TAG, "Button pressed, in state " + stateCompat);

            if (view.getId() == R.id.play_pause) {
                Logger.verbose(TAG, "Play button pressed, in state " + stateCompat);
                // For example, STATE_BUFFERING pauses and STATE_STOPPED plays; STATE_ERROR or
                // STATE_FAST_FORWARDING reach default and the press does nothing.
                switch (stateCompat) {
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        startPlayback();
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        pausePlayback();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void openFullScreenPlayer(Activity activity, View v) {
        Intent intent = new Intent(getActivity(), FullScreenPlayerActivity.class);
        // Set the flag to avoid creating duplicate activities
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        // The description is attached only when metadata exists; otherwise the player starts
        // without that extra.
        MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null) {
            intent.putExtra(
                    "org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION", metadata.getDescription());
        }
        startActivity(intent);
    }

    private void postProgressUpdate() {
        // Runs on the scheduler thread; posting hands updateProgress to the Handler's thread so
        // the progress view is only touched there.
        progressHandler.post(progressRunnable);
    }

    // Utility method to update the UI to reflect the new metadata.
    private void updateMetadata(MediaMetadataCompat metadata) {
        Logger.verbose(TAG, "onMetadataChanged ", metadata);

        if (getActivity() == null) {
            Logger.warn(
                    TAG,
                    "onMetadataChanged called when getActivity null,"
                            + "this should not happen if the callback was properly unregistered. Ignoring."
            );
            return;
        }
        if (metadata == null) {
            return;
        }

        String station = (String) metadata.getDescription().getTitle();
        if (station != null) {
            // Titles with an HTML numeric character reference are parsed as HTML so the entity
            // shows as its character; all other titles are set verbatim.
            if (station.contains("&#")) {
                titleView.setText(Html.fromHtml(station));
            } else {
                titleView.setText(station);
            }
        }
        artistView.setText(metadata.getDescription().getSubtitle());

        String albumArtUrl = null;
        if (null != metadata.getDescription().getIconUri()) {
            albumArtUrl = metadata.getDescription().getIconUri().toString();
        }
        // TextUtils.equals treats two nulls as equal. For example, an address changing from A to B
        // reloads art, B again leaves the view alone, and null twice in a row reaches the
        // placeholder branch below.
        if (!TextUtils.equals(albumArtUrl, currentArtUrl)) {
            currentArtUrl = albumArtUrl;
            Bitmap art = metadata.getDescription().getIconBitmap();
            AlbumArtCache cache = AlbumArtCache.getInstance();
            // A bitmap embedded in the description wins; only without one is the cache asked for
            // the address.
            if (art == null) {
                art = cache.getIconImage(
                        currentArtUrl);
            }
            if (art != null) {
                albumArtView.setImageBitmap(art);
            } else {
                // Not cached yet: fetch it and show the icon once it arrives.
                cache.fetch(
                        albumArtUrl,
                        new AlbumArtCache.FetchListener() {
                            @Override
                            public void onFetched(
                                    String artUrl,
                                    Bitmap bitmap,
                                    Bitmap icon
                            ) {
                                if (icon != null) {
                                    Logger.verbose(
                                            TAG, "album art icon of w=", icon.getWidth(),
                                            " h=", icon.getHeight()
                                    );
                                    // The fetch completes later, so the view is only updated if
                                    // isAdded() still holds at that point.
                                    if (isAdded()) {
                                        albumArtView.setImageBitmap(icon);
                                    }
                                }
                            }
                        }
                );
            }
        } else if (albumArtUrl == null) {
            // Without any art address a placeholder is shown; art already loaded for an unchanged
            // address stays.
            albumArtView.setImageBitmap(
                    BitmapHelper.getInstance().nextAlbumBitmap(getActivity()));
        }

        if (metadata.getDescription().getExtras() != null) {
            // Favourite is marked by EXTRA_BT_FOLDER_TYPE equal to BT_FOLDER_TYPE_TITLES; a
            // missing key reads as 0, a different folder type, so the flag is cleared.
            isFavorite = metadata.getDescription().getExtras().getLong(MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE)
                    == MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES;
        }

        if (isFavorite) {

            // The heart goes on the left of the artist line; a zero id means no drawable, so the
            // all-zero call below clears it.
            artistView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_favorite_green_18dp,
                    0,
                    0,
                    0
            );
        } else {
            artistView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
            );

        }
        // Runs on every metadata update, so the progress maximum always follows the current item.
        updateDuration(metadata);
    }

    // Utility method to update UI to reflect the new PlaybackState
    private void updatePlaybackState(PlaybackStateCompat state) {
        Logger.verbose(TAG, "onPlaybackStateChanged ", state);
        if (getActivity() == null) {
            Logger.warn(TAG, "onPlaybackStateChanged called when getActivity null," +
                    "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (state == null) {
            return;
        }
        // Only PAUSED and STOPPED show the play icon. Every other accepted state, including ERROR
        // after its toast, shows pause.
        boolean enablePlay = false;
        // Every state constant is listed, so default only catches values outside them, and then
        // the callback throws IllegalStateException.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                enablePlay = true;
                break;
            case PlaybackStateCompat.STATE_ERROR:
                Logger.error(TAG, "error playbackstate: ",
                        state.getErrorMessage());
                Toast.makeText(getActivity(), state.getErrorMessage(), Toast.LENGTH_LONG).show();
                // Intentional fall through
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_CONNECTING:
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + state.getState());
        }

        if (enablePlay) {
            playPauseButton.setImageDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_36dp));
        } else {
            playPauseButton.setImageDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_36dp));
        }

        // The session publishes the cast device name in the controller extras under
        // org.elmeno.mhradio.CAST_NAME; without it the label is hidden.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(
                getActivity());

        // Display the casting device information if available.
        String castName = null;
        if (controller != null && controller.getExtras() != null) {
            castName = controller.getExtras()
                    .getString("org.elmeno.mhradio.CAST_NAME");
        }
        String castInfo = castName == null ? null : getResources()
                .getString(R.string.casting_to_device, castName);
        setCastingLabel(castInfo);
        // Stored before updateProgress so the first update and every later tick extrapolate from
        // this state.
        playbackState = state;
        updateProgress();
        // Other states do not cancel an earlier timer, but updateProgress then shows the stored
        // position without extrapolating.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            startProgressTimer();
        }
    }

    private void pausePlayback() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaControllerCompat mediaController =
                    MediaControllerCompat.getMediaController(activity);
            if (mediaController != null) {
                mediaController.getTransportControls().pause();
            }
        }
    }

    private void startPlayback() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaControllerCompat mediaController =
                    MediaControllerCompat.getMediaController(activity);
            if (mediaController != null) {
                mediaController.getTransportControls().play();
            }
        }
    }

    private void startProgressTimer() {
        // Cancelling first keeps at most one repeating task, since each PLAYING or BUFFERING
        // update calls this again.
        stopProgressTimer();
        // After onDestroy the scheduler is shut down, and scheduling would then throw
        // RejectedExecutionException.
        if (!scheduler.isShutdown()) {
            // First tick after 100 ms, then every 1000 ms at a fixed rate; each tick only posts to
            // the Handler.
            progressFuture = scheduler
                    .scheduleAtFixedRate(() -> postProgressUpdate(), 100, 1000,
                            TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressTimer() {
        if (progressFuture != null) {
            // false lets a tick that is already running finish, since all it does is post a
            // Runnable.
            progressFuture.cancel(false);
        }
    }

    private void updateDuration(MediaMetadataCompat metadata) {

        if (metadata == null) {
            return;
        }
        Logger.verbose(TAG, "updateDuration called ");
        // METADATA_KEY_DURATION is in milliseconds, narrowed to int; an absent duration reads as 0
        // and sets a zero maximum.
        int duration = (int) metadata
                .getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        progressView.setMaxProgress(duration);
    }

    private void updateProgress() {
        if (playbackState == null) {
            return;
        }
        // Outside STATE_PLAYING, including BUFFERING, the stored position is shown unchanged.
        long currentPosition = playbackState
                .getPosition();
        if (playbackState.getState()
                == PlaybackStateCompat.STATE_PLAYING) {
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position. This ensure that we do not repeatedly call the getPlaybackState()
            // on MediaControllerCompat.
            long timeDelta = SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime();
            // For example, a stored position of 30000, 2000 ms elapsed since the last update and a speed
            // of 1.0 give 32000.
            currentPosition += (int) timeDelta * playbackState
                    .getPlaybackSpeed();
        }
        // Position is in milliseconds, like the duration used as the maximum, and is narrowed to
        // int.
        progressView.setMainProgress((int) currentPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.verbose(TAG, "fragment.onStart");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            if (controller != null) {
                // Handles a controller that already exists when the fragment starts; otherwise
                // nothing is shown until onConnected is called later.
                onConnected();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.verbose(TAG, "fragment.onStop");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            if (controller != null) {
                // Pairs with the registerCallback call in onConnected, so the callback is only handed over
                // between start and stop.
                controller.unregisterCallback(mediaControllerCallback);
            }
        }
    }

    /**
     * Pulls the current metadata and state before registering, so the views are filled even if no
     * change event follows.
     */
    public void onConnected() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            Logger.verbose(TAG, "onConnected, mediaController==null? ", controller == null);
            if (controller != null) {
                MediaMetadataCompat metadata = controller.getMetadata();
                updateMetadata(metadata);
                updatePlaybackState(controller.getPlaybackState());
                controller.registerCallback(mediaControllerCallback);
            }
        }
    }

    /**
     * A null label hides the view with GONE so the layout closes the gap; otherwise the text is
     * set and the view shown.
     */
    public void setCastingLabel(String label) {
        if (label == null) {
            extraInfoView.setVisibility(View.GONE);
        } else {
            extraInfoView.setText(label);
            extraInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressTimer();
        // Shut down after cancelling, so startProgressTimer's isShutdown check makes later starts
        // do nothing.
        scheduler.shutdown();
    }
}
