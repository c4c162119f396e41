package org.elmeno.mhradio.ui.touch;

/**
 * A row that shows when it is picked up by a drag or swipe and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
