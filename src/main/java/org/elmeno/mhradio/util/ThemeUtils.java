/*
 * Reads a color attribute from the application's manifest theme rather than from the caller's
 * current theme. It does this by building a fresh context for the app's own package and applying
 * that theme to it.
 */
package org.elmeno.mhradio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ThemeUtils {

    public static int getThemeColor(Context context, int attributeColor, int defaultColor) {
        int themeColor = 0;
        String packageName = context.getPackageName();
        try {
            Context packageContext = context.createPackageContext(packageName, 0);
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            packageContext.setTheme(applicationInfo.theme);
            Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] {attributeColor });
            // defaultColor is used when the theme doesn't define the attribute. If the package
            // lookup fails, the method returns 0 instead, the initial value of themeColor.
            themeColor = ta.getColor(0, defaultColor);
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
        }
        return themeColor;
    }
}
