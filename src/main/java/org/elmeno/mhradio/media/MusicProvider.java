/*
 * Loads a radio catalogue over the network and serves it as a media-browser tree of genres, albums
 * and playable tracks. retrieveMedia starts a categories download, and its response is parsed on a
 * new thread by processRetrievedMedia. That parse posts one message per album entry to a
 * background handler, which fetches the entry's source URL and feeds the reply back into
 * processRetrievedMedia. The volatile state moves from NON_INITIALIZED through INITIALIZING and
 * CATEGORIES_INITIALIZED to INITIALIZED once every album has tracks, and the getters return empty
 * lists until the stage they need is reached. Browse requests for albums not yet loaded wait in
 * pendingRequests and are answered as tracks arrive or downloads fail. Favorites are
 * position-prefixed ids saved through AppPreferences, and the download folders are matched against
 * DownloadHelper's file names.
 */
package org.elmeno.mhradio.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.elmeno.mhradio.ApplicationManager;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.AppPreferences;
import org.elmeno.mhradio.util.DownloadHelper;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.MediaIdUtils;
import org.elmeno.mhradio.xml.XmlStringRequest;

/**
 * Simple data provider for music tracks. The actual metadata source is delegated to a
 * MusicSource instance.
 * */
@SuppressWarnings("MemberName")
public class MusicProvider {

    /**
     * Also tags every Volley request this class queues, which lets cancelRetrieval cancel them as
     * a group, and names the handler thread.
     */
    private static final String TAG = Logger.getTag(MusicProvider.class);

    // Categorized caches for music track data:
    private final ConcurrentMap<String, MediaMetadataCompat> tracksByGenre, tracksByAlbum;
    /**
     * Album to genre, filled from the groups response and handed to the source with every category
     * or article response.
     */
    private final ConcurrentMap<String, String> albumGenres;
    /**
     * Not final because rebuildAlbumIndex swaps in a whole new map; its size, compared with
     * tracksByAlbum's, decides when loading is complete.
     */
    private ConcurrentMap<String, List<MediaMetadataCompat>> albumTracks;

    /**
     * Every parsed track, keyed by its raw media id; a later parse with the same id replaces the
     * entry.
     */
    private final ConcurrentMap<String, MusicTrack> tracksById;

    /**
     * Each entry is a three-digit position prefix followed by a media id, so sorting the entries
     * gives the favorite order.
     */
    private final Set<String> favoriteIds;
    private final AppPreferences favoriteStore;

    /**
     * Not a concurrent list: every method that adds, removes or clears entries is synchronized on
     * the provider.
     */
    private final List<PendingRequest> pendingRequests;

    private final MusicSource source;
    private final DownloadHelper downloadHelper;

    /**
     * INITIALIZING marks the categories request in flight; CATEGORIES_INITIALIZED means genres and
     * albums are known but not every album has tracks yet; INITIALIZED means every category entry
     * has at least one track.
     */
    enum State {
        NON_INITIALIZED, INITIALIZING, CATEGORIES_INITIALIZED, INITIALIZED
    }

    /**
     * Volatile because the getters read it without the lock while the parse thread and error
     * handlers write it.
     */
    private volatile State state = State.NON_INITIALIZED;

    /**
     * A browse request waiting for tracks; it stays in pendingRequests until it is answered or
     * removed on failure.
     */
    static class PendingRequest {
        String mediaId;
        RetrieveCallback callback;
        /**
         * Set once the request has been answered true from a partial load, so later notification
         * passes do not call it again.
         */
        boolean notified;
    }

    public interface RetrieveCallback {
        void onComplete(boolean succeed);
    }

    /**
     * Static, so one handler thread exists at a time: each constructor replaces it, and messages
     * sent by any provider go to the newest handler.
     */
    private static RetrieveHandler handler;

    /**
     * An inner class, so the responses it receives are parsed into the provider that created it.
     */
    private final class RetrieveHandler extends Handler {

        RetrieveHandler(Looper looper) {
            super(looper);
        }

        /**
         * Article responses go through the same synchronized processRetrievedMedia as the
         * categories response, on whatever thread the request queue delivers them.
         */
        private void onRetrieved(final String url, final String response) {
            Logger.verbose(TAG, "handleMessage onResponse ", url);
            processRetrievedMedia(response);
        }

