/*
 * Wraps the system DownloadManager to fetch remote audio files into a configurable folder and to
 * reconcile its records with what MusicFileManager reports on the device. One lazily created
 * instance holds the manager, the allowed network types and the folder, the last two read from
 * settings at creation and replaceable later through the setters. Downloads are keyed by the
 * remote URI's last path segment, which startDownload uses as both request title and file name,
 * and the status queries match cursor rows by that title or by the full remote URI. Methods skip
 * the manager entirely when it is null.
 */
package org.elmeno.mhradio.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.CookieManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.ui.SettingsActivity;

public class DownloadHelper {
    private static final String tag = Logger.getTag(DownloadHelper.class);
    /**
     * Null when the download service is unavailable; the methods below guard against that before
     * querying or enqueuing.
     */
    private final DownloadManager downloadManager;
    private final String description;
    /**
     * Network type flags passed to each new request; a setter change affects only later
     * startDownload calls.
     */
    private int allowedNetworkTypes;
    private String downloadDirectory;
    private static DownloadHelper instance;


    private DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        description = context.getString(R.string.download_in_progress);
        setAllowedNetworkTypes(SettingsActivity.getAllowedNetworkType(context));
        setDownloadDirectory(SettingsActivity.getDownloadFolder(context));
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            // The context is used only on the first call; later calls return the existing instance
            // whatever context they pass.
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    public int checkDownloaded(Activity activity, Uri remote) {
        // 0 means no known download; otherwise it holds a DownloadManager status constant.
        int downloadStatus = 0;
        String lastPathSegment = remote.getLastPathSegment();
        if (lastPathSegment != null) {
            boolean hasItem = MusicFileManager.hasAudio(activity, lastPathSegment);
            DownloadManager.Query query = new DownloadManager.Query();
            if (downloadManager != null) {
                Cursor c = downloadManager.query(query);
                // The first row whose title equals the file name wins, and the loop stops there.
                if (c.moveToFirst()) {
                    do {
                        String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        if (lastPathSegment.equals(title)) {
                            downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            break;
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
            Logger.verbose(tag, "checkDownloaded: ", remote.getLastPathSegment(), ",", downloadStatus);
            // The local file overrides the manager's record: a file present with no matching row
            // counts as STATUS_SUCCESSFUL, and a row marked successful whose file is gone drops
            // back to 0. Pending, running, paused and failed statuses pass through unchanged.
            if (hasItem) {
                if (downloadStatus == 0) {
                    downloadStatus = DownloadManager.STATUS_SUCCESSFUL;
                }
            } else {
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    downloadStatus = 0;
                }
            }
            if (downloadStatus == DownloadManager.STATUS_FAILED) {
                Logger.verbose(tag, "checkDownloaded: ", lastPathSegment, " download fail");
            }
        }

        Logger.verbose(tag, "checkDownloaded: ", downloadStatus);
        return downloadStatus;
    }

    public long startDownload(Uri remote) {
        if (downloadManager == null) {
            return -1;
        }
        // Stays -1 when enqueue throws, which the catch below logs instead of propagating.
        long downloadId = -1;
        String pathSegment = remote.getLastPathSegment();
        Uri.Builder b = new Uri.Builder();
        b.scheme("file");
        // The folder is a whole path, so its slashes stay separators.
        b.path(getDownloadDirectory());
        // appendPath adds the file name as one encoded segment under the folder path.
        b.appendPath(pathSegment);
        DownloadManager.Request request = new DownloadManager.Request(remote);
        // The title is the file name, which checkDownloaded and getDownloadedNames later match
        // rows against.
        request.setTitle(pathSegment);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        CookieManager cm = CookieManager.getInstance();
        // The cookies held for this URL are sent with the request, so the download uses the same
        // cookies as the web view.
        String cookie = cm.getCookie(remote.toString());
        request.addRequestHeader("cookie", cookie);
        request.setDestinationUri(b.build());
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        // The network types are read from the field at enqueue time.
        request.setAllowedNetworkTypes(getAllowedNetworkTypes());
        try {
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            Logger.error(tag, "downloadTask: ", e);
        }
        return downloadId;
    }

    public int getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    public String getDownloadDirectory() {
        return downloadDirectory;
    }

    /**
     * try to search download id
     */
    public long findDownloadId(Uri remoteLocation) {
        // 0 stands for not found, both here and when no row's URI matches.
        if (downloadManager == null) {
            return 0;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        long downloadId = 0;
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            do {
                String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));

                // Matches on the full remote URI string, unlike the title-based lookups.
                if (remoteLocation.toString().equals(uri)) {
                    downloadId = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_ID));
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        return downloadId;
    }

    /**
     * download information
     */
    public static class DownloadInfo {
        /**
         * Id, local URI and byte counts copied from one active DownloadManager row by
         * queryDownloads.
         */
        public long downloadId;
        public String localUri;
        public long bytesSoFar;
        public long totalSize;
    }

    /**
     * both downloaded and size is OK
     */
    public List<String> getDownloadedNames(Context context) {
        // A name is accepted when the manager reports a finished download of matching size, or
        // when no row marks it active or mis-sized and hasAudio finds it.
        List<String> downloadedNames = new ArrayList<>();
        List<String> filenames = MusicFileManager.getAudioNames(context);
        // An empty local list is returned as is, with no query made.
        if (filenames.isEmpty()) {
            return filenames;
        }
        List<String> downloadingNames = new ArrayList<>();
        DownloadManager.Query query = new DownloadManager.Query();
        if (downloadManager != null) {
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                do {
                    String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    // Rows for names not present locally are skipped.
                    if (filenames.contains(title)) {
                        int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        long totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        Logger.verbose(tag, "checkItem: ", title, "/", downloadStatus);
                        switch (downloadStatus) {
                            case DownloadManager.STATUS_PAUSED:
                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_RUNNING:
                                downloadingNames.add(title);
                                break;
                            case DownloadManager.STATUS_FAILED:
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                try {
                                    AudioFile audio = MusicFileManager.findAudio(context, title);
                                    // A reported total of 0 skips the size check; a 5 MB row
                                    // against a 3 MB file goes to downloadingNames instead.
                                    if (totalSize == 0 || audio.size == totalSize) {
                                        downloadedNames.add(title);
                                    } else {
                                        // A file of another size is incomplete, so the pass below
                                        // must not accept it either.
                                        downloadingNames.add(title);
                                    }
                                } catch (FileNotFoundException e) {
                                    // When the file lookup fails the name lands in neither list,
                                    // so the manual pass below may still accept it.
                                    Logger.errorWithThrowable(tag, e);
                                } catch (SecurityException se) {
                                    Logger.errorWithThrowable(tag, se);
                                }
                                break;
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        }
        // manual checking item in media not downloading
        for (String filename: filenames) {
            // Any local name not already accepted, not actively downloading and not of a wrong
            // size is accepted if hasAudio finds it.
            if (downloadedNames.contains(filename) || downloadingNames.contains(filename)) {
                continue;
            }
            if (MusicFileManager.hasAudio(context, filename)) {
                downloadedNames.add(filename);
            }
        }
        return downloadedNames;
    }

    /**
     * pending, running, paused state
     */
    public List<DownloadInfo> queryDownloads() {
        // Status filters are bit flags, so OR-ing them selects rows in any of the three active
        // states.
        List<DownloadInfo> downloads = new ArrayList<>();

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PENDING);
        if (downloadManager != null) {
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                do {
                    DownloadInfo download = new DownloadInfo();
                    download.downloadId = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_ID));
                    download.bytesSoFar = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    download.totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    download.localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    downloads.add(download);
                } while (c.moveToNext());
            }
            c.close();
        }
        return downloads;
    }

    /**
     * download items
     * active download (STATUS_PAUSED, STATUS_PENDING, STATUS_RUNNING)
     */
    public List<String> getDownloadingNames() {
        // Names come from the last segment of each row's local URI, not its title; rows without a
        // local URI yet are skipped.
        List<String> names = new ArrayList<>();
        List<DownloadInfo> downloads = queryDownloads();
        if (!downloads.isEmpty()) {
            for (DownloadInfo downInfo: downloads) {
                String localUri = downInfo.localUri;
                if (localUri != null) {
                    Uri localUriObj = Uri.parse(localUri);
                    String title = localUriObj.getLastPathSegment();
                    if (title != null) {
                        names.add(title);
                    }
                }
            }
        }
        Logger.verbose(tag, "downloading: " + names.size());
        return names;
    }

    public void removeDownload(long downloadId) {
        if (downloadManager == null) {
            return;
        }
        // Cancels the download and deletes any partial or finished file it produced.
        downloadManager.remove(downloadId);
    }

    public void removeDownloadByUri(Uri uri) {
        long downloadId = findDownloadId(uri);
        // findDownloadId returns 0 when the manager is null or no row matches, so this call is
        // reached only with a live manager.
        if (downloadId != 0) {
            downloadManager.remove(downloadId);
        }
    }

    public void setAllowedNetworkTypes(int allowedNetworkTypes) {
        this.allowedNetworkTypes = allowedNetworkTypes;
    }

    public void setDownloadDirectory(String downloadDirectory) {
        this.downloadDirectory = downloadDirectory;
    }
}
