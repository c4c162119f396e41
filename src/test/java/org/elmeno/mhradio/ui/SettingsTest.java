/*
 * Robolectric tests of the settings screen as reached from the main screen's menu. openHeader
 * starts the main screen, clicks its settings item and builds SettingsActivity from the intent
 * that click started. It then waits for the two headers and clicks the one at the given position:
 * 0 leads to the general preferences, 1 to About. The folder test picks an entry in the download
 * folder list and checks that DownloadHelper reports the matching directory, also after its static
 * instance is cleared. The about test follows the intent to AboutActivity and checks its version
 * text and its up navigation.
 */
package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.DownloadHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /** Opens Settings from the main screen's menu and clicks one of its headers. */
    private SettingsActivity openHeader(int position) {
        AudioPlayerActivity main = MainScreenTest.startMainScreen();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // Building from the intent the main screen actually started gives SettingsActivity the
        // same intent the menu click produced, instead of a bare launch.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView headers = settings.getListView();
        // The header list fills in later, so getChildAt would return null for a row that is not
        // there yet.
        waitFor(() -> headers.getChildCount() == 2);
        headers.performItemClick(headers.getChildAt(position), position, position);
        return settings;
    }

    @Test
    public void chosenDownloadFolderReachesDownloadHelperAndIsKept() {
        SettingsActivity general = openHeader(0);
        // The clicked header attaches its fragment later, and get(0) on the still-empty list would
        // throw.
        waitFor(() -> !general.getFragmentManager().getFragments().isEmpty());
        PreferenceFragment fragment = (PreferenceFragment) general.getFragmentManager().getFragments().get(0);
        ListPreference folder = (ListPreference) fragment.findPreference("download_folder_options");
        // With no choice made yet, the summary shows the default entry.
        assertEquals("Music folder", folder.getSummary().toString());

        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Row 0 of the fragment's list is the folder preference, since clicking it below opens the
        // choice dialog.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is the second entry, whose label the summary is expected to show once the choice
        // applies.
        shadowOf(dialog).clickOnItem(1);
        // The list closes its dialog through a runnable posted to the dialog's window, which
        // Robolectric does not run: close it as that runnable would.
        dialog.dismiss();
        // String.valueOf turns a null summary into "null", so the wait keeps polling instead of
        // throwing.
        waitFor(() -> "App's private Music folder".equals(String.valueOf(folder.getSummary())));

        String privateFolder = general.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        assertEquals(privateFolder, DownloadHelper.getInstance(general).getDownloadDirectory());
        // Clearing the static singleton makes getInstance build a new DownloadHelper, so the next
        // assertion shows the chosen folder outlives the first instance.
        ReflectionHelpers.setStaticField(DownloadHelper.class, "instance", null);
        assertEquals(privateFolder, DownloadHelper.getInstance(general).getDownloadDirectory());
    }

    @Test
    public void aboutHeaderShowsTheVersion() {
        SettingsActivity settings = openHeader(1);
        // The About header starts an activity, so its intent is read from the settings activity's
        // shadow rather than from a fragment.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.textViewVersion)).getText().toString());
        // The up affordance is one bit of the display options mask, so it is tested with a bitwise
        // AND.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the menu id the up button sends, and handling it must finish the
        // activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
