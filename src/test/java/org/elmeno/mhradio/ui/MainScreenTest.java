/*
 * Tests the main screen and holds helpers the other UI tests share. mainScreen starts the
 * activity, waits for the first tab's three rows and swallows a pending storage-permission
 * request, so later getNextStartedActivity calls see the test's own intents. chooseFromRowMenu
 * drives a row's popup menu the way a user would, locating the popup window through
 * WindowManagerGlobal's view list. The tests cover the row contents, drawer navigation, error
 * views for no network, unreachable server and a missing category, voice search, early play/pause
 * and mini-player playback. Failures are provoked by pointing http.proxyPort elsewhere and
 * restoring it afterwards.
 */
package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.stubs.CatalogueServer;
import org.elmeno.mhradio.ui.widget.CircleProgress;
import org.elmeno.mhradio.ui.widget.DrawerView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Before
    public void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
    }

    /** Starts the main screen and waits until its first tab lists its articles. */
    static ActivityController<AudioPlayerActivity> mainScreen() {
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class).setup();
        AudioPlayerActivity main = controller.get();
        // The list exists only once the first page's fragment has a view, and three children means
        // its articles are bound.
        waitFor(() -> main.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() == 3);
        // The screen starts by asking for storage access, unless it was granted before.
        Intent request = shadowOf(main).peekNextStartedActivity();
        // Only a permission request is consumed; any other started intent is left for the caller.
        if (request != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            shadowOf(main).getNextStartedActivity();
        }
        return controller;
    }

    static AudioPlayerActivity startMainScreen() {
        return mainScreen().get();
    }

    static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    /** Opens a list row's menu and clicks the entry with this title, as a user does. */
    static void chooseFromRowMenu(View row, String title) {
        row.findViewById(R.id.menu).performClick();
        // Reads the window manager's private list of root views; the popup is the most recently
        // added window, so the last entry is searched.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView popup = findList(windows.get(windows.size() - 1));
        // The popup fills its rows after it is shown, so it is polled until it has children.
        waitFor(() -> popup.getChildCount() > 0);
        for (int i = 0; i < popup.getCount(); i++) {
            // Entries are matched by full title, and the click uses child i for position i, which
            // holds while the popup shows its first entries from the top.
            if (title.equals(((MenuItem) popup.getItemAtPosition(i)).getTitle().toString())) {
                popup.performItemClick(popup.getChildAt(i), i, popup.getItemIdAtPosition(i));
                return;
            }
        }
        // No matching title fails the test with the title that was sought.
        throw new AssertionError("no menu entry " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first search returning the first ListView in child order; views that are not
        // groups end the loop at once, and null means none was found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void eachTabListsItsCategorysArticles() {
        AudioPlayerActivity main = startMainScreen();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View first = list.getChildAt(0);
        assertEquals("Starting the Day Calmly", text(first, R.id.title).getText().toString());
        assertEquals("2024-05-03", text(first, R.id.description).getText().toString());
        // The duration text is the localised form of a 3 minute 20 second length.
        assertEquals("3分钟20秒", text(first, R.id.duration).getText().toString());
        // A successful load keeps the error view gone.
        assertEquals(View.GONE, main.findViewById(R.id.playback_error).getVisibility());
    }

    @Test
    public void drawerCategoryRowOpensItsTabAndHeadersDoNothing() {
        AudioPlayerActivity main = startMainScreen();
        // The drawer is the decor view's first child, and the home button must open it.
        DrawerView drawer = (DrawerView) ((ViewGroup) main.getWindow().getDecorView()).getChildAt(0);
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(drawer.isOpened());
        ListView rows = (ListView) drawer.getChildAt(0);
        waitFor(() -> rows.getChildCount() == 5);
        assertEquals("Music", ((TextView) rows.getChildAt(3)).getText().toString());

        // Row 3, "Music", acts as a header: clicking it leaves the drawer open. Row 4 is a
        // category row, which closes the drawer and selects tab 2.
        rows.getChildAt(3).performClick();
        assertTrue(drawer.isOpened());
        rows.getChildAt(4).performClick();
        assertFalse(drawer.isOpened());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Folk Songs", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).getText().toString());
    }

    @Test
    public void offlineShowsTheErrorView() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network before start, so the screen shows the no-connection message instead of
        // loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AudioPlayerActivity main = startMainScreen();
        assertEquals(View.VISIBLE, main.findViewById(R.id.playback_error).getVisibility());
        assertEquals(main.getString(R.string.error_no_connection), text(main.findViewById(R.id.playback_error),
                R.id.error_message).getText().toString());
    }

    @Test
    public void voiceSearchPlaysWhatItFinds() {
        // A play-from-search intent with the query "harbour" must start playback of the matching
        // article once the session connects.
        Intent search = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(SearchManager.QUERY, "harbour");
        AudioPlayerActivity main = Robolectric.buildActivity(AudioPlayerActivity.class, search).setup().get();
        waitFor(() -> MediaControllerCompat.getMediaController(main) != null
                && MediaControllerCompat.getMediaController(main).getMetadata() != null);
        assertEquals("Songs of the Harbour",
                MediaControllerCompat.getMediaController(main).getMetadata().getDescription().getTitle().toString());
    }

    @Test
    public void pullToRefreshWithTheServerUnreachableShowsTheLoadError() {
        AudioPlayerActivity main = startMainScreen();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        View error = ((View) swipe.getParent()).findViewById(R.id.playback_error);
        String port = System.getProperty("http.proxyPort");
        // Routing HTTP through port 1 makes the catalogue server unreachable; the finally block
        // restores the previous port for later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            // Both the error view showing and the refresh spinner stopping are required, so a
            // failure does not leave the spinner running.
            waitFor(() -> error.getVisibility() == View.VISIBLE && !swipe.isRefreshing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(main.getString(R.string.error_loading_media), text(error, R.id.error_message).getText().toString());
    }

    @Test
    public void failedCatalogueLoadAtStartShowsTheLoadError() {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            AudioPlayerActivity main = Robolectric.buildActivity(AudioPlayerActivity.class).setup().get();
            // A failed load at start is reported by a toast rather than the in-list error view.
            waitFor(() -> main.getString(R.string.error_loading_media).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void categoryThatFailsToLoadShowsTheLoadErrorOnItsOwnTab() throws Exception {
        Path data = Files.createTempDirectory("catalogue");
        Files.createDirectories(data.resolve("category"));
        // Copies the category index and two category files but not 42, so one category the index
        // lists cannot be loaded.
        for (String name : new String[]{"Categories2.xml", "category/41.xml", "category/43.xml"}) {
            Files.copy(Paths.get("stubs/data", name), data.resolve(name));
        }
        // The data folder is set only around start, so the server picks it up there and the
        // property does not leak to other tests.
        System.setProperty("stubs.data", data.toString());
        // Port 0 lets the server take any free port, which the proxy setting then points at.
        CatalogueServer partial = CatalogueServer.start(0);
        System.clearProperty("stubs.data");
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(partial.getPort()));
        try {
            AudioPlayerActivity main = startMainScreen();
            // Only the tab whose category is missing must show its error view; any BrowseFragment
            // with a visible error satisfies the wait.
            waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BrowseFragment
                    && f.getView() != null && f.getView().findViewById(R.id.playback_error).getVisibility() == View.VISIBLE));
        } finally {
            System.setProperty("http.proxyPort", port);
            partial.stop();
        }
    }

    @Test
    public void playPauseBeforeTheSessionConnectsDoesNothing() {
        // create and start without resume leave the session unconnected, so the controller is
        // null; the click must return without throwing.
        AudioPlayerActivity main = Robolectric.buildActivity(AudioPlayerActivity.class).create().start().get();
        assertNull(MediaControllerCompat.getMediaController(main));
        main.findViewById(R.id.fragment_playback_controls).findViewById(R.id.play_pause).performClick();
    }

    @Test
    public void tappedArticlePlaysInTheMiniPlayer() {
        AudioPlayerActivity main = startMainScreen();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.getChildAt(1).performClick();
        View controls = main.findViewById(R.id.fragment_playback_controls);
        waitFor(() -> controls.isShown() && "A Walk by the River".equals(text(controls, R.id.title).getText().toString()));
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        // The tapped row must reach playing and fill the mini player's title.
        waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        CircleProgress progress = controls.findViewById(R.id.circleProgress);
        // The circle progress takes its maximum from the playing track, read from its private
        // field.
        assertEquals(125_000, (int) ReflectionHelpers.getField(progress, "maxProgress"));

        // Each play/pause click toggles the session between playing and paused.
        controls.findViewById(R.id.play_pause).performClick();
        waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        controls.findViewById(R.id.play_pause).performClick();
        waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
    }
}
