package org.elmeno.mhradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

import org.elmeno.mhradio.stubs.CatalogueServer;

/**
 * Starts the catalogue stand-in and points the app's HTTP at it; gives every test fresh
 * app-wide singletons, as a new process would.
 */
public abstract class AppTestSupport {
    protected static CatalogueServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = CatalogueServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetSingletons() {
        for (Class<?> type : new Class<?>[]{org.elmeno.mhradio.util.AppPreferences.class,
                org.elmeno.mhradio.util.DownloadHelper.class, org.elmeno.mhradio.util.MusicFileManager.class,
                org.elmeno.mhradio.util.AlbumRotator.class, org.elmeno.mhradio.util.BitmapHelper.class,
                ArticleRepository.class, AlbumArtCache.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        DownloadServiceShadow.reset();
        ReflectionHelpers.setStaticField(org.elmeno.mhradio.ui.SplashActivity.class, "hasShownSplash", false);
    }

    /**
     * Runs the main looper, moving the clock on by 10 ms each step, until the condition holds; for
     * at most ten seconds of real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
