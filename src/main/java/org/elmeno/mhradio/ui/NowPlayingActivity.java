/*
 * Routes a now-playing launch to one of two player screens according to the device's UI mode and
 * finishes at once, so it never shows a layout of its own.
 */
package org.elmeno.mhradio.ui;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.elmeno.mhradio.util.Logger;

/**
 * Opens the full-screen player on television devices and the audio player elsewhere, then finishes.
 */
public class NowPlayingActivity extends Activity {

    private static final String logTag = Logger.getTag(NowPlayingActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(logTag, "onCreate");
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        Intent intent;
        // A missing UiModeManager counts as non-TV, so the audio player opens.
        if (uiModeManager != null &&
                uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Logger.verbose(logTag, "Running on a TV Device");
            intent = new Intent(this, FullScreenPlayerActivity.class);
        } else {
            Logger.verbose(logTag, "Running on a non-TV Device");
            intent = new Intent(this, AudioPlayerActivity.class);
        }
        startActivity(intent);
        // Finishing right after startActivity takes this activity off the back stack, so Back does
        // not return to it.
        finish();
    }
}
