/*
 * Hosts the main player screen. When the playback base class reports its controllers ready,
 * onConnected subscribes to the "__ROOT__" media id. browseCallback receives the children, and
 * MediaPagerAdapter.setItems splits them into drawer entries and pager tabs, then rebuilds the
 * toolbar menu. Storage permission is requested on every onCreate, and a grant below Android Q
 * triggers a media scan that runs once. Voice-search extras from an intent are held until the
 * controllers connect and are then replayed through playFromSearch. A separate intent extra opens
 * the full-screen player. Back closes an open drawer first; otherwise the activity leaves only on
 * a second press within two seconds.
 */
package org.elmeno.mhradio.ui;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.elmeno.mhradio.R;
import org.elmeno.mhradio.data.EmptyModel;
import org.elmeno.mhradio.util.AppPreferences;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.MediaIdUtils;
import org.elmeno.mhradio.util.NavMenuItem;
import org.elmeno.mhradio.util.MusicFileManager;
import org.elmeno.mhradio.ui.widget.DrawerView;

/**
 * Main player screen. It browses the media root and shows each category
 * as a tab, with a side drawer listing the categories.
 */
public class AudioPlayerActivity extends PlaybackControlsActivity
        implements BrowseFragment.BrowseCallback {

    private final static String TAG = Logger.getTag(AudioPlayerActivity.class);

    protected TabLayout tabLayout;
    private DrawerView drawer;
    private ViewPager viewPager;
    private AudioPlayerActivity.MediaPagerAdapter pagerAdapter;
    private long lastBackPressTime;

    /**
     * Versions above P (API 28) ask for READ_EXTERNAL_STORAGE, and P and below ask for
     * WRITE_EXTERNAL_STORAGE; the chosen name is also formatted into the denial toast.
     */
    String storagePermission = (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;

    // Voice search extras, replayed once the media controller is connected.
    private Bundle pendingQueryBundle;
    /**
     * Registered during field initialization, because the activity result API requires
     * registration before the activity is started; launch is called at the end of onCreate.
     */
    private final ActivityResultLauncher<String> permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        onPermissionResult(isGranted);
    });

    /**
     * Each page is a BrowseFragment for one stored media item. mediaItems holds only the items
     * that became tabs, so a tab position equals the index into this list.
     */
    public class MediaPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mediaItems.get(position).getDescription().getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call, and its media id is set only when the item's
            // id is non-null; otherwise the fragment keeps its own default.
            BrowseFragment fragment = new BrowseFragment();
            String mediaId = mediaItems.get(position).getMediaId();
            if (mediaId != null) {
                fragment.setMediaId(mediaId);
            }
            return fragment;
        }

        public void setItems(List<MediaBrowserCompat.MediaItem> items) {

            drawer.clearMenuItems();
            mediaItems.clear();
            List<NavMenuItem> menuItems = new ArrayList<>();
            int group = 0;

            // Category headers get a fixed id; tab entries get 768 + their tab index.
            for (MediaBrowserCompat.MediaItem item : items) {
                MediaDescriptionCompat desc = item.getDescription();

                // The depth test picks the role. An id that MediaIdUtils splits into fewer than 3
                // categories becomes a header entry built with true as its first argument. Deeper
                // ids become indented entries and tabs. Example: header A, A1, A2, header B, B1
                // give ids 767, 768, 769, 767, 770 and tabs A1, A2, B1 at positions 0, 1, 2.
                if (MediaIdUtils.getCategories(item.getMediaId()).length < 3) {
                    menuItems.add(new NavMenuItem(true, 767, 0, (String) desc.getTitle(), ""));
                }
                else {
                    // group counts only tab items, so 768 + group always matches the position that
                    // mediaItems.add gives this item.
                    int menuId = 768 + group;
                    menuItems.add(new NavMenuItem(false, menuId, 0, "    " + desc.getTitle(), ""));
                    mediaItems.add(item);
                    group++;
                }
            }
            // The spinner is hidden even when no tab items arrived. notifyDataSetChanged runs
            // after the list is rebuilt so the pager and tabs pick up the new count and titles.
            progressBar.setVisibility(View.GONE);
            notifyDataSetChanged();
            int menuId = R.menu.audio_player;

            // With no tab items, the main menu is used and the drawer is left empty because it was
            // cleared above. getMenuResId applies the same test.
            if (mediaItems.isEmpty()) {
                menuId = R.menu.main;
            }
            else {
                tabLayout.setVisibility(View.VISIBLE);
                drawer.setData(menuItems);
            }

            // The toolbar menu is cleared and inflated again from the chosen resource, and the
            // cast item is set up on the new menu each time.
            Menu menu = toolbar.getMenu();
            menu.clear();
            getMenuInflater().inflate(menuId, menu);
            setupCastMenuItem(menu);
        }

        /**
         * onChildrenLoaded calls this before setItems, so the tabs stay hidden unless the new list
         * contains at least one tab item.
         */
        void clearItems() {
            mediaItems.clear();
            notifyDataSetChanged();
            tabLayout.setVisibility(View.GONE);
        }

        /**
         * Private, and built only in initViews with the activity's support fragment manager.
         */
        private MediaPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }
    }

    @Override
    public void setCurrentPosition(int position) {
    }

    private void onPermissionResult(Boolean granted) {
        if (granted) {
            Logger.debug(TAG, "onGranted: Read and Write Storage");
            // Below Q, the media scan runs only once. The media-scanned flag records that it has
            // already run.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                // For Api level below Q
                if (!AppPreferences.getInstance(this).isMediaScanned()) {
                    // The flag is set only after scanMediaFile returns, so if the scan throws, the
                    // flag stays unset and a later grant tries again.
                    MusicFileManager.scanMediaFile(this);
                    // Now set the flag to true
                    AppPreferences.getInstance(this).setMediaScanned(true);
                }
            }
        }
        else {
            // On denial no scan runs; the toast names the requested permission through the
            // message_denied format string.
            Logger.debug(TAG, "onDenied: Read and Write Storage");
            Toast.makeText(this,
                    String.format(Locale.getDefault(), getString(R.string.message_denied), storagePermission),
                    Toast.LENGTH_SHORT).show();

        }
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        controlsContainer = findViewById(R.id.controls_container);
        tabLayout = findViewById(R.id.tabs);

        tabLayout.setVisibility(View.GONE);

        viewPager = findViewById(R.id.viewPager);

        // Without a viewPager in the layout no adapter is created, and showProgressIfEmpty and
        // getMenuResId treat the null pagerAdapter as an empty list.
        if (viewPager != null) {
            // With this behavior only the visible page's fragment is resumed; the other pages are
            // held at a lower lifecycle state.
            pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            viewPager.setAdapter(pagerAdapter);
            tabLayout = findViewById(R.id.tabs);
            // setupWithViewPager makes the tabs take their labels from getPageTitle and follow the
            // pager's selected page.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.GONE);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                }
            });
        }

        setupDrawer();
    }

    /**
     * Runs one second after onConnected and shows the spinner only if no tab items have arrived by
     * then, so a fast load does not flash it.
     */
    private void showProgressIfEmpty() {
        if (pagerAdapter == null || pagerAdapter.mediaItems == null || pagerAdapter.mediaItems.isEmpty()) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only logs the id; the saved id and the ids of browsable items end here.
     */
    private void navigateToBrowser(String mediaId) {

        Logger.verbose(TAG, "navigateToBrowser, mediaId=" + mediaId);
    }

    private void setupDrawer() {
        // The drawer is built in code and attached to this activity. Swipes in the right direction
        // are disabled, and entry clicks go to onDrawerItemClick.
        drawer = new DrawerView(this, -1, -1);
        drawer.attachToActivity(this);
        drawer.setUse3D(false);
        drawer.setScaleRange(0.95f, 0.05f);
        drawer.setScaleValue(0.5f);
        drawer.setSwipeDirectionDisable(DrawerView.DIRECTION_RIGHT);
        drawer.getDrawerLayoutMenuItemAdapter().setListener(this::onDrawerItemClick);
        drawer.setMenuListener(drawer);
    }

    public void onDrawerItemClick(int position, Object item){

        if (item instanceof NavMenuItem) {
            NavMenuItem menu = (NavMenuItem) item;
            // Only entries whose enabled field is false switch pages. index - 768 gives the page,
            // so an index of 770 moves the pager to page 2.
            if (!menu.enabled) {
                setCurrentPage(menu.index - 768);
                drawer.closeMenu();
            }
        }
    }

    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    protected int getMenuResId() {
        // Uses the same emptiness test as setItems, so the base class's menu matches what setItems
        // would inflate.
        if (pagerAdapter == null || pagerAdapter.mediaItems == null || pagerAdapter.mediaItems.isEmpty()) {
            return R.menu.main;
        }
        else {
            return R.menu.audio_player;
        }
    }

    @Override
    protected void onControllersReady() {

        Logger.verbose(TAG, "onMediaControllerConnected");

        // The pending voice query is replayed once and then cleared, so a later reconnect does not
        // play it again; the root subscription follows in either case.
        if (pendingQueryBundle != null) {
            String query = pendingQueryBundle.getString(SearchManager.QUERY);
            MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(this).getTransportControls();
            controls.playFromSearch(query, pendingQueryBundle);
            pendingQueryBundle = null;
        }

        onConnected("__ROOT__");
    }

    /**
     * The voice-search action stores the intent's extras for onControllersReady. Otherwise a saved
     * media id is read from state; onNewIntent always passes null state, so it never reads one.
     */
    protected void handleIntent(Bundle savedInstanceState, Intent intent) {
        String mediaId = null;
        if (intent.getAction() != null
                && intent.getAction().equals(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH)) {
            pendingQueryBundle = intent.getExtras();
            if (pendingQueryBundle != null) {
                Logger.verbose(TAG, "Starting from voice search query=",
                        pendingQueryBundle.getString(SearchManager.QUERY));
            }
        }
        else if (savedInstanceState != null) {
            // If there is a saved media ID, use it
            mediaId = savedInstanceState.getString("org.elmeno.mhradio.MEDIA_ID");
        }
        navigateToBrowser(mediaId);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public void showEmptyMessage(String mediaId, TextView emptyTextView, boolean isLoading) {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onItemSelected(MediaBrowserCompat.MediaItem item) {
        Logger.verbose(TAG, "onMediaItemSelected, mediaId=" + item.getMediaId());
        if (item.isPlayable()) {
            // Tell MediaController to play that item
            MediaControllerCompat.getMediaController(this).getTransportControls()
                    .playFromMediaId(item.getMediaId(), null);
        } else if (item.isBrowsable()) {
            // Browse to that item
            navigateToBrowser(item.getMediaId());
        } else {
            // Ignore click on non-playable or none_browsable item
            Logger.warn(TAG, "Ignoring MediaItem that is neither browsable nor playable: ",
                    "mediaId=", item.getMediaId());
        }
    }

    /**
     * Every load of the subscribed id rebuilds the adapter from scratch. Any Throwable is logged,
     * and the tabs and menu stay in whatever state the adapter had reached.
     */
    final private MediaBrowserCompat.SubscriptionCallback browseCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children) {
            progressBar.setVisibility(View.GONE);

            try {
                Logger.verbose(TAG, "onChildrenLoaded, parentId=" + id + "  count=" + children.size());

                pagerAdapter.clearItems();
                pagerAdapter.setItems(children);

            } catch (Throwable t) {
                Logger.error(TAG, "Error on childrenloaded", t);
            }
        }

        @Override
        public void onError(String id) {
            Logger.error(TAG, "browse fragment subscription onError, id=" + id);
            // A failed load only shows a toast and leaves the spinner as it was.
            Toast.makeText(AudioPlayerActivity.this, R.string.error_loading_media, Toast.LENGTH_LONG).show();

        }
    };

    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isOpened()) {
            drawer.closeMenu();
        } else {
            // lastBackPressTime starts at 0, so the first press always shows the toast. For
            // example, a press at 10000 ms records the time, and a press at 11500 ms (1500 ≤ 2000)
            // exits; a press at 12500 ms would show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, getString(R.string.quit_the_app_after_pressing_back_key_once_more), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Logger.verbose(TAG, "Activity onCreate");

        // The layout and toolbar must exist before initViews looks up its views and before
        // setItems later uses toolbar.
        setContentView(R.layout.activity_player);
        initializeToolbar();

        initViews();

        handleIntent(savedInstanceState, getIntent());

        // Only a fresh start opens the full-screen player, so a re-created activity with saved
        // state does not launch it again.
        if (savedInstanceState == null) {
            handleFullScreenIntent(getIntent());
        }

        permissionLauncher.launch(storagePermission);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.verbose(TAG, "onNewIntent, intent=" + intent);
        super.onNewIntent(intent);
        handleIntent(null, intent);
        handleFullScreenIntent(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing full-screen player in the task by delivering
     * onNewIntent instead of stacking a new one. The current media description extra is forwarded
     * unchanged.
     */
    private void handleFullScreenIntent(Intent intent) {
        if (intent != null &&
                intent.getBooleanExtra("org.elmeno.mhradio.EXTRA_START_FULLSCREEN", false)) {
            startActivity(new Intent(this, FullScreenPlayerActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION",
                            (MediaDescriptionCompat) intent.getParcelableExtra(
                                    "org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (drawer != null) {
                drawer.openMenu(DrawerView.DIRECTION_LEFT);
            }
            return true;
        }
        else if(itemId == R.id.menu_favorite) {
            // Favorites and downloads are blocked with a snackbar while the spinner is visible, so
            // they open only after the first category list has loaded or the spinner has been
            // hidden.
            if (progressBar.isShown()) {
                Snackbar.make(viewPager, R.string.initializing, Snackbar.LENGTH_SHORT)
                        .show();
            }
            else {
                startActivity(new Intent(this, FavoriteActivity.class));
            }
            return true;
        }
        else if(itemId == R.id.menu_download) {
            if (progressBar.isShown()) {
                Snackbar.make(viewPager, R.string.initializing, Snackbar.LENGTH_SHORT)
                        .show();
            }
            else {
                startActivity(new Intent(this, DownloadActivity.class));
            }

            return true;
        }
        else if(itemId == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unsubscribing first keeps repeated connections from stacking a second subscription on the
     * same id. The no-argument Handler posts to the calling thread's looper. An EmptyModel event
     * is posted to the default EventBus after the subscription.
     */
    public void onConnected(String mediaId) {
        Logger.verbose(TAG, "onConnected ", mediaId);

        new Handler().postDelayed(this::showProgressIfEmpty, 1000);

        getMediaBrowser().unsubscribe(mediaId);
        getMediaBrowser().subscribe(mediaId, browseCallback);
        EventBus.getDefault().post(new EmptyModel());
    }
}
