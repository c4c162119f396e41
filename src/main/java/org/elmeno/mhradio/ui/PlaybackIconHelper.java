/*
 * Turns a media item's playback status into a small integer, and that integer into a tinted list
 * icon. getItemPlaybackState gives 0 for non-playable items and 1 for playable items that are not
 * current. For the current item it gives the value from getActivePlaybackState. getPlaybackIcon
 * turns 1, 2 and 3 into drawables and anything else into null. Tint colours are loaded lazily into
 * static fields shared by every caller.
 */
package org.elmeno.mhradio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.recyclerview.widget.RecyclerView;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.MediaIdUtils;

public class PlaybackIconHelper {
    public static ColorStateList notPlayingTint;
    public static ColorStateList playingTint;

    public interface ViewHolderClickListener {
        public void onViewHolderClick(RecyclerView.ViewHolder viewHolder);
    }

    public static Drawable getPlaybackIcon(Context context, int playbackState) {
        // Tints are read from resources on the first call, or whenever either one is still null,
        // and are reused after that.
        if (notPlayingTint == null || playingTint == null) {
            initTintColors(context);
        }

        switch (playbackState) {
            // 1 gives the play arrow in the not-playing tint. 2 gives the still equalizer in the
            // playing tint. 3 gives the animated equalizer, which is started before it is
            // returned.
            case 1: {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_play_arrow_black_36dp);

                androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, notPlayingTint);
                return drawable;
            }
            case 2: {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_equalizer1_white_36dp);

                androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, playingTint);
                return drawable;
            }
            case 3: {
                AnimationDrawable drawable = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);

                androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable, playingTint);
                drawable.start();
                return drawable;
            }
            // 0 and any other value give no icon.
            default: {
                return null;
            }
        }
    }

    /**
     * Gives 0 when item.isPlayable() is false. Gives 1 when true but the item is not the current one.
     * Otherwise uses the active session state.
     */
    public static int getItemPlaybackState(Activity activity, MediaBrowserCompat.MediaItem item) {
        int state = 0;
        if (item.isPlayable()) {
            state = 1;
            if (MediaIdUtils.isCurrentlyPlaying(activity, item)) {
                state = getActivePlaybackState(activity);
            }
        }
        return state;
    }

    public static int getActivePlaybackState(Activity activity) {
        // This assumes a controller is already attached to the activity, as
        // PlaybackControlsActivity does when it connects.
        PlaybackStateCompat pbState = MediaControllerCompat.getMediaController(activity).getPlaybackState();
        if (pbState == null ||
                pbState.getState() == PlaybackStateCompat.STATE_ERROR) {
            return 0;
        } else {
            // Only STATE_PLAYING gives 3. Every other non-error state, such as paused, buffering
            // or stopped, gives 2. For example, a current item that is paused yields 2 and shows
            // the still equalizer.
            if (pbState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    static void initTintColors(Context context) {
        notPlayingTint = ColorStateList.valueOf(
                context.getResources().getColor(R.color.media_item_icon_not_playing));
        playingTint = ColorStateList.valueOf(context.getResources().getColor(R.color.media_item_icon_playing));
    }
}
