/*
 * Base for activities that host a Toolbar and a Cast route button. onCreate gets the shared
 * CastContext only when Google Play services report SUCCESS. Subclasses must call
 * initializeToolbar before onStart, or onStart throws. onCreateOptionsMenu inflates the subclass
 * menu and wires the route button, hiding it when casting is unavailable. Between onResume and
 * onPause a cast-state listener is registered, and once devices appear it shows a one-time
 * introductory overlay over the visible cast item. Home and back presses pop the framework
 * fragment back stack before falling back to the default back handling.
 */
package org.elmeno.mhradio.ui;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.ConnectionResult;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.Logger;

/**
 * Base activity with a toolbar and a cast button.
 */
public abstract class CastToolbarActivity extends AppCompatActivity {
    private static final String TAG = Logger.getTag(CastToolbarActivity.class);

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables referenced from resources work through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected Toolbar toolbar;
    /**
     * Null when Play services are unavailable or getSharedInstance threw; every cast call in this
     * class checks it first.
     */
    protected CastContext castContext;
    /**
     * Non-null only after a route button was set up successfully; setupCastMenuItem resets it to
     * null in every other case.
     */
    protected MenuItem castMenuItem;
    /**
     * Set only at the end of initializeToolbar and checked in onStart.
     */
    private boolean toolbarReady;
    protected ProgressBar progressBar;
    private final com.google.android.gms.cast.framework.CastStateListener castStateListener
            = new com.google.android.gms.cast.framework.CastStateListener() {

        // Runs after the Handler delay, so the item's visibility is read at that moment rather
        // than when the state changed.
        private void setupCastButtonIfVisible() {
            if (castMenuItem != null && castMenuItem.isVisible()) {
                Logger.verbose(TAG, "Cast Icon is visible");
                setupCastButton();
            }
        }

        @Override
        public void onCastStateChanged(int castState) {
            // For any state other than NO_DEVICES_AVAILABLE, the intro check waits 1000 ms and runs
            // only if the cast item exists and is visible.
            if (castState != CastState.NO_DEVICES_AVAILABLE) {
                new Handler().postDelayed(() -> setupCastButtonIfVisible(), 1000);
            }
        }
    };


    /**
     * Shows the overlay only when the toolbar menu's media route item carries a MediaRouteButton
     * action view; setSingleTime lets the Cast framework show it just once. toolbar must already
     * be set by initializeToolbar.
     */
    private void setupCastButton() {

        if (toolbar.getMenu().findItem(R.id.media_route_menu_item).getActionView() instanceof MediaRouteButton) {
            com.google.android.gms.cast.framework.IntroductoryOverlay.Builder builder = new com.google.android.gms.cast.framework.IntroductoryOverlay.Builder(this, castMenuItem);
            builder.setTitleText(R.string.touch_to_cast);
            builder.setSingleTime();
            com.google.android.gms.cast.framework.IntroductoryOverlay introOverlay = builder.build();
            introOverlay.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Must run before onStart. Throws IllegalStateException when the layout has no R.id.toolbar,
     * and sets toolbarReady only after the toolbar is installed as the support action bar.
     */
    protected void initializeToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new IllegalStateException("Layout is required to include a Toolbar with id "
                    + "'toolbar'");
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_title_color));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.app_title_color));
        // Inflates the main menu straight into the toolbar; onCreateOptionsMenu separately
        // inflates getMenuResId into the options menu it is given.
        toolbar.inflateMenu(R.menu.main);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_black_24dp);
        }
        toolbarReady = true;
    }

    protected void setupCastMenuItem(Menu menu) {

        if (castContext != null) {
            try {
                castMenuItem = com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
            } catch (Exception e) {
                Logger.warn(TAG, "no MediaRouteActionProvider");
            }
        }
        // With no castContext, or when setUpMediaRouteButton throws, the item is hidden and castMenuItem is reset to
        // null, so the intro never shows.
        if (castMenuItem == null) {
            // this only leads to a disabling of casting.
            castMenuItem = menu.findItem(R.id.media_route_menu_item);
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
            castMenuItem = null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(TAG, "Activity onCreate");

        // Any result other than SUCCESS leaves castContext null, which turns off every cast
        // feature in this class.
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            try {
                castContext = CastContext.getSharedInstance(this);
            } catch (Exception ce) {
                // Casting is unavailable; continue without it.
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Subclasses pick the menu by overriding getMenuResId; the cast item is then looked up in
        // it by R.id.media_route_menu_item.
        getMenuInflater().inflate(getMenuResId(), menu);
        setupCastMenuItem(menu);
        return true;
    }

    protected int getMenuResId() {
        return R.menu.main;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with castContext.addCastStateListener in onResume, so both calls must stay matched.
        if (castContext != null) {
            castContext.removeCastStateListener(castStateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (castContext != null) {
            castContext.addCastStateListener(castStateListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the platform FragmentManager, not the support one, so only fragments added through
        // it are popped here.
        FragmentManager fragmentManager = getFragmentManager();
        // Note that getBackStackEntryCount==0 does not cause popBack to happen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the toolbar title in step with the activity title; toolbar is null until
        // initializeToolbar runs, so this must not be called earlier.
        toolbar.setTitle(title);

    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        toolbar.setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home-as-up icon behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!toolbarReady) {
            throw new IllegalStateException("You must run super"
                    + ".initializeToolbar at the end of your onCreate method");
        }
    }
}
