/*
 * Drives MusicService end to end through a MediaBrowserCompat connection and a
 * MediaControllerCompat on its session, checking the browse tree, playback transitions, skip
 * actions, the favourite action and search against the catalogue server that AppTestSupport
 * starts. Each test connects afresh in connect() and subscribes to the root first. children()
 * subscribes, waits for a non-empty result and unsubscribes; waitForState() polls until the
 * controller shows both the wanted state and the wanted title.
 */
package org.elmeno.mhradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest extends AppTestSupport {
    private MediaBrowserCompat browser;
    private MediaControllerCompat controller;

    @Before
    public void connect() {
        // Robolectric's MediaPlayer plays any source as 200 s of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        Context context = RuntimeEnvironment.getApplication();
        browser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // The session token exists only once the connection completes, so the controller is built
        // after this wait.
        waitFor(browser::isConnected);
        controller = new MediaControllerCompat(context, browser.getSessionToken());
        // As on the main screen, the root comes first: it starts loading the catalogue.
        children("__ROOT__");
    }

    /**
     * Returns the first non-empty delivery; if a parent had no children, waitFor would fail after
     * ten seconds instead of returning an empty list.
     */
    private List<MediaBrowserCompat.MediaItem> children(String parentId) {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children) {
                result.addAll(children);
            }
        });
        waitFor(() -> !result.isEmpty());
        // Unsubscribing stops further deliveries from adding to this list.
        browser.unsubscribe(parentId);
        return result;
    }

    private List<String> titles(List<MediaBrowserCompat.MediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            titles.add(String.valueOf(item.getDescription().getTitle()));
        }
        return titles;
    }

    private void waitForState(int state, String title) {
        // State and title are checked together, so a PLAYING state left over from the previous
        // track does not end the wait.
        waitFor(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == state
                && controller.getMetadata() != null
                && title.equals(controller.getMetadata().getDescription().getTitle().toString()));
    }

    @Test
    public void browsesGroupsCategoriesAndArticles() {
        // The root lists each group followed by its own categories: Talks with two categories,
        // then Music with one.
        assertEquals(List.of("Talks", "Morning Talk", "Evening Talk", "Music", "Folk Songs"),
                titles(children("__ROOT__")));
        // A category's id has the form __BY_GENRE__/groupId/categoryId.
        List<MediaBrowserCompat.MediaItem> articles = children("__BY_GENRE__/1/42");
        assertEquals(List.of("Looking Back on the Week", "Quiet Evenings at Home", "Letters from Listeners"),
                titles(articles));
        assertTrue(articles.get(0).isPlayable());
        // A playable article's media id begins with its category path, followed by a '|' and
        // further parts.
        assertEquals("__BY_GENRE__/1/42", articles.get(0).getMediaId().split("\\|")[0]);
    }

    @Test
    public void playsAnArticleAndMovesThroughItsCategory() {
        List<MediaBrowserCompat.MediaItem> articles = children("__BY_GENRE__/1/41");
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();

        // The first article of a category has nothing before it, so SKIP_TO_NEXT is offered and
        // SKIP_TO_PREVIOUS is not.
        controls.playFromMediaId(articles.get(0).getMediaId(), null);
        waitForState(PlaybackStateCompat.STATE_PLAYING, "Starting the Day Calmly");
        long actions = controller.getPlaybackState().getActions();
        assertTrue((actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0);
        assertEquals(0, actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

        controls.skipToNext();
        // Next moves to the second article of the same category, which makes previous available.
        waitForState(PlaybackStateCompat.STATE_PLAYING, "A Walk by the River");
        assertTrue((controller.getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0);

        controls.pause();
        waitForState(PlaybackStateCompat.STATE_PAUSED, "A Walk by the River");
        controls.seekTo(30_000);
        // The position is polled because the seek reaches the controller's state asynchronously.
        waitFor(() -> controller.getPlaybackState().getPosition() == 30_000);
        controls.play();
        waitForState(PlaybackStateCompat.STATE_PLAYING, "A Walk by the River");

        controls.skipToPrevious();
        // Previous returns to the first article of the category.
        waitForState(PlaybackStateCompat.STATE_PLAYING, "Starting the Day Calmly");
    }

    @Test
    public void pauseWhileBufferingKeepsTheTrackPausedOncePrepared() {
        List<MediaBrowserCompat.MediaItem> articles = children("__BY_GENRE__/1/41");
        controller.getTransportControls().playFromMediaId(articles.get(2).getMediaId(), null);
        // The pause is sent straight after the play request, while the track may still be
        // preparing.
        controller.getTransportControls().pause();
        waitForState(PlaybackStateCompat.STATE_PAUSED, "Notes on Early Rising");
        // One more second of main-looper time lets pending work finish; the track must still be
        // paused at position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        assertEquals(0, controller.getPlaybackState().getPosition());

        controller.getTransportControls().play();
        waitForState(PlaybackStateCompat.STATE_PLAYING, "Notes on Early Rising");
    }

    @Test
    public void favouriteActionFlipsTheCurrentTracksFolderType() {
        // Group 2, category 43; its second article is the one marked favourite.
        List<MediaBrowserCompat.MediaItem> articles = children("__BY_GENRE__/2/43");
        controller.getTransportControls().playFromMediaId(articles.get(1).getMediaId(), null);
        waitForState(PlaybackStateCompat.STATE_PLAYING, "Songs of the Harbour");

        Bundle extras = new Bundle();
        extras.putString("org.elmeno.mhradio.MEDIAID", articles.get(1).getMediaId());
        // The action names the track through the MEDIAID extra; marking it shows in the metadata
        // as folder type TITLES and puts it in the favourites list.
        controller.getTransportControls().sendCustomAction("org.elmeno.mhradio.FAVORITE", extras);
        waitFor(() -> folderType() == MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES);
        assertEquals(List.of("Songs of the Harbour"), titles(children("__BY_FAVORITE__")));

        // A second call with the same id flips it back, and the folder type returns to 0.
        controller.getTransportControls().sendCustomAction("org.elmeno.mhradio.FAVORITE", extras);
        waitFor(() -> folderType() == 0);
    }

    private long folderType() {
        // getLong gives 0 when the extras hold no folder type, which is what the unfavourited case
        // waits for.
        return controller.getMetadata().getDescription().getExtras().getLong(MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE);
    }

    @Test
    public void searchPlaysAMatchingTitle() {
        // The query matches one article title, and search starts playing it without any browsing
        // first.
        controller.getTransportControls().playFromSearch("harvest", null);
        waitForState(PlaybackStateCompat.STATE_PLAYING, "A Tune for the Harvest");
    }
}
