/*
 * Stores three app settings in one private SharedPreferences file: a set of saved names, an
 * auto-scroll flag and a media-scanned flag, each under its own fixed key. getInstance lazily
 * builds one shared instance, and the setters persist with apply(), which updates memory at once
 * and writes to disk in the background.
 */
package org.elmeno.mhradio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppPreferences {

    private final SharedPreferences preferences;
    private static AppPreferences instance;


    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("org.elmeno.mhradio_preferences", Context.MODE_PRIVATE) ;
    }

    /**
     * synchronized so concurrent first calls build only one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public Set<String> getSavedNames() {
        // A key that was never written returns a fresh empty concurrent set rather than null.
        return preferences.getStringSet("org.elmeno.mhradio.1",
                Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
    }

    public boolean isMediaScanned() {
        return preferences.getBoolean("org.elmeno.mhradio.3", false);
    }

    public boolean isAutoScroll() {
        return preferences.getBoolean("org.elmeno.mhradio.2", false);
    }

    public void setMediaScanned(boolean value) {
        preferences.edit().putBoolean("org.elmeno.mhradio.3", value).apply();
    }

    public void setAutoScroll(boolean value) {
        preferences.edit().putBoolean("org.elmeno.mhradio.2", value).apply();
    }

    public void setSavedNames(Set<String> names) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("org.elmeno.mhradio.1", names).apply();
    }
    
}
