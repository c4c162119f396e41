/*
 * Tests of how DownloadHelper reports a download's status and of DownloadActivity's size and badge
 * formatting. The first test sets the folder option, grants storage read permission and uses the
 * app's external Music folder as the download folder. It shows that a file present there counts as
 * successful with no download record at all. DownloadServiceShadow then drives a real download
 * from pending through running to finished, after which deleting the file makes the status 0.
 */
package org.elmeno.mhradio.util;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.DownloadServiceShadow;
import org.elmeno.mhradio.ui.DownloadActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest extends AppTestSupport {

    @Test
    public void localFileOverridesTheDownloadRecord() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so DownloadHelper, created next, already reads option "1",
        // under which it looks in the folder the test writes files into.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("download_folder_options", "1").commit();
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadHelper downloads = DownloadHelper.getInstance(activity);
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        folder.mkdirs();

        Uri kept = Uri.parse("http://app.stream.example/audio/4101.mp3");
        // A one-byte file named after the URL's last path segment is enough for a successful
        // status, without any download record.
        Files.write(new File(folder, "4101.mp3").toPath(), new byte[]{1});
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, downloads.checkDownloaded(activity, kept));

        Uri gone = Uri.parse("http://app.stream.example/audio/4102.mp3");
        long id = downloads.startDownload(gone);
        assertEquals(DownloadManager.STATUS_PENDING, downloads.checkDownloaded(activity, gone));
        // One of two bytes moves the record from pending to running.
        DownloadServiceShadow.progress(id, 1, 2);
        assertEquals(DownloadManager.STATUS_RUNNING, downloads.checkDownloaded(activity, gone));
        assertEquals(id, downloads.findDownloadId(gone));
        DownloadServiceShadow.finish(activity, id);
        new File(folder, "4102.mp3").delete();
        // Once the record is finished and its file is gone, neither counts, and the status is 0
        // rather than any DownloadManager status.
        assertEquals(0, downloads.checkDownloaded(activity, gone));
    }

    @Test
    public void sizesAndBadgesFollowTheirThresholds() {
        // Exactly 1024 stays in bytes, while 1536 (1.5 × 1024) switches to KB.
        assertEquals("1024 B", DownloadActivity.formatSize(1024));
        assertEquals("1.5 KB", DownloadActivity.formatSize(1536));
        // 1610612736 is 1.5 × 1024³; the expected text is built with String.format so the locale's
        // decimal separator matches.
        assertEquals(String.format("%2.2f GB", 1.5), DownloadActivity.formatSize(1610612736L));
        assertEquals('\u278A', DownloadActivity.toCircledNumber(1));
        // 1 maps to a circled digit, while 11 is past the range and gets an ellipsis.
        assertEquals('\u2026', DownloadActivity.toCircledNumber(11));
    }
}
