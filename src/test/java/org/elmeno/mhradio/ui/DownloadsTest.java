/*
 * Drives the download flows end to end under Robolectric: row menus and the full-screen player
 * menu enqueue downloads, and the downloads screen shows them. DownloadServiceShadow records each
 * enqueued download as an array of id, file name, URL and destination, and the test feeds progress
 * and completion back through it. The downloads screen is a pager whose page 1 lists running
 * downloads and page 0 finished files. Rows are found by their pager fragment tag. Each test
 * reaches its state by polling with waitFor rather than by idling loopers, and the setup method
 * prepares mounted external storage, read permission and a 200-second media duration before any
 * screen starts.
 */
package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.DownloadServiceShadow;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.DownloadHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTestSupport {
    private Application app;
    private File musicFolder;

    @Before
    public void device() {
        // Every test reads its folder and files through this application, so setup must run before
        // any activity is built.
        app = RuntimeEnvironment.getApplication();
        // The user chose the app's own Music folder in the settings and granted storage access.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download_folder_options", "1").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 200,000 ms duration, so players that prepare audio get a
        // length without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        // The destination the download asserts compare against; it matches the folder option
        // chosen above.
        musicFolder = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }

    private static RecyclerView list(androidx.fragment.app.FragmentActivity activity, int page) {
        // The tag FragmentPagerAdapter gives its pages, viewPager id then page index; it returns
        // null before the page exists or before its view is created, so callers can poll without
        // crashing.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recyclerView);
    }

    private static boolean lists(androidx.fragment.app.FragmentActivity activity, int page, String title) {
        RecyclerView list = list(activity, page);
        // True only when exactly one row is shown and its title matches, which lets a waitFor tell
        // the right tab has settled on that single download.
        return list != null && list.getChildCount() == 1
                && title.equals(MainScreenTest.text(list.getChildAt(0), R.id.title).getText().toString());
    }

    private static String snackbar(android.app.Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns an empty string when no snackbar is showing, so an equality poll simply stays
        // false instead of throwing.
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void rowMenuEnqueuesTheAudioToTheChosenFolder() {
        AudioPlayerActivity main = MainScreenTest.startMainScreen();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        MainScreenTest.chooseFromRowMenu(list.getChildAt(0), main.getString(R.string.download));
        waitFor(() -> DownloadServiceShadow.downloads().size() == 1);
        Object[] download = DownloadServiceShadow.downloads().get(0);
        // Index 1 is the file name, taken from the last path segment of the first article's audio;
        // index 3 is the destination URI, compared by encoded path so only its location inside the
        // Music folder matters.
        assertEquals("4101.mp3", download[1]);
        assertEquals(Uri.fromFile(new File(musicFolder, "4101.mp3")).getEncodedPath(), Uri.parse((String) download[3]).getEncodedPath());
        // The row itself must switch on its download status once the download is queued.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.downloadStatus).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pendingDownloadIsCancelledFromTheRowMenu() {
        ActivityController<AudioPlayerActivity> controller = MainScreenTest.mainScreen();
        AudioPlayerActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        MainScreenTest.chooseFromRowMenu(list.getChildAt(0), main.getString(R.string.download));
        waitFor(() -> list.getChildAt(0).findViewById(R.id.downloadStatus).getVisibility() == View.VISIBLE);
        // The pending entry's title is cancel_download immediately followed by download_pending,
        // and chooseFromRowMenu matches the whole string.
        MainScreenTest.chooseFromRowMenu(list.getChildAt(0),
                main.getString(R.string.cancel_download) + main.getString(R.string.download_pending));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog has to remove the recorded download before the screen is torn
        // down.
        waitFor(() -> DownloadServiceShadow.downloads().isEmpty());
        // The user leaves the screen before the list reloads a second later.
        controller.pause().stop().destroy();
        // Idling two seconds runs the delayed list reload after the activity is destroyed; the
        // test fails only if that reload throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void completedDownloadMovesFromTheDownloadingTabToTheDownloadedTab() throws Exception {
        ActivityController<AudioPlayerActivity> controller = MainScreenTest.mainScreen();
        AudioPlayerActivity main = controller.get();
        MainScreenTest.chooseFromRowMenu(((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0),
                main.getString(R.string.download));
        waitFor(() -> DownloadServiceShadow.downloads().size() == 1);
        // Progress for download id 1, which the single download enqueued above is expected to
        // carry: 4,000 of 16,263 bytes is 24.6%, shown truncated as "24%".
        DownloadServiceShadow.progress(1, 4_000, 16_263);
        shadowOf(main).clickMenuItem(R.id.menu_download);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The main screen pauses before the downloads screen is set up and stops after it, the
        // order Android uses when one activity opens over another.
        controller.pause();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        controller.stop();
        waitFor(() -> lists(downloads, 1, "Starting the Day Calmly")
                && MainScreenTest.text(list(downloads, 1).getChildAt(0), R.id.duration).getText().toString().endsWith("24%"));
        // Once finished, the row has to move from page 1 to page 0, and the file must exist with
        // content in the Music folder.
        DownloadServiceShadow.finish(app, 1);
        waitFor(() -> lists(downloads, 0, "Starting the Day Calmly"));
        assertTrue(new File(musicFolder, "4101.mp3").length() > 0);
    }

    @Test
    public void downloadingTabStillShowsProgressOnceTheScreenIsRecreated() {
        MainScreenTest.startMainScreen();
        // Starts the download through DownloadHelper directly, so no row menu is involved and the
        // main screen only provides the app's loaded state.
        DownloadHelper.getInstance(app).startDownload(Uri.parse("http://app.stream.example/audio/4101.mp3"));
        DownloadServiceShadow.progress(1, 4_000, 16_263);
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
        waitFor(() -> lists(controller.get(), 1, "Starting the Day Calmly") && MainScreenTest.text(
                list(controller.get(), 1).getChildAt(0), R.id.duration).getText().toString().endsWith("24%"));
        // After recreation the new activity must still receive progress: 8,000 of 16,263 is 49.2%,
        // shown as "49%".
        controller.recreate();
        DownloadServiceShadow.progress(1, 8_000, 16_263);
        waitFor(() -> lists(controller.get(), 1, "Starting the Day Calmly") && MainScreenTest.text(
                list(controller.get(), 1).getChildAt(0), R.id.duration).getText().toString().endsWith("49%"));
    }

    @Test
    public void completedDownloadShowsInTheFullScreenPlayer() throws Exception {
        // Opens the player on the first article, whose audio file is 4101.mp3, as the snackbar
        // text expected below shows.
        FullScreenPlayerActivity player = FullScreenPlayerTest.openPlayer(0, "Starting the Day Calmly");
        shadowOf(player).clickMenuItem(R.id.item_download);
        waitFor(() -> DownloadServiceShadow.downloads().size() == 1);
        DownloadServiceShadow.finish(app, 1);
        waitFor(() -> ("4101.mp3 " + app.getString(R.string.download_complete)).equals(snackbar(player)));
        // Completion also renames the download menu entry to the downloaded title.
        assertEquals(app.getString(R.string.downloaded), FullScreenPlayerTest.menuTitle(player, R.id.item_download));
    }

    @Test
    public void downloadedFileIsListedAndDeleted() throws Exception {
        File audio = new File(musicFolder, "4302.mp3");
        musicFolder.mkdirs();
        // Any file in the Music folder counts; three bytes under an article's audio name are
        // enough for the list to show that article's title.
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        MainScreenTest.startMainScreen();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        waitFor(() -> lists(downloads, 0, "Songs of the Harbour"));

        MainScreenTest.chooseFromRowMenu(list(downloads, 0).getChildAt(0), downloads.getString(R.string.delete_doanloaded));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete must remove the file from disk as well as its row.
        waitFor(() -> !audio.exists() && list(downloads, 0).getChildCount() == 0);
    }
}
