/*
 * Tests the full-screen player opened from the main screen's mini player. Covered are article text
 * and sharing, auto-scroll, track skipping, the favourite toggle and downloads tied to the current
 * track. openPlayer reproduces the user path, tap a row, wait for the mini player, tap it, then
 * start the player from the intent it launched. It returns once the title line and the toolbar
 * menu are ready. The static openPlayer and menuTitle are shared with DownloadsTest, and a
 * 200-second media duration is set before each test so playback and seeking have a length to work
 * with.
 */
package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.DownloadServiceShadow;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.AppPreferences;
import org.elmeno.mhradio.util.DownloadHelper;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerTest extends AppTestSupport {

    @Before
    public void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
    }

    /** Plays an article of the first tab and opens the player from the mini player, over the main screen. */
    static FullScreenPlayerActivity openPlayer(int row, String title) {
        ActivityController<AudioPlayerActivity> controller = MainScreenTest.mainScreen();
        AudioPlayerActivity main = controller.get();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        View controls = main.findViewById(R.id.fragment_playback_controls);
        // The mini player appears only after playback of the tapped row has started, so its click
        // must wait for it.
        waitFor(controls::isShown);
        controls.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Main is paused before the player is set up and stopped after it, the order Android uses
        // when one activity opens over another.
        controller.pause();
        FullScreenPlayerActivity player = Robolectric.buildActivity(FullScreenPlayerActivity.class, intent).setup().get();
        controller.stop();
        TextView line1 = player.findViewById(R.id.line1);
        // Ready means the title line shows the tapped article and the toolbar menu has been
        // inflated, so menu clicks and menuTitle find their items.
        waitFor(() -> title.equals(line1.getText().toString())
                && ((Toolbar) player.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_favorite) != null);
        return player;
    }

    static CharSequence menuTitle(FullScreenPlayerActivity player, int id) {
        // Returns the live title of a toolbar menu item; the tests read it to see which action the
        // item currently offers.
        return ((Toolbar) player.findViewById(R.id.toolbar)).getMenu().findItem(id).getTitle();
    }

    @Test
    public void showsTheArticleTextFromItsUrlAndSharesIt() {
        FullScreenPlayerActivity player = openPlayer(1, "A Walk by the River");
        TextView content = player.findViewById(R.id.textViewContent);
        // The article text is fetched from the article's URL and shown as plain text.
        waitFor(() -> content.getText().toString().startsWith("The river path is quiet in the early morning."));

        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new android.content.pm.ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "Share";
        // Registers a target for plain-text ACTION_SEND so the share chooser has something to
        // resolve.
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        shadowOf(player).clickMenuItem(R.id.item_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text is the article's
        // HTML markup rather than the rendered text the view shows.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("<div><p>The river path"));

        shadowOf(player).clickMenuItem(R.id.item_scroll);
        // One click on the scroll item leaves the auto-scroll preference on.
        assertTrue(AppPreferences.getInstance(player).isAutoScroll());
    }

    @Test
    public void autoScrollMovesThroughTheWholeArticle() {
        FullScreenPlayerActivity player = openPlayer(1, "A Walk by the River");
        TextView content = player.findViewById(R.id.textViewContent);
        waitFor(() -> content.getText().length() > 0);
        // Replaces the text with 400 lines so the content is far taller than the scroll view and a
        // scroll position can be checked.
        content.setText(String.join("\n", Collections.nCopies(400, "A line of a long article.")));
        shadowOf(player).clickMenuItem(R.id.item_scroll);
        // Seeking to 100,000 ms, half of the 200,000 ms duration, gives auto-scroll a target well
        // down the text.
        MediaControllerCompat.getMediaController(player).getTransportControls().seekTo(100_000);
        ScrollView scroll = player.findViewById(R.id.scrollViewContent);
        // Robolectric draws no frames, so each step runs the scroll animation as a drawn frame would.
        waitFor(() -> {
            scroll.computeScroll();
            // The scroll must pass two viewport heights; the height check keeps an unlaid-out view
            // from passing with zero.
            return scroll.getHeight() > 0 && scroll.getScrollY() > 2 * scroll.getHeight();
        });
    }

    @Test
    public void nextTrackClearsTheLoadingLineOncePlaying() {
        FullScreenPlayerActivity player = openPlayer(1, "A Walk by the River");
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(player);
        player.findViewById(R.id.next).performClick();
        TextView line1 = player.findViewById(R.id.line1);
        waitFor(() -> "Notes on Early Rising".equals(line1.getText().toString())
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // Once the next track is playing, the third line, used while loading, must be empty.
        assertEquals("", ((TextView) player.findViewById(R.id.line3)).getText().toString());
    }

    @Test
    public void favouriteFlipsTheMenuAndTheSession() {
        FullScreenPlayerActivity player = openPlayer(1, "A Walk by the River");
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(player);
        shadowOf(player).clickMenuItem(R.id.item_favorite);
        // The menu title flips at once on click, while the session metadata follows later, hence
        // the wait.
        assertEquals(player.getString(R.string.unfavorite), menuTitle(player, R.id.item_favorite));
        // The favourite mark travels in the description extras under EXTRA_BT_FOLDER_TYPE:
        // BT_FOLDER_TYPE_TITLES once favourited, 0 once removed.
        waitFor(() -> controller.getMetadata().getDescription().getExtras()
                .getLong(MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE) == MediaDescriptionCompat.BT_FOLDER_TYPE_TITLES);

        shadowOf(player).clickMenuItem(R.id.item_favorite);
        assertEquals(player.getString(R.string.favorite), menuTitle(player, R.id.item_favorite));
        waitFor(() -> controller.getMetadata().getDescription().getExtras()
                .getLong(MediaDescriptionCompat.EXTRA_BT_FOLDER_TYPE) == 0);
    }

    @Test
    public void downloadMenuStartsShowsProgressAndCancels() {
        // Downloads need mounted external storage, which this test sets itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FullScreenPlayerActivity player = openPlayer(1, "A Walk by the River");
        shadowOf(player).clickMenuItem(R.id.item_download);
        waitFor(() -> DownloadServiceShadow.downloads().size() == 1);
        Object[] download = DownloadServiceShadow.downloads().get(0);
        // Row 1's audio is 4102.mp3; index 1 is the file name and index 2 the source URL.
        assertEquals("4102.mp3", download[1]);
        assertEquals("http://app.stream.example/audio/4102.mp3", download[2]);

        // Progress for the recorded id: the bar takes bytes as progress and total as max, 4,000 of
        // 16,000, and shows the downloading layout.
        DownloadServiceShadow.progress((long) download[0], 4_000, 16_000);
        ProgressBar progress = player.findViewById(R.id.progressBarProgress);
        waitFor(() -> player.findViewById(R.id.layoutDownloading).getVisibility() == View.VISIBLE
                && progress.getProgress() == 4_000 && progress.getMax() == 16_000);
        assertEquals(player.getString(R.string.cancel_download), menuTitle(player, R.id.item_download));

        shadowOf(player).clickMenuItem(R.id.item_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> DownloadServiceShadow.downloads().isEmpty()
                && player.findViewById(R.id.layoutDownloading).getVisibility() == View.INVISIBLE);
        assertEquals(player.getString(R.string.download), menuTitle(player, R.id.item_download));
    }

    @Test
    public void nextTrackFollowsItsOwnRunningDownload() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FullScreenPlayerActivity player = openPlayer(1, "A Walk by the River");
        shadowOf(player).clickMenuItem(R.id.item_download);
        waitFor(() -> DownloadServiceShadow.downloads().size() == 1);
        // A second download, for the next track's audio, started directly; its returned id is used
        // for its own progress.
        long next = DownloadHelper.getInstance(player).startDownload(Uri.parse("http://app.stream.example/audio/4103.mp3"));
        // Id 1 is expected to be the first download, 4102, at 4,000 bytes; the next track's
        // download stands at 8,000, so the bar can tell them apart.
        DownloadServiceShadow.progress(1, 4_000, 16_000);
        DownloadServiceShadow.progress(next, 8_000, 16_000);
        player.findViewById(R.id.next).performClick();
        ProgressBar progress = player.findViewById(R.id.progressBarProgress);
        // After skipping to the next track the bar must show 8,000, that track's own download, not
        // the 4,000 of the one started from the menu.
        waitFor(() -> "Notes on Early Rising".equals(((TextView) player.findViewById(R.id.line1)).getText().toString())
                && progress.getProgress() == 8_000);

        shadowOf(player).clickMenuItem(R.id.item_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling from the player now removes only the current track's download, leaving
        // 4102.mp3 as the one recorded.
        waitFor(() -> DownloadServiceShadow.downloads().size() == 1);
        assertEquals("4102.mp3", DownloadServiceShadow.downloads().get(0)[1]);
    }
}
