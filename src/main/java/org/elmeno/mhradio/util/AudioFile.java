/*
 * Plain holder for one audio item's id, display name, byte size and URI, filled either from a
 * MediaStore row or from a file in the private music folder.
 */
package org.elmeno.mhradio.util;

import android.net.Uri;

import java.util.Locale;

public class AudioFile {
    /**
     * Boxed Long so callers can call toString() on it to build query arguments.
     */
    public Long id;
    public String displayName;
    public long size;
    public Uri contentUri;

    public AudioFile(long id, String displayName, long size, Uri contentUri) {
        this.id = id;
        this.displayName = displayName;
        this.size = size;
        this.contentUri = contentUri;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "id: %d, displayName: %s, size: %d. contentUri: %s", id, displayName, size, contentUri.toString());
    }

}
