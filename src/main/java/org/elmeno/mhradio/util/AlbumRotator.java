/*
 * Keeps a shared position in a fixed list of album drawable ids and steps it forward or back with
 * wrap-around; getInstance lazily creates the shared object under a class lock.
 */
package org.elmeno.mhradio.util;

import org.elmeno.mhradio.R;

public class AlbumRotator {
    private static AlbumRotator instance;

    private static final int[] albums = new int[] {
            R.drawable.album_1,
            R.drawable.album_2
    };

    /**
     * Starts at 0, so getCurrent before any move gives the first id.
     */
    private int index = 0;

    public int getCurrent() {
        return albums[index];
    }

    public int next() {
        if (index == albums.length - 1) {
            index = 0;
        } else {
            index++;
        }
        return albums[index];
    }

    public int previous() {
        if (index == 0) {
            index = albums.length -1 ;
        } else {
            index--;
        }
        return albums[index];
    }

    public synchronized static AlbumRotator getInstance() {
        if (instance == null) {
            instance = new AlbumRotator();
        }
        return instance;
    }
}
