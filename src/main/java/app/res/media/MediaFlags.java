/*
 * Declares two boolean queries, isEnabled and isConnected, on a plain class.
 */
package app.res.media;

public class MediaFlags {

    public boolean isEnabled() {
        throw null;
    }

    public boolean isConnected() {
        throw null;
    }

}
