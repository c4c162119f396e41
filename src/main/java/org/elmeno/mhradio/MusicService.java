/*
 * Serves a browse tree from MusicProvider and plays tracks through a MediaPlayer that is rebuilt
 * for each track. Session callbacks set queue and queueIndex, then playCurrent publishes the
 * track's metadata and prepares a new player asynchronously. The player's listeners advance the
 * queue, and updatePlaybackState turns state, prepared and the queue position into the session's
 * PlaybackStateCompat. Provider results are posted through handler to the main thread before they
 * touch this state. prepared must be true before the player is started, paused, seeked or asked
 * for its position.
 */
package org.elmeno.mhradio;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.elmeno.mhradio.media.MusicProvider;
import org.elmeno.mhradio.ui.AudioPlayerActivity;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.MediaIdUtils;

/**
 * Browses the catalogue of MusicProvider and plays its tracks with a MediaPlayer, driven by one
 * media session. The queue is the category of the track that was chosen, or the search result.
 */
public class MusicService extends MediaBrowserServiceCompat {
    private static final String TAG = Logger.getTag(MusicService.class);

    /**
     * Provider callbacks are posted through this handler so their results run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MusicProvider musicProvider;
    private MediaSessionCompat session;
    private MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until the next releasePlayer; it guards start, pause, seekTo and
     * getCurrentPosition.
     */
    private boolean prepared;

    /**
     * Starts empty with index -1, so playCurrent, hasNext and the skip actions do nothing before
     * the first play request.
     */
    private List<MediaMetadataCompat> queue = Collections.emptyList();
    private int queueIndex = -1;
    private String currentMusicId;
    /**
     * Holds the state last published. onPlay and onPause branch on it, and the prepared listener
     * reads it to keep a pause made while buffering.
     */
    private int state = PlaybackStateCompat.STATE_NONE;

    @Override
    public void onCreate() {
        super.onCreate();
        musicProvider = new MusicProvider(this);
        session = new MediaSessionCompat(this, TAG);
        session.setCallback(new SessionCallback());
        // Empty while not casting: the screens read CAST_NAME from these extras.
        session.setExtras(new Bundle());
        setSessionToken(session.getSessionToken());
        // Publishes STATE_NONE with the base actions so clients see a state before anything plays.
        updatePlaybackState(null);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        musicProvider.cancelRetrieval();
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root id whatever its package or uid; onLoadChildren later
        // receives it as parentId.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(final String parentId, final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The framework requires detach or sendResult before onLoadChildren returns; detaching
        // allows the later sendResult from the provider callback.
        result.detach();
        // The provider answers on whichever thread finished loading; results go out on the main one.
        // A failed load sends null, which reaches the subscriber's onError.
        musicProvider.retrieveMedia(parentId, succeed -> handler.post(() -> result.sendResult(succeed
                ? musicProvider.getChildren(this, parentId, getResources())
                : null)));
    }

    private boolean hasNext() {
        // With three tracks, indexes 0 and 1 have a next track and index 2 does not; -1 never has
        // one.
        return queueIndex >= 0 && queueIndex < queue.size() - 1;
    }

    private void playQueue(List<MediaMetadataCompat> tracks, String musicId) {
        queue = tracks;
        queueIndex = 0;
        // The last track whose media id matches wins. If none matches, for example when a search
        // passes null, playback starts at index 0. An empty list leaves index 0 with no track, and
        // playCurrent returns.
        for (int i = 0; i < tracks.size(); i++) {
            if (TextUtils.equals(tracks.get(i).getDescription().getMediaId(), musicId)) {
                queueIndex = i;
            }
        }
        playCurrent();
    }

