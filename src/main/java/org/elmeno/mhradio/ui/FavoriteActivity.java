/*
 * Shows the favorites in a single BrowseFragment, held in R.id.container under the tag
 * "favorite_list_container" with the media ID "__BY_FAVORITE__". Every method reaches that
 * fragment through findFavoriteFragment, so reloads, edit mode and delete-all act on whichever
 * fragment holds the tag. onCreate and onNewIntent both navigate to it. Once the controllers are
 * ready, a pending search is played and the fragment reloads its media. The toolbar's edit item
 * flips the fragment's item-touch lock, and delete-all asks for confirmation before asking the
 * fragment to reload its adapter.
 */
package org.elmeno.mhradio.ui;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.Logger;

public class FavoriteActivity extends PlaybackControlsActivity implements
        BrowseFragment.BrowseCallback {

    private static final String logTag = Logger.getTag(FavoriteActivity.class);

    private Bundle pendingQueryExtras;
    /**
     * Returns null until the transaction committed in navigateToBrowser has been executed.
     */
    private BrowseFragment findFavoriteFragment() {
        return (BrowseFragment) getSupportFragmentManager()
                .findFragmentByTag("favorite_list_container");
    }

    private void startFullScreenIfRequested(Intent intent) {
        // CLEAR_TOP with SINGLE_TOP reuses a player already in the task instead of starting a
        // second one.
        if (intent != null &&
                intent.getBooleanExtra("org.elmeno.mhradio.EXTRA_START_FULLSCREEN", false)) {
            startActivity(new Intent(this, FullScreenPlayerActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION",
                            (Bundle) intent.getParcelableExtra("org.elmeno.mhradio.CURRENT_MEDIA_DESCRIPTION")));
        }
    }

    @Override
    protected void onControllersReady() {
        // A pending search is played once and then cleared, so the next connection does not replay
        // it.
        if (pendingQueryExtras != null) {
            String query = pendingQueryExtras.getString(SearchManager.QUERY);
            MediaControllerCompat.getMediaController(this)
                    .getTransportControls().playFromSearch(query, pendingQueryExtras);
            pendingQueryExtras = null;
        }
        // Expects the fragment from onCreate to be attached by now; a missing fragment would throw
        // here.
        findFavoriteFragment().reloadCurrentMedia();
    }

    @Override
    public void setProgressVisibility(int visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible);
        }
    }

    public String getCurrentMediaId() {
        BrowseFragment fragment = findFavoriteFragment();
        if (fragment == null) return null;
        return fragment.getMediaId();
    }

    private void navigateToBrowser(String mediaId) {
        Logger.verbose(logTag, "navigateToBrowser, mediaId=" + mediaId);
        BrowseFragment fragment = findFavoriteFragment();
        // A new fragment is committed only when none holds the tag or the current one shows
        // another ID, so repeated calls for the same ID, and a fragment restored after recreation,
        // keep the current list.
        if (fragment == null || !TextUtils.equals(fragment.getMediaId(), mediaId)) {
            fragment = new BrowseFragment();
            fragment.setMediaId(mediaId);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();

            // The arguments are the enter, exit, pop-enter and pop-exit animators.
            transaction.setCustomAnimations(R.animator.slide_in_from_right,
                    R.animator.slide_out_to_left, R.animator.slide_in_from_left,
                    R.animator.slide_out_to_right);
            transaction.replace(R.id.container, fragment,
                    "favorite_list_container");

            // commit is asynchronous; the fragment can be found by tag only after the transaction
            // has run.
            transaction.commit();
        }
    }
    @Override
    public void onItemSelected(MediaBrowserCompat.MediaItem item) {
        Logger.verbose(logTag, "onMediaItemSelected, mediaId=" + item.getMediaId());
        // Playable items start playback through the session; browsable ones replace the fragment
        // with one for their ID.
        if (item.isPlayable()) {
            MediaControllerCompat.getMediaController(this)
                    .getTransportControls().playFromMediaId(item.getMediaId(), null);
        } else if (item.isBrowsable()) {
            navigateToBrowser(item.getMediaId());
        } else {
            Logger.warn(logTag, "Ignoring MediaItem that is neither browsable nor playable: ",
                    "mediaId=", item.getMediaId());
        }
    }
    @Override
    public void setCurrentPosition(int position) {

    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public void showEmptyMessage(String mediaId, TextView tv, boolean visible) {
        // Matches the favorites ID exactly; any other ID leaves the text view untouched.
        if ("__BY_FAVORITE__"
                .equals(mediaId)) {
            tv.setText(R.string.no_favorite_message);
            tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("RestrictedApi")
    void confirmDeleteAll() {
        // OK runs deleteAll and Cancel just dismisses; touches outside the dialog do not close it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_title)
                .setMessage(R.string.delete_all_favorite_message)
                .setPositiveButton(getString(android.R.string.ok), this::deleteAll)
                .setNegativeButton(getString(android.R.string.cancel), null)
                .show().setCanceledOnTouchOutside(false);
    }

    private void deleteAll(DialogInterface dialog, int i) {
        // Hands the action to the fragment's reloadAdapter.
        findFavoriteFragment().reloadAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(logTag, "Activity onCreate");

        setContentView(R.layout.activity_favorite);

        initializeToolbar();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);

            Drawable back = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.ic_back_black_24dp,
                    getTheme());
            if (back != null) {
                DrawableCompat.setTint(back, Color.WHITE);
                supportActionBar.setHomeAsUpIndicator(back);
            }
            supportActionBar.setTitle(R.string.title_activity_favorite);
        }

        // Both views come from activity_favorite, so they are looked up only after setContentView.
        progressBar = findViewById(R.id.progressBar);
        controlsContainer = findViewById(R.id.controls_container);

        String mediaId = "__BY_FAVORITE__";
        // Runs on recreation too, but navigateToBrowser keeps a restored fragment that has the
        // same ID.
        navigateToBrowser(mediaId);

        if (savedInstanceState == null) {
            startFullScreenIfRequested(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.verbose(logTag, "onNewIntent, intent=" + intent);
        String mediaId = "__BY_FAVORITE__";
        navigateToBrowser(mediaId);
        startFullScreenIfRequested(intent);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.favorite;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_edit) {
            // Posted to run on a later main-thread turn; returning true marks the click as
            // handled.
            new Handler().post(() -> {
                toggleEditMode(item);
            });

            return true;
        } else if (itemId == R.id.menu_delete_all) {
            // Delete-all asks for confirmation only when the list has entries; either way, the
            // click still reaches the base class.
            if (!findFavoriteFragment().isAdapterEmpty()) {
                confirmDeleteAll();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void toggleEditMode(final MenuItem item) {
        // Reads the old lock state and stores its inverse. Starting from false, it becomes true,
        // the item shows the complete title and check icon, and delete-all becomes visible.
        // Starting from true, it becomes false, the item shows the edit title and icon, and
        // delete-all is hidden.
        boolean unlocked = findFavoriteFragment().isItemTouchUnlocked();
        findFavoriteFragment().setItemTouchUnlocked(!unlocked);

        item.setTitle(unlocked ? R.string.menu_edit : R.string.menu_complete);
        if (item.getIcon() != null) {
            item.setIcon(unlocked ? R.drawable.ic_edit_white_24dp : R.drawable.ic_check_white_24dp);
        }

        MenuItem deleteAllItem = toolbar.getMenu().findItem(R.id.menu_delete_all);
        if (deleteAllItem != null) deleteAllItem.setVisible(!unlocked);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String mediaId = getCurrentMediaId();
        if (mediaId != null) {
            outState.putString("org.elmeno.mhradio.MEDIA_ID", mediaId);
        }
        super.onSaveInstanceState(outState);
    }
}