        /**
         * Runs on the handler thread and only queues the network request; parsing happens later in
         * the response listener.
         */
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            if (msg.what == RetrieveMessage.article) {
                // The URL is the "__SOURCE__" value of one category entry, put into the bundle by
                // processRetrievedMedia.
                final String url = data.getString("extra.URL");

                Logger.verbose(TAG, "handleMessage ", url);
                XmlStringRequest request = new XmlStringRequest(url,
                        response -> onRetrieved(url, response),
                        error -> onRetrieveArticlesError(url, error)
                );

                // Without an ApplicationManager the request is dropped, and no waiting request is
                // told about it.
                if (ApplicationManager.getInstance() != null) {
                    ApplicationManager.getInstance().addToRequestQueue(request, TAG);
                }
            }
        }
    }

    /**
     * Uses MediaListProvider to parse the catalogue.
     */
    public MusicProvider(Context context) {
        this(context, new MediaListProvider());
    }

    public MusicProvider(Context context, MusicSource source) {
        this.source = source;
        this.tracksByGenre = new ConcurrentHashMap<>();
        this.albumGenres = new ConcurrentHashMap<>();
        this.tracksByAlbum = new ConcurrentHashMap<>();
        this.albumTracks = new ConcurrentHashMap<>();
        this.tracksById = new ConcurrentHashMap<>();
        // Backed by a ConcurrentHashMap so the getters can iterate it while updateFavorite changes
        // it.
        this.favoriteIds = Collections.newSetFromMap(
                new ConcurrentHashMap<>());
        this.favoriteStore = AppPreferences.getInstance(context);
        // Seeded from the saved names, so favorites carry over to each new provider.
        this.favoriteIds.addAll(favoriteStore.getSavedNames());
        this.pendingRequests = new ArrayList<>();
        this.downloadHelper = DownloadHelper.getInstance(context);

        // The handler is shared, so the previous provider's thread is quit before it is replaced.
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
        // Runs at audio urgency and only dispatches article fetches; in this class it is quit only
        // when a later provider replaces the handler.
        HandlerThread thread = new HandlerThread(TAG + "Thread", Process.THREAD_PRIORITY_URGENT_AUDIO);
        thread.start();
        Looper looper = thread.getLooper();

        handler  = new RetrieveHandler(looper);
    }

    /**
     * Search tracks whose album contains the query.
     *
     * @return matching tracks
     */
    public List<MediaMetadataCompat> searchAlbums(String query) {
        return searchTracks(MediaMetadataCompat.METADATA_KEY_ALBUM, query);
    }

    /**
     * Search tracks whose artist contains the query.
     *
     * @return matching tracks
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public List<MediaMetadataCompat> searchArtists(String query) {
        return searchTracks(MediaMetadataCompat.METADATA_KEY_ARTIST, query);
    }

    /**
     * Search tracks whose genre contains the query.
     *
     * @return matching tracks
     */
    public List<MediaMetadataCompat> searchGenres(String query) {
        return searchTracks(MediaMetadataCompat.METADATA_KEY_GENRE, query);
    }

    /**
     * Search tracks whose title contains the query.
     *
     * @return matching tracks
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public List<MediaMetadataCompat> searchTitles(String query) {
        return searchTracks(MediaMetadataCompat.METADATA_KEY_TITLE, query);
    }

    public void updateFavorite(String mediaId, boolean favorite) {
        if (favorite) {
            // A new favorite takes the current set size as its prefix: with two favorites stored,
            // adding "abc" stores "002abc", which sorts last.
            String id = String.format(Locale.getDefault(), "%03d", favoriteIds.size());
            favoriteIds.add(id + mediaId);
        } else {
            Set<String> entries = Collections.newSetFromMap(new ConcurrentHashMap<>());

            int i = 0;
            boolean found = false;

            // Walks the entries in sorted order, drops each one whose id matches, and renumbers
            // the entries after the first match from the count of kept entries. Example: "000a",
            // "001b", "002c" minus b gives "000a" then "001c".
            for (String entry : new TreeSet<>(favoriteIds)) {
                if (entry.substring(3).equals(mediaId)) {
                    found = true;
                    continue;
                }
                if (found) {
                    entries.add(
                            String.format(Locale.getDefault(), "%03d", i) + entry.substring(3));
                } else
                    entries.add(entry);
                i++;
            }
            favoriteIds.clear();
            favoriteIds.addAll(entries);
        }
        // Both paths save the whole set, so the store always mirrors the in-memory set after this
        // call.
        favoriteStore.setSavedNames(favoriteIds);
    }

    /**
     * Synchronized with the retrieve path so the track is not swapped mid-parse; an id absent from
     * tracksById throws IllegalStateException.
     */
    public synchronized void updateAlbumArt(String mediaId, Bitmap albumArt, Bitmap icon) {
        MusicTrack mutableTrack = tracksById.get(mediaId);
        if (mutableTrack == null) {
            throw new IllegalStateException("Unexpected error: Inconsistent data structures in " +
                    "MusicProvider");
        }
        // The stored metadata keeps the raw id; getTrackMetadata adds the hierarchy on each read.
        MediaMetadataCompat metadata = mutableTrack.metadata;

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(metadata);
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon);
        metadata = builder.build();

        // Only the MusicTrack's reference changes, so tracksById needs no update; lists built
        // earlier, such as albumTracks until its next rebuild, still hold the old metadata.
        mutableTrack.metadata = metadata;
    }

    /**
     * Cancels every in-flight request tagged with TAG, categories and articles alike, and drops
     * article fetches not yet dispatched; requests waiting in pendingRequests are not answered.
     */
    public void cancelRetrieval() {
        if (ApplicationManager.getInstance() != null) {
            ApplicationManager.getInstance().cancelPendingRequests(TAG);
        }

        handler.removeMessages(RetrieveMessage.article);
    }

    @SuppressLint("WrongConstant")
    public List<MediaBrowserCompat.MediaItem> getChildren(Context context,
                                                          String mediaId,
                                                          Resources resources) {
        Logger.verbose(TAG, "getChildren: ", mediaId);
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        // Non-browsable ids, such as playable tracks, have no children.
        if (!MediaIdUtils.isBrowsable(mediaId)) {
            return mediaItems;
        }

        switch (mediaId) {
            case "__ROOT__":
            case "__REFRESH__":
            case "__BY_GENRE__":
                // Root, refresh and top-level genre ids give one flat list: each genre item is
                // followed directly by its album items, genres ordered by track number. Example:
                // G1 (track 1) with albums A, B and G2 (track 2) with album C give G1, A, B, G2,
                // C.
                for (MediaMetadataCompat track : getGenreTracks()) {
                    String genre = track.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
                    mediaItems.add(createGenreItem(
                            genre,
                            track.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                            resources));

                    for(MediaMetadataCompat g_track : getTracksByGenre(genre)) {
                        mediaItems.add(createAlbumItem(
                                genre,
                                g_track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
                                g_track.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                                resources) );
                    }
                }
                break;
            case "__BY_FAVORITE__":
                for (MediaMetadataCompat track : getFavoriteTracks()) {
                    // Only tracks carrying "__CONTENT__" are offered as playable; the rest are
                    // skipped without notice.
                    if (track.getString("__CONTENT__") ==
                            null)
                        continue;
                    mediaItems.add(createPlayableItem(track));
                }
                break;
            // The downloads node lists two fixed browsable folders, finished and in progress,
            // whose ids are handled in the default branch below.
            case "__BY_DOWNLOAD__": {
                String downloaded_str = resources.getString(R.string.downloaded);
                MediaDescriptionCompat downloadDesc =
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(
                                        MediaIdUtils.buildMediaId(null,
                                                "__BY_DOWNLOADED__", ""))
                                .setTitle(downloaded_str)
                                .build();
                mediaItems.add(new MediaBrowserCompat.MediaItem(downloadDesc,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                String downloading_str = resources.getString(R.string.downloading);
                MediaDescriptionCompat queueDesc =
                        new MediaDescriptionCompat.Builder()
                                .setMediaId(
                                        MediaIdUtils.buildMediaId(null,
                                                "__BY_DOWNLOADING__", ""))
                                .setTitle(downloading_str)
                                .build();
                mediaItems.add(new MediaBrowserCompat.MediaItem(queueDesc,
                        MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                break;
            }
            default:
                // Ids built by buildMediaId carry further parts after the root name, so these
                // branches match by prefix.
                if (mediaId.startsWith("__BY_DOWNLOADING__")) {
                    for (MediaMetadataCompat track : getDownloadingTracks()) {
                        if (track.getString("__CONTENT__") ==
                                null)
                            continue;
                        mediaItems.add(createPlayableItem(track));
                    }
                } else if (mediaId.startsWith("__BY_DOWNLOADED__")) {
                    for (MediaMetadataCompat track : getDownloadedTracks(context)) {
                        if (track.getString("__CONTENT__") ==
                                null)
                            continue;
                        mediaItems.add(createPlayableItem(track));
                    }
                } else if (mediaId.startsWith("__BY_GENRE__")) {
                    // The code takes index 1 as the genre and index 2, when present, as the album,
                    // the order in which createAlbumItem passes them to buildMediaId.
                    String[] bys = MediaIdUtils.getCategories(mediaId);
                    if (bys.length > 2) {
                        String album  = bys[2];
                        for (MediaMetadataCompat track: getTracksByAlbum(album)) {
                            if (track.getString("__CONTENT__") ==
                                    null)
                                continue;
                            mediaItems.add(createPlayableItem(track));
                        }
                    } else {
                        String genre  = bys[1];
                        for (MediaMetadataCompat track: getTracksByGenre(genre)) {
                            mediaItems.add(createAlbumItem(
                                    genre,
                                    track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM),
                                    track.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
                                    resources) );
                        }
                    }
                } else {
                    Logger.warn(TAG, "Skipping unmatched mediaId: ", mediaId);
                }
                break;
        }
        Logger.verbose(TAG, "getChildren ok");
        return mediaItems;
    }

    /**
     * Browsable genre node; its id holds only the genre, so getChildren on it lists that genre's
     * albums.
     */
    private MediaBrowserCompat.MediaItem createGenreItem(String groupTag, String title, Resources resources) {
        MediaDescriptionCompat description =
                new MediaDescriptionCompat.Builder()
                        .setMediaId(
                                MediaIdUtils.buildMediaId(null, "__BY_GENRE__", groupTag))
                        .setTitle(title)
                        .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * Browsable album node; its id adds the album after the genre, so getChildren on it lists the
     * album's playable tracks.
     */
    private MediaBrowserCompat.MediaItem createAlbumItem(String groupTag, String albumTag, String title, Resources resources) {
        MediaDescriptionCompat description =
                new MediaDescriptionCompat.Builder()
                        .setMediaId(
                                MediaIdUtils.buildMediaId(null, "__BY_GENRE__", groupTag, albumTag))
                        .setTitle(title)
                        .build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * Same rewrite as buildGenreMetadata, wrapped as a playable item: buildMediaId combines the
     * raw id with the genre and album into one hierarchy id.
     */
    private MediaBrowserCompat.MediaItem createPlayableItem(MediaMetadataCompat metadata) {
        String groupTag = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        String albumTag = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
        String id = metadata.getDescription().getMediaId();

        String fid = MediaIdUtils.buildMediaId(id, "__BY_GENRE__", groupTag, albumTag);
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(metadata);
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, fid);
        long state = isFavorite(id) ? 1 : 0;
        // The Bluetooth folder-type key carries the favorite state of the raw id, 1 or 0.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_BT_FOLDER_TYPE, state);

        metadata = builder.build();
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Used by getTrackMetadata, so each read gets the hierarchy id and the favorite state as it is
     * at that moment.
     */
    private MediaMetadataCompat buildGenreMetadata(MediaMetadataCompat metadata) {
        String groupTag = metadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        String albumTag = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
        String id = metadata.getDescription().getMediaId();

        String fid = MediaIdUtils.buildMediaId(id, "__BY_GENRE__", groupTag, albumTag);
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(metadata);
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, fid);
        long state = isFavorite(id) ? 1 : 0;
        builder.putLong(MediaMetadataCompat.METADATA_KEY_BT_FOLDER_TYPE, state);

        return builder.build();
    }

    /**
     * Get an iterator over the list of genres
     *
     * @return genres
     */
    Iterable<MediaMetadataCompat> getGenreTracks() {
        // Genre nodes come from the groups response alone, so they are available from
        // CATEGORIES_INITIALIZED on.
        if (state != State.INITIALIZED && state != State.CATEGORIES_INITIALIZED) {
            return Collections.emptyList();
        }

        // Ordered by METADATA_KEY_TRACK_NUMBER; two groups with the same number share one TreeMap
        // key, so only the one put last is returned.
        TreeMap<Long, MediaMetadataCompat> orderedMetadata = new TreeMap<>();
        for (String key: tracksByGenre.keySet()) {
            MediaMetadataCompat metadata = tracksByGenre.get(key);
            long track = metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
            orderedMetadata.put(track , metadata);
        }
        return orderedMetadata.values();
    }

    /**
     * Get an iterator over a shuffled collection of all songs
     * @return shuffle
     */
    public Iterable<MediaMetadataCompat> getShuffledTracks() {
        // Shuffle needs every album's tracks, so it waits for INITIALIZED.
        if (state != State.INITIALIZED) {
            return Collections.emptyList();
        }

        // Holds the stored metadata with raw ids, not the hierarchy form built by
        // getTrackMetadata.
        ArrayList<MediaMetadataCompat> shuffled = new ArrayList<>(tracksById.size());
        for (MusicTrack track : tracksById.values()) {
            shuffled.add(track.metadata);
        }
        Collections.shuffle(shuffled);
        return shuffled;
    }

    /**
     * Get an iterator over a downloading collection of all songs
     * @return downloading
     */
    private Iterable<MediaMetadataCompat> getDownloadingTracks() {
        if (state != State.INITIALIZED) {
            return Collections.emptyList();
        }

        // Names come from DownloadHelper and are compared with the last path segment of each
        // track's media URI.
        List<String> names = downloadHelper.getDownloadingNames();
        if (names == null) {
            return Collections.emptyList();
        }

        // Keyed by the URI hash, so tracks sharing one media URI appear once.
        ConcurrentMap<Integer, MediaMetadataCompat> filtered = new ConcurrentHashMap<>();
        for (MusicTrack track : tracksById.values()) {
            if (track == null)
                continue;

            Uri uri = track.metadata.getDescription().getMediaUri();
            if (uri != null && names.contains(uri.getLastPathSegment())) {
                filtered.put(uri.hashCode(), track.metadata);
            }
        }

        //order by published date in descendant
        TreeMap<String, MediaMetadataCompat> orderedMetadata = new TreeMap<>();
        // descendingMap gives reverse string order of METADATA_KEY_DATE; tracks with an equal date
        // string share a key, so only one of them is kept.
        for (MediaMetadataCompat metadata : filtered.values()) {
            String date = metadata.getString(MediaMetadataCompat.METADATA_KEY_DATE);
            orderedMetadata.put(date, metadata);
        }
        return orderedMetadata.descendingMap().values();
    }

    /**
     * Get an iterator over a downloaded collection of all songs
     * @return downloaded
     */
    private Iterable<MediaMetadataCompat> getDownloadedTracks(Context context) {
        if (state != State.INITIALIZED) {
            return Collections.emptyList();
        }

        List<String> names = downloadHelper.getDownloadedNames(context);
        // An empty name list returns early here; getDownloadingTracks has no such check and then
        // simply matches nothing.
        if (names == null || names.isEmpty()) {
            return Collections.emptyList();
        }

        ConcurrentMap<Integer, MediaMetadataCompat> filtered = new ConcurrentHashMap<>();
        for (MusicTrack track : tracksById.values()) {
            if (track == null)
                continue;

            Uri uri = track.metadata.getDescription().getMediaUri();
            if (uri != null && names.contains(uri.getLastPathSegment())) {
                filtered.put(uri.hashCode(), track.metadata);
            }
        }

        //order by published date in descendant
        TreeMap<String, MediaMetadataCompat> orderedMetadata = new TreeMap<>();
        for (MediaMetadataCompat metadata : filtered.values()) {
            String date = metadata.getString(MediaMetadataCompat.METADATA_KEY_DATE);
            orderedMetadata.put(date, metadata);
        }
        return orderedMetadata.descendingMap().values();
    }

    /**
     * Reads the index built by rebuildAlbumIndex and returns a new list ordered by track number;
     * unknown albums and early states give an empty list, and tracks sharing a number collapse to
     * one.
     */
    public List<MediaMetadataCompat> getTracksByAlbum(String album) {
        if ((state != State.INITIALIZED && state != State.CATEGORIES_INITIALIZED) ||
                !albumTracks.containsKey(album)) {
            return Collections.emptyList();
        }

        List<MediaMetadataCompat> tracks = albumTracks.get(album);

        TreeMap<Long, MediaMetadataCompat> orderedMetadata = new TreeMap<>();
        for (MediaMetadataCompat track : tracks) {
            long number = track.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
            orderedMetadata.put(number, track);
        }
        return new ArrayList<>(orderedMetadata.values());
    }

    /**
     * Get an iterator over the albums of the given genre
     *
     * @return iterator for all albums under genre specified
     */
    Iterable<MediaMetadataCompat> getTracksByGenre(String genre) {
        if ((state != State.INITIALIZED && state != State.CATEGORIES_INITIALIZED)) {
            return Collections.emptyList();
        }

        // Returns category entries from tracksByAlbum, one per album, whose genre equals the
        // argument, ordered by track number; the albums' tracks are not included.
        TreeMap<Long, MediaMetadataCompat> orderedMetadata = new TreeMap<>();
        for (String key : tracksByAlbum.keySet()) {
            MediaMetadataCompat track = tracksByAlbum.get(key);
            String trackGenre = track.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
            if (trackGenre.equals(genre)) {
                long id = track.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
                orderedMetadata.put(id, track);
            }
        }
        return orderedMetadata.values();
    }

    /**
     * Get favorite tracks, sorted by favoritism number
     *
     * @return favorites
     */
    private Iterable<MediaMetadataCompat> getFavoriteTracks() {
        if (state != State.INITIALIZED) {
            return Collections.emptyList();
        }

        // Keys are the three-digit prefixes, so favorites come out in the order they were added,
        // as renumbered on removal; ids whose track is not loaded are skipped.
        TreeMap<String, MediaMetadataCompat> orderedMetadata = new TreeMap<>();
        for (String id: favoriteIds) {
            Logger.verbose(TAG, "musicID: ", id);
            MusicTrack track = tracksById.get(id.substring(3));
            if (track != null) {
                orderedMetadata.put(id.substring(0, 3), track.metadata);
            }
        }
        return orderedMetadata.values();
    }

    /**
     * Determine whether a track belongs to any favorites.
     */
    public boolean isFavorite(String musicId) {
        // Linear scan comparing the id after the three-digit prefix; an unknown or null id gives
        // false.
        boolean favorite = false;
        for (String entry : favoriteIds) {
            if (entry.substring(3).equals(musicId)) {
                favorite = true;
                break;
            }
        }
        return favorite;
    }

    /**
     *
     * @return true if metadata is ready, false otherwise.
     */
    public boolean isInitialized() {
        // CATEGORIES_INITIALIZED counts as not ready here, although genre and album listings
        // already work then.
        return (state == State.INITIALIZED);
    }

    /**
     * Replaces the in-memory set with the stored one, discarding unsaved changes; updateFavorite
     * saves on every call, so the two normally match.
     */
    public void loadFavorites() {
        Set<String> savedNames = favoriteStore.getSavedNames();
        favoriteIds.clear();
        favoriteIds.addAll(savedNames);
    }

    /**
     * Get the metadata for a specified media item.
     */
    public MediaMetadataCompat getTrackMetadata(String musicId) {

        MediaMetadataCompat metadata = null;

        // Unknown ids give null; a found track is returned in hierarchy form with its current
        // favorite flag.
        if (tracksById.containsKey(musicId)) {
            MusicTrack track = tracksById.get(musicId);
            assert track != null;
            metadata = buildGenreMetadata(track.metadata);
        }

        return metadata;
    }

    /**
     * Search tracks whose value for the given metadata key contains the query
     */
    private List<MediaMetadataCompat> searchTracks(String id, String query) {
        if (state != State.INITIALIZED) {
            return Collections.emptyList();
        }

        // Case-insensitive substring match with Locale.US lowercasing; an empty query matches each
        // track tested, since any string contains the empty string.
        String searchQuery = query.toLowerCase(Locale.US);

        ArrayList<MediaMetadataCompat> result = new ArrayList<>();
        for (MusicTrack track : tracksById.values()) {
            String metadata = track.metadata.getString(id);
            String value = metadata.toLowerCase(Locale.US);
            if (value.contains(searchQuery)) {
                result.add(track.metadata);
            }
        }
        return result;
    }

    /**
     * Answers at once when the data for mediaId is already there, starts the categories download
     * for root and genre-level ids, and otherwise queues the request until tracks for it arrive.
     */
    public synchronized void retrieveMedia(String mediaId, final RetrieveCallback callback) {
        Logger.verbose(TAG, "retrieveMediaAsync called", mediaId);

        // A refresh while a download is in flight returns without calling the callback; otherwise
        // the state is reset and the call continues as a root request, so the categories are
        // fetched again.
        if ("__REFRESH__".equals(mediaId)) {
            if (state == State.INITIALIZING) { //prevent duplicate refresh request
                return;
            } else {
                state = State.NON_INITIALIZED;
                mediaId = "__ROOT__";
            }
        }

        // Once everything is loaded, any id is answered true and nothing is fetched.
        if (state == State.INITIALIZED) {
            if (callback != null) {
                callback.onComplete(true);
            }
            return;
        }

        String[] bys = MediaIdUtils.getCategories(mediaId);
        // Genre-level ids have fewer than three parts and need only the categories; ids that name
        // an album fall through to the queue.
        if ("__ROOT__".equals(mediaId) ||
                mediaId.equals("__BY_GENRE__") ||
                (mediaId.startsWith("__BY_GENRE__") && bys.length < 3 )) {

            // Genre and album listings can be served now, even though album tracks may still be
            // arriving.
            if (state == State.CATEGORIES_INITIALIZED) {
                if (callback != null) {
                    callback.onComplete(true);
                }
            } else {
                retrieveCategories("http://app.example/Categories2.xml", callback);
            }
        } else {
            // processRetrievedMedia answers these as tracks arrive, and the error handlers answer
            // them false.
            PendingRequest  request = new PendingRequest();
            request.mediaId = mediaId;
            request.callback = callback;
            pendingRequests.add(request);
        }
    }

    /**
     * Setting INITIALIZING before queuing makes further refresh calls return early until the
     * response or error arrives.
     */
    private void retrieveCategories(final String url, RetrieveCallback callback) {
        Logger.verbose(TAG, "retrieveCategories ", url);
        state = State.INITIALIZING;
        Request<String> request = new XmlStringRequest(url,
                response -> retrieveMediaInBackground(callback, response),
                error -> onRetrieveCategoriesError(callback, error)
        );
        // Volley may serve this response from its cache, subject to the response's cache headers.
        request.setShouldCache(true);

        if (ApplicationManager.getInstance() != null) {
            ApplicationManager.getInstance().addToRequestQueue(request, TAG);
        }
    }

    /**
     * Parsing runs on a new thread so the response listener returns at once; the callback gets
     * true once processRetrievedMedia returns, whether the result is CATEGORIES_INITIALIZED or
     * INITIALIZED, and is not called if parsing throws.
     */
    private void retrieveMediaInBackground(final RetrieveCallback callback, String response) {
        Thread t = new Thread() {
            @Override
            public void run() {
                processRetrievedMedia(response);
                if (callback != null) {
                    callback.onComplete(true);
                }
            }
        };
        t.start();
    }

    /**
     * State goes back to NON_INITIALIZED so a later retrieveMedia retries; the caller and every
     * waiting request get false.
     */
    private synchronized void onRetrieveCategoriesError(RetrieveCallback callback, VolleyError error) {
        Logger.error(TAG, "retrieveCategories fail: ", error.getMessage());
        state = State.NON_INITIALIZED;

        if (callback != null) {
            callback.onComplete(false);
        }

        if (!pendingRequests.isEmpty()) {
            for (PendingRequest request: pendingRequests) {
                if (request.callback != null) {
                    request.callback.onComplete(false);
                }
            }
            pendingRequests.clear();
        }
    }

    /**
     * One category's articles failed to load: the requests waiting for that category, and those
     * waiting for the whole catalogue, are told so. Requests for other categories keep waiting.
     */
    private synchronized void onRetrieveArticlesError(String url, VolleyError error) {
        Logger.error(TAG, "retrieveMediaAsync fail: ", error.getMessage());
        // An explicit iterator lets matching requests be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<PendingRequest> requests = pendingRequests.iterator();
        while (requests.hasNext()) {
            PendingRequest request = requests.next();
            String[] bys = MediaIdUtils.getCategories(request.mediaId);
            // The failing URL is compared with the "__SOURCE__" of the category entry named by the
            // third id part; ids with fewer parts or an unknown album get null and stay queued if
            // they are genre paths.
            MediaMetadataCompat album = (bys.length > 2) ? tracksByAlbum.get(bys[2]) : null;
            if (!request.mediaId.startsWith("__BY_GENRE__")
                    || (album != null && url.equals(album.getString("__SOURCE__")))) {
                if (!request.notified && request.callback != null) {
                    request.callback.onComplete(false);
                }
                requests.remove();
            }
        }
    }

    @SuppressLint("WrongConstant")
    private synchronized void processRetrievedMedia(String response) {
        // A late response after everything is loaded changes nothing; it only flushes waiting
        // requests, skipping those already answered true.
        if (state == State.INITIALIZED) {
            // Nothing to do, execute callbacks:
            for (PendingRequest request: pendingRequests) {
                if (!request.notified && request.callback != null) {
                    request.callback.onComplete(true);
                }
            }
            pendingRequests.clear();
            return;
        }

        try {
            // Responses are told apart by content: text containing "Groups" is the group listing,
            // text containing "CategoryId" goes to loadCategories, and anything else is parsed as
            // articles; "Groups" is tested first, so text with both words counts as groups.
            if (response.contains("Groups")) {
                Logger.verbose(TAG, "retrieveMedia Groups ...");

                Iterator<MediaMetadataCompat> tracks = source.loadGroups(response);
                // The maps tied to the previous listing are emptied before refilling, so a refresh
                // drops albums and tracks that are no longer listed; tracksByGenre is only
                // overwritten genre by genre.
                albumGenres.clear();
                tracksByAlbum.clear();
                tracksById.clear();
                while (tracks.hasNext()) {
                    MediaMetadataCompat item = tracks.next();
                    String genre = item.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
                    String album = item.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
                    // entries with an album are categories, the others are groups
                    if (album != null) {
                        // albumGenres and tracksByAlbum share the album key, and tracksByAlbum's
                        // size is the category count used by the completion test.
                        albumGenres.put(album, genre);
                        tracksByAlbum.put(album, item);

                        Logger.verbose(TAG, "retrieveMedia MESSAGE_READ_URL ", genre, ",", album);
                        Message msg = new Message();
                        msg.what = RetrieveMessage.article;
                        Bundle data = new Bundle();
                        data.putString("extra.URL", item.getString("__SOURCE__"));
                        msg.setData(data);
                        // Each message is handled 100 ms after it is queued; the fetch it starts
                        // re-enters processRetrievedMedia, which waits for the provider lock until
                        // this parse returns.
                        handler.sendMessageDelayed(msg, 100L);
                    } else {
                        tracksByGenre.put(genre, item);
                    }
                }
                // Lets getGenreTracks, getTracksByGenre and getTracksByAlbum serve data; waiting
                // album requests are answered later, when their tracks arrive.
                state = State.CATEGORIES_INITIALIZED;
                Logger.verbose(TAG, "retrieveMedia Categories ok, group ", albumGenres.size(), ", category ", tracksByAlbum.size());
            } else if (response.contains("CategoryId")) {
                Logger.verbose(TAG, "retrieveMedia Category ...");

                // Receives albumGenres as filled by the groups step; parsed tracks are merged into
                // tracksById, replacing any with the same id.
                Iterator<MediaMetadataCompat> tracks = source.loadCategories(albumGenres, response);
                while (tracks.hasNext()) {
                    MediaMetadataCompat item = tracks.next();
                    String id = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                    tracksById.put(id, new MusicTrack(id, item));
                }

                // Rebuilt after every merge so the completion test and partial answers see all
                // tracks loaded so far.
                rebuildAlbumIndex();

                // albumTracks has one key per distinct album among loaded tracks, tracksByAlbum
                // one per category entry. With 5 categories and tracks for 3 of them, 3 != 5 and
                // the state stays CATEGORIES_INITIALIZED; when the fifth album's tracks arrive, 5
                // == 5 and every waiting request gets true.
                if (albumTracks.size() == tracksByAlbum.size()) {
                    Logger.verbose(TAG, "retrieveMedia INITIALIZED");
                    state = State.INITIALIZED;

                    for (PendingRequest request: pendingRequests) {
                        if (!request.notified && request.callback != null) {
                            request.callback.onComplete(true);
                        }
                    }
                    pendingRequests.clear();
                } else {
                    Logger.verbose(TAG, "retrieveMedia CATEGORIES_INITIALIZED ", albumTracks.size(), ",", tracksByAlbum.size());
                    // Partial load: requests for an album whose tracks have arrived are answered
                    // now and flagged, so the final pass skips them; requests for other ids keep
                    // waiting.
                    for (PendingRequest request: pendingRequests) {
                        if (request.mediaId.startsWith("__BY_GENRE__")) {
                            String[] bys = MediaIdUtils.getCategories(request.mediaId);
                            // bys[2] exists because retrieveMedia queues a "__BY_GENRE__" id only
                            // when getCategories yields at least three parts; shorter genre ids
                            // take the categories path.
                            String albumTag = bys[2];
                            if (albumTracks.containsKey(albumTag)  && albumTracks.get(albumTag).size() > 0 && !request.notified ) {
                                if (request.callback != null) {
                                    request.callback.onComplete(true);
                                }
                                request.notified = true;
                            }
                        }
                    }
                    state = State.CATEGORIES_INITIALIZED;
                }
            } else {
                Logger.verbose(TAG, "retrieveMedia Article ...");

                // Article responses get the same treatment as category responses: merge into
                // tracksById, rebuild the album index, then the same completion test and partial
                // answers.
                Iterator<MediaMetadataCompat> tracks = source.loadArticles(albumGenres, response);
                while (tracks.hasNext()) {
                    MediaMetadataCompat item = tracks.next();
                    String id = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                    tracksById.put(id, new MusicTrack(id, item));
                }

                rebuildAlbumIndex();

                if (albumTracks.size() == tracksByAlbum.size()) {
                    Logger.verbose(TAG, "retrieveMedia INITIALIZED");
                    state = State.INITIALIZED;

                    for (PendingRequest request: pendingRequests) {
                        if (!request.notified && request.callback != null) {
                            request.callback.onComplete(true);
                        }
                    }
                    pendingRequests.clear();
                } else {
                    Logger.verbose(TAG, "retrieveMedia CATEGORIES_INITIALIZED ", albumTracks.size(), ",", tracksByAlbum.size());
                    for (PendingRequest request: pendingRequests) {
                        if (request.mediaId.startsWith("__BY_GENRE__")) {
                            String[] bys = MediaIdUtils.getCategories(request.mediaId);
                            String albumTag = bys[2];
                            if (albumTracks.containsKey(albumTag)  && albumTracks.get(albumTag).size() > 0 && !request.notified ) {
                                if (request.callback != null) {
                                    request.callback.onComplete(true);
                                }
                                request.notified = true;
                            }
                        }
                    }
                    state = State.CATEGORIES_INITIALIZED;
                }
            }
        } finally {
            // Every normal exit above sets a state, so this branch runs only when a loader or map
            // access throws; the exception still propagates after the reset.
            if (state != State.INITIALIZED && state != State.CATEGORIES_INITIALIZED) {
                // Something bad happened, so we reset state to NON_INITIALIZED to allow
                // retries (eg if the network connection is temporary unavailable)
                state = State.NON_INITIALIZED;
            }
        }
    }

    /**
     * Build caches grouping tracks by album.
     */
    private synchronized void rebuildAlbumIndex() {
        // Groups every loaded track under its album name in a fresh map that replaces the old one
        // only when complete. Example: tracks a1, a2 in album A and b1 in B give {A: [a1, a2], B:
        // [b1]}, size 2.
        ConcurrentMap<String, List<MediaMetadataCompat>> newMusicListByAlbum = new ConcurrentHashMap<>();
        for (MusicTrack track: tracksById.values()) {
            String albumName = track.metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
            List<MediaMetadataCompat> list = newMusicListByAlbum.get(albumName);
            if (list == null) {
                list = new ArrayList<>();
                newMusicListByAlbum.put(albumName, list);
            }
            list.add(track.metadata);
        }
        albumTracks = newMusicListByAlbum;//atomic switch
    }

    /**
     * Message codes for the retrieve handler; article asks it to fetch one category entry's source
     * URL.
     */
    private final class RetrieveMessage
    {
        final static int article = 1;
    };
}
