package org.elmeno.mhradio.ui.widget;

/**
 * Told when the drawer menu opens or closes.
 */
public interface MenuListener {
    void onMenuOpened();

    void onMenuClosed();
}
