package org.elmeno.mhradio.media;

import android.support.v4.media.MediaMetadataCompat;

/**
 * One cached track of MusicProvider. The metadata is replaced when its album art is updated.
 */
class MusicTrack {
    final String id;
    MediaMetadataCompat metadata;

    MusicTrack(String id, MediaMetadataCompat metadata) {
        this.id = id;
        this.metadata = metadata;
    }
}
