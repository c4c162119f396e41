package org.elmeno.mhradio.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.a;
import androidx.appcompat.app.e_2;

/**
 * A {@link PreferenceActivity} that routes its content views, menus and action bar
 * through an AppCompat delegate.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    private e_2 delegate;

    /**
     * Created lazily because overridden methods such as getMenuInflater or setContentView can run
     * before onCreate.
     */
    private e_2 getDelegate() {
        if (delegate == null) {
            delegate = e_2.g(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View v, ViewGroup.LayoutParams params) {
        getDelegate().d(v, params);
    }

    public a getSupportActionBar() {
        return getDelegate().m();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().l();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().o();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().p(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegate calls come before super.onCreate here, while the other lifecycle methods call
        // super first. Keep this order.
        getDelegate().n();
        getDelegate().q(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().r();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().s(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().t();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().w();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().G(title);
    }

    /**
     * All setContentView overloads go to the delegate. Using the framework versions would bypass
     * its layout and action bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().B(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().C(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().D(view, params);
    }
}
