/*
 * Replaces DownloadManager under Robolectric with one in-memory table of download rows, held in
 * static state and shared by all instances. enqueue adds a pending row and returns its id, query
 * filters rows by id and status, and remove drops rows; a test then moves a row to running with
 * progress() and to successful with finish(). reset() must run between tests, since the table and
 * the id counter outlive each test.
 */
package org.elmeno.mhradio;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the host. Robolectric's DownloadManager keeps no ids, statuses or filters; this one keeps
 * its downloads in a table as Android's download service does. A test plays the service's part
 * with progress() and finish(), which fetches the file and broadcasts its completion.
 */
@Implements(DownloadManager.class)
public class DownloadServiceShadow {
    /**
     * Column order of every row; the rest of the class reads and writes rows by position, so 0 is
     * the id, 4 the status, 6 the total size and 7 the bytes so far.
     */
    private static final String[] COLUMNS = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
            DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
    private static final List<Object[]> downloads = new ArrayList<>();
    /**
     * Ids start at 1 after reset and rise by one per enqueue, so the first download of a test gets
     * id 1.
     */
    private static long lastId;

    public static void reset() {
        downloads.clear();
        lastId = 0;
    }

    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        // Title, source and destination are read from the request's private fields; a new row
        // starts pending, with reason 0, total size -1 and no bytes yet.
        downloads.add(new Object[]{++lastId, ReflectionHelpers.getField(request, "mTitle").toString(),
                ReflectionHelpers.getField(request, "mUri").toString(),
                ReflectionHelpers.getField(request, "mDestinationUri").toString(),
                DownloadManager.STATUS_PENDING, 0, -1L, 0L});
        return lastId;
    }

    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        // A null id list or null status flags means no filter of that kind; statuses is a bit
        // mask, so PENDING|RUNNING matches a row in either state.
        Integer statuses = ReflectionHelpers.getField(query, "mStatusFlags");
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : downloads) {
            boolean idMatches = ids == null || java.util.Arrays.stream(ids).anyMatch(id -> id == (long) row[0]);
            if (idMatches && (statuses == null || (statuses & (int) row[4]) != 0)) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Implementation
    protected int remove(long... ids) {
        // The count removed is the size difference, so ids with no row add nothing.
        int count = downloads.size();
        for (long id : ids) {
            downloads.removeIf(row -> (long) row[0] == id);
        }
        return count - downloads.size();
    }

    public static List<Object[]> downloads() {
        return downloads;
    }

    private static Object[] row(long id) {
        // get() throws NoSuchElementException when no row has the id.
        return downloads.stream().filter(row -> (long) row[0] == id).findFirst().get();
    }

    public static void progress(long id, long bytesSoFar, long totalSize) {
        Object[] row = row(id);
        row[4] = DownloadManager.STATUS_RUNNING;
        row[6] = totalSize;
        row[7] = bytesSoFar;
    }

    /** Fetches the download into its destination, then broadcasts that it is complete. */
    public static void finish(Context context, long id) throws Exception {
        Object[] row = row(id);
        // The destination is stored as a file URI string, so its path part names the local file.
        File file = new File(Uri.parse((String) row[3]).getPath());
        file.getParentFile().mkdirs();
        try (InputStream in = new URL((String) row[2]).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        row[4] = DownloadManager.STATUS_SUCCESSFUL;
        // Both sizes come from the copied file, so a finished row always shows bytes so far equal
        // to the total.
        row[6] = file.length();
        row[7] = file.length();
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }
}
