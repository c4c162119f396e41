/*
 * Builds and parses media ids of the form "cat1/cat2|leaf", where '/' joins category levels and
 * '|' separates them from an optional item id. buildMediaId produces the format and the static
 * getters split it back. An id with no '|' counts as browsable, and one with '|' as a playable
 * item. isCurrentlyPlaying compares an item's id with the id in the session's current metadata.
 */
package org.elmeno.mhradio.util;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

public class MediaIdUtils {

    /**
     * Categories are joined first and the leaf is appended after '|'. For example,
     * buildMediaId("42", "genre", "rock") gives "genre/rock|42", and buildMediaId(null, "genre")
     * gives "genre". A category containing '/' or '|' throws, since it would break parsing.
     */
    public static String buildMediaId(String category, String... categories) {
        StringBuilder mediaIdBuilder = new StringBuilder();
        if (categories != null) {
            for (int index = 0; index < categories.length; index++) {
                if (!isValidCategory(categories[index])) {
                    throw new IllegalArgumentException("Invalid category: " + categories[index]);
                }
                mediaIdBuilder.append(categories[index]);
                if (index < categories.length - 1) {
                    mediaIdBuilder.append('/');
                }
            }
        }
        if (category != null) {
            mediaIdBuilder.append('|').append(category);
        }
        return mediaIdBuilder.toString();
    }

    private static boolean isValidCategory(String category) {
        return category == null || (category.indexOf('/') < 0 && category.indexOf('|') < 0);
    }

    public static String getSubCategory(String mediaId) {
        String[] categories = getCategories(mediaId);
        // Only an id with exactly two category levels has a sub-category: "genre/rock|42" yields
        // "rock", while "genre|42" yields null.
        if (categories.length == 2) {
            return categories[1];
        } else {
            return null;
        }
    }

    /**
     * Returns the actual media-id, without any leading category information
     */
    public static String getMediaIdPart(String mediaId) {
        String result = null;
        // Returns null for browsable ids, which have no '|'.
        int index = mediaId.indexOf('|');
        if (index >= 0) {
            result = mediaId.substring(index + 1);
        }
        return result;
    }

    /**
     * Only the part before '|' is split, so "genre/rock|42" gives ["genre", "rock"].
     */
    public static String[] getCategories(String mediaId) {
        int index = mediaId.indexOf('|');

        String[] result;
        if (index >= 0) {
            String categories = mediaId.substring(0, index);
            result = categories.split(String.valueOf('/'));
        } else {
            // no '|' separator, split the entire media id
            result = mediaId.split(String.valueOf('/'));
        }
        return result;
    }

    public static boolean isBrowsable(String mediaId) {
        return mediaId.indexOf('|') < 0;
    }

    public static boolean isCurrentlyPlaying(Activity activity, MediaBrowserCompat.MediaItem mediaItem) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null && controller.getMetadata() != null) {
            final String currentPlayingId = controller.getMetadata().getDescription().getMediaId();

            final String musicId = mediaItem.getDescription().getMediaId();
            return  musicId != null && currentPlayingId != null && TextUtils.equals(currentPlayingId, musicId);
        }
        return false;
    }
}
