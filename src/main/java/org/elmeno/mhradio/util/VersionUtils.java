/*
 * Returns the app's own version name, read from the package manager and wrapped in a VersionInfo.
 */
package org.elmeno.mhradio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    public static class VersionInfo {
        public String versionName;
    }

    public static VersionInfo getVersionInfo(Context context) {
        // There are three fallbacks: a null context gives null, a failed package lookup keeps
        // "unknown", and a missing versionName becomes an empty string.
        if (context == null) {
            return null;
        }

        VersionInfo versionInfo = new VersionInfo();
        versionInfo.versionName = "unknown";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionInfo.versionName = (pi.versionName == null) ? "" : pi.versionName;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.getStackTrace();
        }

        return versionInfo;
    }
}