    /**
     * Publishes the current track and starts preparing its audio; playback starts once prepared,
     * unless a pause came first.
     */
    private void playCurrent() {
        // Catches both the -1 start value and an index past an empty or shorter queue.
        if (queueIndex < 0 || queueIndex >= queue.size()) {
            return;
        }
        currentMusicId = queue.get(queueIndex).getDescription().getMediaId();
        MediaMetadataCompat metadata = musicProvider.getTrackMetadata(currentMusicId);
        // A track the provider does not know is published as STATE_ERROR before any player work.
        if (metadata == null) {
            updatePlaybackState(getString(R.string.error_loading_media));
            return;
        }
        session.setMetadata(metadata);
        session.setActive(true);
        // The session activity opens AudioPlayerActivity full screen with this track's description
        // as an extra.
        Intent intent = new Intent(this, AudioPlayerActivity.class)
                .putExtra("org.elmeno.mhradio.EXTRA_START_FULLSCREEN", true)
                .putExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION", metadata.getDescription());
        session.setSessionActivity(PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Each track gets a new player; releasing also resets prepared, so the old track's
        // position is not published while the new one buffers.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            // A pause sent while buffering keeps the track paused once prepared.
            if (state != PlaybackStateCompat.STATE_PAUSED) {
                player.start();
                state = PlaybackStateCompat.STATE_PLAYING;
            }
            updatePlaybackState(null);
        });
        // At the end of a track the next one in the queue starts; after the last track the state
        // becomes STOPPED.
        mediaPlayer.setOnCompletionListener(player -> {
            if (hasNext()) {
                queueIndex++;
                playCurrent();
            } else {
                state = PlaybackStateCompat.STATE_STOPPED;
                updatePlaybackState(null);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(player -> updatePlaybackState(null));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            Logger.error(TAG, "MediaPlayer error ", what, ",", extra);
            updatePlaybackState(getString(R.string.error_loading_media));
            return true;
        });
        try {
            mediaPlayer.setDataSource(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            mediaPlayer.prepareAsync();
            // BUFFERING is set only after prepareAsync succeeds; if setDataSource or prepareAsync
            // throws, the catch publishes STATE_ERROR instead.
            state = PlaybackStateCompat.STATE_BUFFERING;
            updatePlaybackState(null);
        } catch (IOException | RuntimeException e) {
            Logger.errorWithThrowable(TAG, e, "cannot play ", currentMusicId);
            updatePlaybackState(getString(R.string.error_loading_media));
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /**
     * An error message puts the session in STATE_ERROR; otherwise the current state is published
     * with the player's position.
     */
    private void updatePlaybackState(String error) {
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        // Skip actions are offered only where the queue has a neighbour; for example, index 0 of
        // three tracks offers next but not previous.
        if (hasNext()) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        if (queueIndex > 0) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(actions);
        if (error != null) {
            // The error also overwrites state, so a later onPlay sees neither PLAYING nor
            // BUFFERING and calls playCurrent again.
            state = PlaybackStateCompat.STATE_ERROR;
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error);
        }
        // Position stays 0 until the player is prepared; the speed is 1 only while playing, so
        // clients advance the position only then.
        long position = prepared ? mediaPlayer.getCurrentPosition() : 0;
        builder.setState(state, position, state == PlaybackStateCompat.STATE_PLAYING ? 1.0f : 0f);
        session.setPlaybackState(builder.build());
    }

    private void playFromSearchNow(String query, Bundle extras) {
        List<MediaMetadataCompat> tracks = new ArrayList<>();
        // Without extras focus is null, so the genre branch cannot be taken and extras is never
        // read there as null.
        String focus = extras == null ? null : extras.getString(MediaStore.EXTRA_MEDIA_FOCUS);
        // An empty query plays the tracks from getShuffledTracks.
        if (TextUtils.isEmpty(query)) {
            for (MediaMetadataCompat track : musicProvider.getShuffledTracks()) {
                tracks.add(track);
            }
        } else if (MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE.equals(focus)) {
            // The genre extra is used first, with the query as the fallback.
            tracks = musicProvider.searchGenres(extras.getString(MediaStore.EXTRA_MEDIA_GENRE, query));
        } else {
            tracks = musicProvider.searchTitles(query);
        }
        Logger.info(TAG, "playFromSearch ", query, ": ", tracks.size());
        if (tracks.isEmpty()) {
            updatePlaybackState(getString(R.string.error_loading_media));
        } else {
            // A null id matches nothing in playQueue, so playback starts at the first result.
            playQueue(tracks, null);
        }
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            String musicId = MediaIdUtils.getMediaIdPart(mediaId);
            String[] categories = MediaIdUtils.getCategories(mediaId);
            // The track part of the id picks the start position. When the id has more than two
            // categories, categories[2] is passed to getTracksByAlbum to form the queue; otherwise
            // the queue is empty and nothing plays.
            playQueue(categories.length > 2 ? musicProvider.getTracksByAlbum(categories[2])
                    : Collections.emptyList(), musicId);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            // A search sent before the catalogue is complete waits for it: the favourites list
            // needs every track, so its retrieval completes only then.
            musicProvider.retrieveMedia("__BY_FAVORITE__", succeed -> handler.post(() -> {
                // A failed retrieval drops the search with no state change.
                if (succeed) {
                    playFromSearchNow(query, extras);
                }
            }));
        }

        @Override
        public void onPlay() {
            // Only a prepared, paused player resumes in place; any state other than PLAYING or
            // BUFFERING rebuilds the current track from the start.
            if (state == PlaybackStateCompat.STATE_PAUSED && prepared) {
                mediaPlayer.start();
                state = PlaybackStateCompat.STATE_PLAYING;
                updatePlaybackState(null);
            } else if (state != PlaybackStateCompat.STATE_PLAYING && state != PlaybackStateCompat.STATE_BUFFERING) {
                playCurrent();
            }
        }

        @Override
        public void onPause() {
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                // A pause during buffering only changes state; the prepared listener then does not
                // start the player.
                if (prepared) {
                    mediaPlayer.pause();
                }
                state = PlaybackStateCompat.STATE_PAUSED;
                updatePlaybackState(null);
            }
        }

        @Override
        public void onStop() {
            // Releasing first makes prepared false, so STOPPED is published with position 0.
            releasePlayer();
            state = PlaybackStateCompat.STATE_STOPPED;
            updatePlaybackState(null);
        }

        @Override
        public void onSeekTo(long position) {
            // A seek before prepare is dropped; the seek-complete listener republishes the new
            // position.
            if (prepared) {
                mediaPlayer.seekTo((int) position);
            }
        }

        @Override
        public void onSkipToNext() {
            if (hasNext()) {
                queueIndex++;
                playCurrent();
            }
        }

        @Override
        public void onSkipToPrevious() {
            // Skips use the same bounds that decide whether the skip actions are offered.
            if (queueIndex > 0) {
                queueIndex--;
                playCurrent();
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            Logger.verbose(TAG, "onCustomAction ", action);
            if ("org.elmeno.mhradio.FAVORITE".equals(action)) {
                // This action needs extras; the track part is taken from the id as in
                // onPlayFromMediaId.
                String musicId = MediaIdUtils.getMediaIdPart(extras.getString("org.elmeno.mhradio.MEDIAID"));
                // Toggles the flag: a favourite track stops being one, and any other track becomes
                // one.
                musicProvider.updateFavorite(musicId, !musicProvider.isFavorite(musicId));
                // The description's BT_FOLDER_TYPE of the current track shows the new state.
                if (TextUtils.equals(musicId, currentMusicId)) {
                    session.setMetadata(musicProvider.getTrackMetadata(musicId));
                }
            } else if ("org.elmeno.mhradio.SAVE_FAVORITE".equals(action)) {
                // SAVE_FAVORITE only calls loadFavorites and leaves playback untouched.
                musicProvider.loadFavorites();
            }
            // REFRESH needs nothing here: the sender subscribes again right after it.
        }
    }
}
