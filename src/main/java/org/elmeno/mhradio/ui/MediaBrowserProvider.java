/*
 * Exposes a MediaBrowserCompat from any class that implements it, such as
 * PlaybackControlsActivity.
 */
package org.elmeno.mhradio.ui;

import android.support.v4.media.MediaBrowserCompat;

public interface MediaBrowserProvider {
    MediaBrowserCompat getMediaBrowser();
}
