/*
 * Handles a finished-download broadcast by looking up that download's row in DownloadManager. When
 * the row reports success, its title is wrapped in a StringHolder and posted on the default
 * EventBus. Any other outcome only logs.
 */
package org.elmeno.mhradio;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.greenrobot.eventbus.EventBus;

import org.elmeno.mhradio.data.StringHolder;
import org.elmeno.mhradio.util.Logger;

/**
 * Posts the title of each successfully finished download on the default EventBus.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = Logger.getTag(DownloadCompleteReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 marks an intent without the id extra; such a broadcast, or a missing DownloadManager,
        // is ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadId == -1 || downloadManager == null) {
            return;
        }
        String title = null;
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c != null) {
            // Only a first row with STATUS_SUCCESSFUL yields a title; a failed download or an
            // empty cursor leaves title null, so nothing is posted.
            if (c.moveToFirst() && c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL) {
                title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
            }
            // Closed whether or not a row matched.
            c.close();
        }
        Logger.verbose(TAG, "download complete: ", downloadId, " ", title);
        if (title != null) {
            EventBus.getDefault().post(new StringHolder(title));
        }
    }
}
