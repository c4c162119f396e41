/*
 * Reports whether the device's current UI mode type is television, logging the outcome at verbose
 * level on each call.
 */
package org.elmeno.mhradio.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class TvModeChecker {

    private static final String TAG = Logger.getTag(TvModeChecker.class);

    public static boolean isTvMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Only UI_MODE_TYPE_TELEVISION counts; every other mode type, such as desk or car, returns
        // false.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Logger.verbose(TAG, "Running in TV mode");
            return true;
        } else {
            Logger.verbose(TAG, "Running on a non-TV mode");
            return false;
        }
    }

}
