/*
 * Shows the download screen as tabs, one for each child of the "__BY_DOWNLOAD__" media-browser
 * node, with a disk-usage bar for the public music folder. Once the controllers are ready,
 * onConnected subscribes to that node, and subscriptionCallback hands the children to
 * MediaPagerAdapter. The adapter builds a BrowseFragment per tab, shows the tabs and swaps the
 * toolbar menu. The tab whose media ID contains "__BY_DOWNLOADING__" is kept in currentFragment.
 * Between onStart and onStop a background scheduler fires every two seconds and posts
 * checkProgress to the main thread, which pushes DownloadHelper's download statuses into that
 * fragment.
 */
package org.elmeno.mhradio.ui;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.data.EmptyModel;
import org.elmeno.mhradio.util.DownloadHelper;
import org.elmeno.mhradio.util.Logger;

public class DownloadActivity extends PlaybackControlsActivity implements
        BrowseFragment.BrowseCallback {

    private static final String TAG = Logger.buildTag(DownloadActivity.class.getSimpleName());

    /**
     * Extras of a play-from-search intent, set in handleIntent and consumed once in
     * onControllersReady.
     */
    private Bundle pendingQueryExtras;

    private DownloadActivity.MediaPagerAdapter adapter;

    private TabLayout tabLayout;

    private TextView diskUsageText;

    private ProgressBar diskUsageBar;

    /**
     * Runs nothing but postCheckProgress; once onDestroy shuts it down, startProgressUpdates
     * schedules nothing more.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();

    /**
     * Handle of the repeating progress poll, replaced on each onStart and cancelled in onStop.
     */
    private ScheduledFuture<?> progressTask;

    /**
     * Created while the activity is constructed on the main thread, so everything posted here runs
     * on the main thread.
     */
    private final Handler handler = new Handler();

    /**
     * Only the downloading tab's fragment is stored here, so the other tabs never receive download
     * statuses.
     */
    private BrowseFragment currentFragment;

    /**
     * Count shown beside the second tab's title; written by setCurrentPosition and read in
     * getPageTitle.
     */
    private int downloadingCount;

    /**
     * One shared Runnable, so every poll posts the same object to the handler.
     */
    private final Runnable checkProgressTask = this::checkProgress;

    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                    try {
                        Logger.verbose(TAG, "onChildrenLoaded, parentId=" + parentId +
                                "  count=" + children.size());
                        // Clearing first also hides the tabs, and setItems shows them again when
                        // the new list is non-empty. Any exception is logged rather than thrown
                        // out of the browser callback.
                        adapter.clearItems();
                        adapter.setItems(children);

                    } catch (Throwable t) {
                        Logger.error(TAG, "Error on childrenloaded", t);
                    }
                }

                @Override
                public void onError(String id) {
                    Logger.error(TAG, "browse fragment subscription onError, id=" + id);
                    // An error leaves the current tabs as they are and only shows a long toast.
                    Toast.makeText(DownloadActivity.this, R.string.error_loading_media,
                            Toast.LENGTH_LONG).show();
                }
            };

    private void startFullScreenIfRequested(Intent intent) {
        // Acts only when the intent asks for it; the media description bundle is passed on as
        // received, and CLEAR_TOP with SINGLE_TOP reuses a player already in the task instead of
        // stacking a new one.
        if (intent != null &&
                intent.getBooleanExtra("org.elmeno.mhradio.EXTRA_START_FULLSCREEN", false)) {
            startActivity(new Intent(this, FullScreenPlayerActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION",
                            (Bundle) intent.getParcelableExtra(
                                    "org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION"
                            ))
            );
        }
    }

    private void startProgressUpdates() {

        // Scheduling on a shut-down executor throws RejectedExecutionException, so nothing is
        // scheduled once onDestroy has run.
        if (!scheduler.isShutdown()) {
            // The first poll comes after 100 ms, then one every 2000 ms; the task runs on the
            // scheduler thread and only posts checkProgress to the main thread.
            progressTask = scheduler.scheduleAtFixedRate(
                    this::postCheckProgress,
                    100,
                    2000,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        if (progressTask != null) {
            // Passing false lets a poll that is already running finish; a checkProgress already
            // posted to the handler may still run once.
            progressTask.cancel(false);
        }
    }

    /**
     * Picks the largest 1024-based unit that the size strictly exceeds: 1536 gives "1.5 KB", 1024
     * gives "1024 B", and 5368709120 gives "5.00 GB" in a locale that uses a dot. Kilobytes skip
     * String.format, so their decimals are not padded.
     */
    public static String formatSize(long size) {
        if (size > 1073741824L) {
            return String.format(Locale.getDefault(), "%2.2f GB", bytesToGigabytes(size));
        }
        if (size > 1048576L) {
            return String.format(Locale.getDefault(), "%2.2f MB", bytesToMegabytes(size));
        }
        if (size > 1024L) {
            return bytesToKilobytes(size) + " KB";
        }
        return (int) size + " B";
    }

    /**
     * Rounds to two decimals by scaling by 100, rounding and dividing back; 1610612736 bytes gives
     * 1.5.
     */
    public static double bytesToGigabytes(long bytes) {
        return Math.round(bytes / 1024.0 / 1024.0 / 1024.0 * 100.0) / 100.0;
    }

    public static double bytesToKilobytes(long bytes) {
        return Math.round(bytes / 1024.0 * 100.0) / 100.0;
    }

    /**
     * Uses the same two-decimal rounding; 1572864 bytes gives 1.5.
     */
    public static double bytesToMegabytes(long bytes) {
        return Math.round(bytes / 1024.0 / 1024.0 * 100.0) / 100.0;
    }

    /**
     * Runs on the main thread through postCheckProgress. An empty query result returns early, so
     * the fragment keeps the statuses it last received. currentFragment is the downloading tab's
     * fragment set in instantiateItem, or null before that page is built.
     */
    private void checkProgress() {
        // The download query runs on the main thread on every poll.
        List<DownloadHelper.DownloadInfo> downloadInfoList = DownloadHelper.getInstance(this)
                .queryDownloads();
        Logger.verbose(TAG, "checkProgress: ", downloadInfoList.size());
        if (downloadInfoList.isEmpty()) {
            return;
        }

        if (currentFragment != null) {
            Logger.verbose(TAG, "checkProgress: notifyDataSetChanged");
            currentFragment.setDownloadStatuses(downloadInfoList);
            currentFragment.notifyDataChanged();
        }
    }

    /**
     * Looks the fragment up by tag and returns null when no fragment with that tag is attached.
     */
    private BrowseFragment findDownloadedFragment() {
        String tag = "downloaded_list_container";
        return (BrowseFragment) getSupportFragmentManager().
                findFragmentByTag(tag);
    }

    private void initViews() {
        controlsContainer = findViewById(R.id.controls_container);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // Only the visible page's fragment is moved to RESUMED; the other pages stop at STARTED.
        adapter = new DownloadActivity.MediaPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);

        // setupWithViewPager rebuilds the tabs from getPageTitle whenever the adapter reports a
        // change; the tabs stay hidden until setItems receives a non-empty list.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);

        diskUsageText = findViewById(R.id.textViewDiskUsage);
        diskUsageBar = findViewById(R.id.progressBarDiskUsage);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Deferred to a later main-thread turn, after onCreate has returned.
        handler.post(DownloadActivity.this::updateDiskUsage);
    }

    private void updateProgressBarVisibility() {

        // Only ever shows the spinner, when no tabs have arrived yet; hiding it is left to
        // setItems.
        if (adapter == null || adapter.items == null || adapter.items.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void postCheckProgress() {
        handler.post(checkProgressTask);
    }

    /**
     * Only logs the requested media ID.
     */
    private void navigateToBrowser(String mediaId) {
        Logger.verbose(TAG, "navigateToBrowser, mediaId=" + mediaId);
    }

    /**
     * A pending search is played once, then cleared so a later reconnect does not replay it.
     */
    @Override
    protected void onControllersReady() {
        if (pendingQueryExtras != null) {
            String query = pendingQueryExtras.getString(SearchManager.QUERY);
            MediaControllerCompat.getMediaController(this).getTransportControls()
                    .playFromSearch(query,
                            pendingQueryExtras);
            pendingQueryExtras = null;
        }
        // Runs on every controller connection, with or without a pending search, to subscribe
        // again to the download node.
        onConnected("__BY_DOWNLOAD__");
    }

    @Override
    public void setProgressVisibility(int visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible);
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        // The value is kept as the downloading count; notifyDataSetChanged makes the tab layout
        // read the page titles again.
        downloadingCount = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(MediaBrowserCompat.MediaItem item) {
        Logger.verbose(TAG, "onMediaItemSelected, mediaId=" + item.getMediaId());
        // Playable items start playback through the session; browsable ones only reach
        // navigateToBrowser.
        if (item.isPlayable()) {
            MediaControllerCompat.getMediaController(this)
                    .getTransportControls().playFromMediaId(item.getMediaId(), null);
        } else if (item.isBrowsable()) {
            navigateToBrowser(item.getMediaId());
        } else {
            Logger.warn(TAG, "Ignoring MediaItem that is neither browsable nor playable: ",
                    "mediaId=", item.getMediaId());
        }
    }

    @Override
    public void showEmptyMessage(String mediaId, TextView tv,
                                 boolean visible) {
        // A value of 0 means the ID matched neither node, and the text view is then left
        // untouched. IDs are matched by substring, and the downloaded check runs first.
        int messageId = 0;
        if (mediaId.contains("__BY_DOWNLOADED__")) {
            messageId = R.string.no_downloaded_message;
        } else if (mediaId.contains("__BY_DOWNLOADING__")) {
            messageId = R.string.no_downloading_message;
        }
        if (messageId == 0) {
            return;
        }
        tv.setText(messageId);
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(TAG, "Activity onCreate");

        // The layout must be set before initializeToolbar and initViews look up their views.
        setContentView(R.layout.activity_download);

        initializeToolbar();

        initViews();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);

            Drawable back = ContextCompat
                    .getDrawable(this,
                            R.drawable.ic_back_black_24dp);
            if (back != null) {
                DrawableCompat.setTint(back, Color.WHITE);
                supportActionBar.setHomeAsUpIndicator(back);
            }
            supportActionBar.setTitle(R.string.app_title);
        }

        // Runs on every create; the full-screen player opens only on a fresh start, not when the
        // activity is recreated from saved state.
        handleIntent(savedInstanceState, getIntent());

        if (savedInstanceState == null) {
            startFullScreenIfRequested(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown also cancels any remaining periodic poll, and startProgressUpdates then skips
        // scheduling.
        scheduler.shutdown();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.verbose(TAG, "onNewIntent, intent=" + intent);
        // Always uses the download node, whatever the intent carries; only the full-screen extra
        // is taken from it.
        String mediaId = "__BY_DOWNLOAD__";
        navigateToBrowser(mediaId);
        startFullScreenIfRequested(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored only when a fragment with the looked-up tag exists; handleIntent reads it back on
        // recreation.
        String mediaId = getCurrentMediaId();
        if (mediaId != null) {
            outState.putString("org.elmeno.mhradio.MEDIA_ID", mediaId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling runs only while the activity is started: it begins here and is cancelled in
        // onStop.
        startProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopProgressUpdates();
    }

    public String getCurrentMediaId() {
        BrowseFragment fragment = findDownloadedFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getMediaId();
    }

    protected void handleIntent(Bundle savedInstanceState, Intent intent) {
        String mediaId = null;
        // A play-from-search intent comes first, then a saved media ID, and otherwise the download
        // node. The saved ID can be null when none was stored.
        if (intent.getAction() != null &&
                intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
            // We have started an activity from a search:
            pendingQueryExtras = intent.getExtras();
            if (pendingQueryExtras != null) {
                Logger.verbose(TAG, "Starting from voice search query=",
                        pendingQueryExtras.getString(SearchManager.QUERY));
            }
            mediaId = "__BY_DOWNLOAD__";
        } else if (savedInstanceState != null) {
            // If there is a saved media ID, use it
            mediaId = savedInstanceState.getString("org.elmeno.mhradio.MEDIA_ID");
        } else {
            mediaId = "__BY_DOWNLOAD__";
        }
        navigateToBrowser(mediaId);
    }

    public void onConnected(String parentId) {
        Logger.verbose(TAG, "onConnected ", parentId);
        // A new Handler on the main thread; after one second it shows the spinner if no tabs have
        // loaded yet.
        new Handler().postDelayed(this::updateProgressBarVisibility, 1000);

        // Unsubscribing first drops any earlier subscription to the same parent, so a reconnect
        // starts with a single fresh one.
        getMediaBrowser().unsubscribe(parentId);
        getMediaBrowser().subscribe(parentId, subscriptionCallback);

        // Posts an empty event on the default bus for whatever subscribes to EmptyModel.
        EventBus.getDefault().post(new EmptyModel());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void updateDiskUsage() {
        String downloadsDir = SettingsActivity.getPublicMusicPath();
        StatFs statFs = null;
        try {
            // Any failure, such as a missing path, is logged, and the text and bar keep their old
            // values.
            statFs = new StatFs(downloadsDir);
        } catch (Exception ex) {
            Logger.errorWithThrowable(TAG, ex);
        }
        if (statFs == null) {
            return;
        }
        long blockSize, totalBlocks, availableBlocks;

        // API 18 and later provide the long getters; older releases fall back to the int ones.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            //noinspection deprecation
            blockSize = statFs.getBlockSize();
            //noinspection deprecation
            totalBlocks = statFs.getBlockCount();
            //noinspection deprecation
            availableBlocks = statFs.getAvailableBlocks();
        }

        // The products stay in long: 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes,
        // which would overflow an int.
        long totalSpace = totalBlocks * blockSize;
        long availableSpace = availableBlocks * blockSize;
        // Used space counts every block that is not available to the app.
        long usedSpace = (totalBlocks - availableBlocks) * blockSize;

        String usage = String.format(Locale.getDefault(), getString(R.string.disk_usage_amount),
                formatSize(usedSpace),
                formatSize(availableSpace));
        diskUsageText.setText(usage);
        // The bar works in MiB so the values fit in an int: 4,096,000,000 bytes gives a max of
        // 3906, truncated from 3906.25.
        diskUsageBar.setMax((int) (totalSpace / 1024L / 1024L));
        diskUsageBar.setProgress((int) (usedSpace / 1024L / 1024L));
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    /**
     * Turns the loaded child items into pages; items is filled only by setItems and emptied by
     * setItems or clearItems.
     */
    public class MediaPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<MediaBrowserCompat.MediaItem> items =
                new ArrayList<>();

        public MediaPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String t = (String) items.get(position).getDescription().getTitle();
            // Only the tab at index 1 gets a badge, and only for a positive count: with 3 its
            // title becomes the title, a space and toCircledNumber(3).
            return (position == 1 && downloadingCount > 0) ?
                    t + " " + toCircledNumber(downloadingCount) : t;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so restored pages skip it.
            BrowseFragment fragment = new BrowseFragment();

            String mediaId = items.get(position).getMediaId();
            // A null ID leaves the fragment's media ID unset.
            if (mediaId != null) {
                fragment.setMediaId(mediaId);
            }
            return fragment;
        }

        /**
         * The downloading tab shows progress and becomes the target of checkProgress. Its fragment
         * is taken here, where both a new page from getItem and a page restored after the activity
         * is recreated pass.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BrowseFragment fragment = (BrowseFragment) super.instantiateItem(container, position);
            String mediaId = items.get(position).getMediaId();
            if (mediaId != null && mediaId.contains("__BY_DOWNLOADING__")) {
                fragment.enableDownloadProgress();
                currentFragment = fragment;
            }
            return fragment;
        }

        public void setItems(List<MediaBrowserCompat.MediaItem> newItems) {
            items.clear();
            items.addAll(newItems);
            // The spinner is hidden even when the list is empty.
            progressBar.setVisibility(View.GONE);
            notifyDataSetChanged();

            // A non-empty list shows the tabs and the download menu, and an empty one switches to
            // the main menu. menu.clear also removes the cast item, so setupCastMenuItem runs on
            // both paths.
            if (!items.isEmpty()) {
                tabLayout.setVisibility(View.VISIBLE);

                final Menu menu = toolbar.getMenu();
                menu.clear();
                getMenuInflater().inflate
                        (R.menu.downlaod, menu);
                setupCastMenuItem(menu);
            } else {
                final Menu menu = toolbar.getMenu();
                menu.clear();
                getMenuInflater().inflate
                        (R.menu.main, menu);
                setupCastMenuItem(menu);
            }
        }

        void clearItems() {
            items.clear();
            notifyDataSetChanged();
            tabLayout.setVisibility(View.GONE);
        }
    }

    // Multiples of 11 map to an ellipsis, the rest to a circled digit from one to ten.
    public static char toCircledNumber(int number) {
        // The index wraps every 11: 12 gives index 1, the same glyph as 1, and 11 gives index 0.
        int n = number % 11;

        char[] nums =
                {(char) 0x2026, (char) 0x278A, (char) 0x278B,
                        (char) 0x278C, (char) 0x278D, (char) 0x278E,
                        (char) 0x278F, (char) 0x2790, (char) 0x2791,
                        (char) 0x2792, (char) 0x2793};

        return nums[n];
    }
}
