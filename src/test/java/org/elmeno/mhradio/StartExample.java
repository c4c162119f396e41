/*
 * Runs the app's start path under Robolectric: the splash activity is set up, the main looper is
 * moved on one second, and the intent the splash started launches the main player activity. Once
 * the tab layout and the list have content, it prints each tab and each attached row, then draws
 * the whole window into a PNG file.
 */
package org.elmeno.mhradio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import org.elmeno.mhradio.ui.AudioPlayerActivity;
import org.elmeno.mhradio.ui.SplashActivity;

/**
 * The start example: Robolectric is the host. Launches the splash, follows it to the main screen,
 * prints the catalogue's tabs and the first tab's rows, and writes target/start-screen.png.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppTestSupport {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of main-looper time runs whatever the splash has posted within it, including
        // starting the next activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main activity is built from the exact intent the splash started, so it sees the same
        // extras.
        AudioPlayerActivity main = Robolectric.buildActivity(AudioPlayerActivity.class, next).setup().get();

        TabLayout tabs = main.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() > 0);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Rows appear only once the catalogue has loaded, so this wait polls the looper as the tab
        // wait does.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        // Only rows currently attached to the RecyclerView are printed, not every item of its
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("row: " + text(row, R.id.title) + " | " + text(row, R.id.description)
                    + " | " + text(row, R.id.duration));
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; 360dp by 640dp at xhdpi gives 720 by
        // 1280 pixels, and native graphics mode draws real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start-screen.png");
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
