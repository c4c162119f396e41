/*
 * Entry screen that shows the splash layout for one second the first time it is created in the
 * process, then starts AudioPlayerActivity and finishes; later launches skip straight to the
 * player.
 */
package org.elmeno.mhradio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import org.elmeno.mhradio.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so it lasts for the whole process: once set, the splash is skipped until the process
     * restarts.
     */
    private static boolean hasShownSplash = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (!hasShownSplash) {
            setContentView(R.layout.activity_splash);

            new Handler().postDelayed(() -> {
                launchMainActivity();
            }, 1000);
            hasShownSplash = true;
        } else {
            // No need to show splash.
            launchMainActivity();
        }
    }

    private void launchMainActivity() {
        Intent intent = new Intent(this, AudioPlayerActivity.class);
        // REORDER_TO_FRONT brings an existing player instance forward instead of stacking a new
        // one, and finish removes the splash from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
