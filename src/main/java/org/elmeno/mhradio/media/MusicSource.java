/*
 * Turns response text into metadata iterators: MusicProvider calls loadGroups on group listings,
 * then loadCategories or loadArticles with the album-to-genre map those groups filled.
 */
package org.elmeno.mhradio.media;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;
import java.util.concurrent.ConcurrentMap;

public interface MusicSource {
    Iterator<MediaMetadataCompat> loadGroups(String text);

    Iterator<MediaMetadataCompat> loadArticles(final ConcurrentMap<String, String> albumGenres, String text);

    Iterator<MediaMetadataCompat> loadCategories(final ConcurrentMap<String, String> albumGenres, String text);
}
