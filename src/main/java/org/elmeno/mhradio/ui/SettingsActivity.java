package org.elmeno.mhradio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.util.List;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.DownloadHelper;
import org.elmeno.mhradio.util.Logger;

/**
 * A {@link PreferenceActivity} that presents a set of application settings. On
 * handset devices, settings are presented as a single list. On large screens,
 * settings are split by category, with category headers shown to the left of
 * the list of settings.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {
    private static final String TAG = Logger.getTag(SettingsActivity.class);

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #PREFERENCE_CHANGE_LISTENER
     */
    private static void bindSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(PREFERENCE_CHANGE_LISTENER);
        // Trigger the listener immediately with the preference's
        // current value.
        PREFERENCE_CHANGE_LISTENER.onPreferenceChange(
                preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * The list preference stores a string, with "3" as the default when unset. A non-numeric value
     * throws NumberFormatException.
     */
    public static int getAllowedNetworkType(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sharedPref.getString("allowed_network_types_list", "3");
        return Integer.parseInt(value);
    }

    public static String getDownloadFolder(Context context) {
        int option = getDownloadFolderOption(context);
        return getDownloadFolderForOption(context, option);
    }

    /**
     * Option 1 selects the app-private Music folder. 0 and any other value select the public Music
     * folder plus "mhradio". Either result is an empty string when storage is unavailable.
     */
    public static String getDownloadFolderForOption(Context context, int option) {
        String defaultDir;

        /// 下载路径可以由用户选择
        switch (option) {
            case 1:
                defaultDir = getPrivateMusicPath(context);
                break;
            case 0:
            default:
                defaultDir = getDefaultDownloadPath();
                break;
        }
        return defaultDir;
    }

    public static int getDownloadFolderOption(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default "0" selects the public folder.
        String downloadFolderOptionPref = sharedPref.getString("download_folder_options", "0");
        return Integer.parseInt(downloadFolderOptionPref);
    }

    /**
     * Only XLARGE passes, so LARGE screens still get the single list.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static String getPrivateMusicPath(Context context) {
        String privateMusicPath;
        File privateMusicDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // null means external storage is unavailable, and callers get an empty string instead.
        if (null != privateMusicDir) {
            privateMusicPath = privateMusicDir.getAbsolutePath();
        } else {
            Logger.error(TAG, "get private Music path error");
            privateMusicPath = ("");
        }
        return privateMusicPath;
    }

    private static String getDefaultDownloadPath() {
        String publicMusicPath = getPublicMusicPath();
        // An empty base stays empty rather than turning into a bare "/mhradio".
        if (!publicMusicPath.isEmpty()) {
            publicMusicPath = publicMusicPath + File.separator + "mhradio";
        }
        return publicMusicPath;
    }

    public static String getPublicMusicPath() {
        String pathname;
        File publicRoot;
        publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        if (null != publicRoot) {
            pathname = publicRoot.getAbsolutePath();
        } else {
            Logger.error(TAG, "get public Music path error");
            pathname = ("");
        }
        return pathname;
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static final Preference.OnPreferenceChangeListener PREFERENCE_CHANGE_LISTENER = (preference, value) -> {
        String stringValue = value.toString();

        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;

            // Set the summary to reflect the new value.
            int index = listPreference.findIndexOfValue(stringValue);
            // findIndexOfValue returns -1 for an unlisted value, which clears the summary.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);

        } else {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue);
        }

        // Also runs from bindSummaryToValue, so DownloadHelper gets the stored value each time the
        // fragment is created. The value is parsed from the argument because the preference is not
        // yet saved when this runs.
        if (preference.getKey().equals("download_folder_options")) {
            DownloadHelper.getInstance(preference.getContext()).setDownloadDirectory(getDownloadFolderForOption(preference.getContext(), Integer.parseInt(stringValue)));
        } else if (preference.getKey().equals("allowed_network_types_list")) {
            DownloadHelper.getInstance(preference.getContext()).setAllowedNetworkTypes(Integer.parseInt(stringValue));
        }

        // Returning true lets the preference store the new value.
        return true;
    };

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * Sets up the action bar.
     */
    private void setupActionBar() {
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be attached by name. Any other name is refused.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
    }

    @Override
    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes this activity rather than navigating to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This fragment shows general preferences only.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            // Both keys are matched by name in PREFERENCE_CHANGE_LISTENER, so a rename in the XML
            // must change both places.
            bindSummaryToValue(findPreference("download_folder_options"));

            bindSummaryToValue(findPreference("allowed_network_types_list"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up inside the fragment starts SettingsActivity again rather than finishing.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

}
