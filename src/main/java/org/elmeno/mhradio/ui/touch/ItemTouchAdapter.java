package org.elmeno.mhradio.ui.touch;

/**
 * An adapter whose rows can be moved by a drag and removed by a swipe.
 */
public interface ItemTouchAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
