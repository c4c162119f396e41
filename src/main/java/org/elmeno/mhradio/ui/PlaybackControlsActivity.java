/*
 * Base activity that shows or hides a playback controls fragment according to the MusicService
 * media session. onCreate builds a MediaBrowserCompat for MusicService. onStart finds the required
 * controls fragment, hides it and starts connecting. When the connection completes,
 * connectToSession attaches a MediaControllerCompat to the activity, listens for metadata and
 * state changes, and updates the controls' visibility. onStop removes that listener and
 * disconnects, so every start repeats the cycle.
 */
package org.elmeno.mhradio.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import org.elmeno.mhradio.MusicService;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.MusicFileManager;
import org.elmeno.mhradio.util.ThemeUtils;

public abstract class PlaybackControlsActivity extends CastToolbarActivity implements MediaBrowserProvider {
    /**
     * 4 << 10 evaluates to 4096. onActivityResult calls MusicFileManager's deletePending only for
     * an OK result carrying this code; other request codes, and non-OK results for this one, go to
     * the superclass.
     */
    public static int DELETE_AUDIO_REQUEST_CODE = 4 << 10;
    protected MediaBrowserCompat mediaBrowser;
    protected CardView controlsContainer;
    private static final String TAG = Logger.getTag(PlaybackControlsActivity.class);
    /**
     * This field is looked up again on each onStart. The show and hide methods pass it to fragment
     * transactions, so they depend on onStart having run.
     */
    private PlaybackControlsFragment controlsFragment;

    /**
     * Both callbacks check shouldShowControls again on each change, so the controls follow the
     * session as it moves between states.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat md) {
            if (shouldShowControls()) {
                showPlaybackControls();
            } else {
                Logger.verbose(TAG, "mediaControllerCallback.onMetadataChanged: " +
                        "hiding controls because metadata is null");
                hidePlaybackControls();
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (shouldShowControls()) {
                showPlaybackControls();
            } else {
                Logger.verbose(TAG,
                        "mediaControllerCallback.onPlaybackStateChanged: " +
                                "hiding controls because state is ", state.getState());
                hidePlaybackControls();
            }
        }
    };

    protected final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            Logger.verbose(TAG, "onConnected");
            // The session token is only available once the browser is connected, so the controller
            // is built here and not in onCreate.
            connectToSession(mediaBrowser.getSessionToken());
        }
    };

    private void connectToSession(MediaSessionCompat.Token token) {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        // Attaching the controller to the activity lets shouldShowControls and PlaybackIconHelper
        // fetch it with getMediaController.
        MediaControllerCompat.setMediaController(this, mediaController);
        mediaController.registerCallback(mediaControllerCallback);
        if (shouldShowControls()) {
            showPlaybackControls();
        } else {
            Logger.verbose(TAG, "connectionCallback.onConnected: " +
                    "hiding controls because metadata is null");
            hidePlaybackControls();
        }
        // The fragment is notified only after the controller is attached and visibility is
        // settled. The onControllersReady hook for subclasses runs last.
        if (controlsFragment != null) {
            controlsFragment.onConnected();
        }
        onControllersReady();
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mediaBrowser;
    }

    protected void hidePlaybackControls() {
        Logger.verbose(TAG, "hidePlaybackControls");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hide player controls
        ft.hide(controlsFragment);
        ft.commit();

        // Below Lollipop the surrounding card is also set to GONE. On newer versions only the
        // fragment is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (null != controlsContainer) {
                controlsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Check if the MediaSession is active and in a "playback-able" state
     */
    protected boolean shouldShowControls() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        // Returns false until a controller is attached and the session has both metadata and a
        // playback state.
        if (mediaController == null || mediaController.getMetadata() == null ||
                mediaController.getPlaybackState() == null) {
            return false;
        }
        switch (mediaController.getPlaybackState().getState()) {
            // Error, none and stopped hide the controls. Every other listed state shows them,
            // paused and connecting included.
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                return false;
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                return true;
        }
        // A state value outside the listed constants throws instead of picking a visibility.
        throw new IllegalStateException("Unexpected value: " + mediaController.getPlaybackState().getState());
    }

    protected void showPlaybackControls() {
        Logger.verbose(TAG, "showPlaybackControls");
        // Any exception from building or committing the transaction is only logged by its message,
        // so the pre-Lollipop container update below still runs.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.slide_in_from_bottom, R.animator.slide_out_to_bottom,
                    R.animator.slide_in_from_bottom, R.animator.slide_out_to_bottom);
            ft.show(controlsFragment);
            ft.commit();
        } catch (Exception err) {
            Logger.error(TAG, err.getMessage());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (null != controlsContainer) {
                controlsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == DELETE_AUDIO_REQUEST_CODE) {
            Logger.verbose(TAG, "delete audio...");
            MusicFileManager.getInstance().deletePending(this);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(TAG, "Activity onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the recents entry's label, icon and colour from the activity title, the white
            // launcher bitmap and the theme's colorPrimary. This API exists only from Lollipop
            // onward.
            setTaskDescription(new ActivityManager.TaskDescription(
                    getTitle().toString(),
                    BitmapFactory.decodeResource(
                            getResources(), R.drawable.ic_launcher_white),
                    ThemeUtils.getThemeColor(this, R.attr.colorPrimary,
                            android.R.color.darker_gray))
            );
        }

        // Create the media browser for MusicService
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), connectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.verbose(TAG, "Activity onStart");
        // The layout must contain a PlaybackControlsFragment with id fragment_playback_controls.
        // Without it, onStart throws.
        controlsFragment = (PlaybackControlsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_playback_controls);
        if (controlsFragment == null) {
            throw new IllegalStateException("Mising fragment with id 'controls'. Cannot continue.");
        }

        // Controls start hidden and appear only once the connected session reports a state that
        // shouldShowControls accepts.
        hidePlaybackControls();
        // Connecting is asynchronous. connectToSession runs from connectionCallback when it
        // succeeds.
        mediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.verbose(TAG, "Activity onStop");
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (null != controller) {
            // The controller stays attached to the activity, but once the callback is removed it
            // no longer changes visibility after stop.
            controller.unregisterCallback(mediaControllerCallback);
        }
        mediaBrowser.disconnect();
    }

    /**
     * Empty hook called at the end of each successful connection, once the controller exists.
     */
    protected void onControllersReady() {
    }
}
