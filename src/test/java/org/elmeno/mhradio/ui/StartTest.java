package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void splashOpensTheMainScreenWithOneTabPerCategory() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), next.getComponent().getClassName());

        AudioPlayerActivity main = Robolectric.buildActivity(AudioPlayerActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Morning Talk", tabs.getTabAt(0).getText().toString());
        assertEquals("Evening Talk", tabs.getTabAt(1).getText().toString());
        assertEquals("Folk Songs", tabs.getTabAt(2).getText().toString());
    }
}
