/*
 * Robolectric tests of how the app starts and exits. The splash test follows the splash screen to
 * the main screen, waits for one tab per category and checks that the cast button is hidden. A
 * second splash is started without idling the looper and must still start the main screen.
 * nowPlayingTarget sets the UI mode type before building NowPlayingActivity and returns which
 * activity that redirect started, checking that it finished itself. The last test presses back
 * twice on the main screen: the first press only shows a toast, and the second one finishes the
 * activity.
 */
package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void splashOpensTheMainScreenWithOneTabPerCategory() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs main-looper tasks due within the next second; if the splash had not started the
        // next activity by then, next would be null and getComponent would throw.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), next.getComponent().getClassName());

        AudioPlayerActivity main = Robolectric.buildActivity(AudioPlayerActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tabs are added once the categories arrive, so the count is polled before titles are read
        // by index.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Morning Talk", tabs.getTabAt(0).getText().toString());
        assertEquals("Evening Talk", tabs.getTabAt(1).getText().toString());
        assertEquals("Folk Songs", tabs.getTabAt(2).getText().toString());
        // Without Google Play services (as here) the cast button stays hidden.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.media_route_menu_item).isVisible());

        // A later start in the same process goes straight through.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AudioPlayerActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static String nowPlayingTarget(int modeType) {
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        // The mode type must be set before the activity is built, because it finishes and
        // redirects during setup.
        shadowOf(uiMode).setCurrentModeType(modeType);
        NowPlayingActivity nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        assertTrue(nowPlaying.isFinishing());
        return shadowOf(nowPlaying).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void nowPlayingOpensThePlayerOnATvAndTheMainScreenElsewhere() {
        assertEquals(FullScreenPlayerActivity.class.getName(), nowPlayingTarget(Configuration.UI_MODE_TYPE_TELEVISION));
        assertEquals(AudioPlayerActivity.class.getName(), nowPlayingTarget(Configuration.UI_MODE_TYPE_NORMAL));
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        AudioPlayerActivity main = MainScreenTest.startMainScreen();
        main.onBackPressed();
        // The first press only warns with a toast and leaves the activity running.
        assertEquals(main.getString(R.string.quit_the_app_after_pressing_back_key_once_more), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press right after the first falls inside the quit window and finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
