/*
 * Exercises the favourites screen through the UI. The first three articles of the main screen are
 * favourited from their row menus, then the favourites activity is opened from the main menu. Edit
 * mode is toggled from the menu and checked through the fragment's isItemTouchUnlocked state.
 * Reordering and swiping are done with synthetic touch sequences, and leaving edit mode saves the
 * list. Each test then opens a second favourites activity to prove the saved order or removal
 * survives, and titles reads rows by adapter position so the comparison reflects data order rather
 * than view order.
 */
package org.elmeno.mhradio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.R;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTestSupport {

    /** Favourites the articles of the first tab from their row menus, in order, then opens the list. */
    private FavoriteActivity favouriteAllAndOpen() {
        AudioPlayerActivity main = MainScreenTest.startMainScreen();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Rows are favourited in order 0, 1, 2, which fixes the favourites list order the tests
        // start from.
        for (int row = 0; row < 3; row++) {
            // A per-iteration copy, because the lambda below may capture only an effectively final
            // value.
            int index = row;
            MainScreenTest.chooseFromRowMenu(list.getChildAt(row), main.getString(R.string.favorite));
            // Waits for the row's description to gain a start drawable, the favourite mark, before
            // the next row is favourited, so the favourites are saved in row order.
            waitFor(() -> MainScreenTest.text(list.getChildAt(index), R.id.description).getCompoundDrawables()[0] != null);
        }
        shadowOf(main).clickMenuItem(R.id.menu_favorite);
        // Consumes the intent the menu click started and builds the favourites activity from it.
        return openFavorites(shadowOf(main).getNextStartedActivity());
    }

    private FavoriteActivity openFavorites(Intent intent) {
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        // The empty-list message is filled once the fragment has finished loading, so a non-empty
        // text marks the list as ready whether or not it has rows.
        waitFor(() -> favorites.findViewById(R.id.recyclerView) != null
                && ((TextView) favorites.findViewById(R.id.no_children_message)).getText().length() > 0);
        return favorites;
    }

    private static List<String> titles(FavoriteActivity favorites) {
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        // Sized by the adapter, not by attached children, and filled by each child's adapter
        // position, so a drag that moves views before the adapter settles is still read in data
        // order.
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // Positions outside the array, such as the NO_POSITION of a view being removed, are
            // skipped.
            if (position >= 0 && position < titles.length) {
                titles[position] = MainScreenTest.text(list.getChildAt(i), R.id.title).getText().toString();
            }
        }
        return List.of(titles);
    }

    private static void toggleEditMode(FavoriteActivity favorites, boolean unlocked) {
        shadowOf(favorites).clickMenuItem(R.id.menu_edit);
        // The fragment is looked up by its container tag once; the same instance must flip its
        // touch state.
        BrowseFragment fragment = (BrowseFragment) favorites.getSupportFragmentManager()
                .findFragmentByTag("favorite_list_container");
        waitFor(() -> fragment.isItemTouchUnlocked() == unlocked);
    }

    /** Touches the view at its centre and moves the finger by dx, dy in ten steps. */
    private static void drag(RecyclerView list, View from, float dx, float dy) {
        int[] listAt = new int[2];
        int[] viewAt = new int[2];
        list.getLocationInWindow(listAt);
        from.getLocationInWindow(viewAt);
        // Coordinates are made relative to the list, because events are dispatched to the list
        // rather than to the window.
        float x = viewAt[0] - listAt[0] + from.getWidth() / 2f;
        float y = viewAt[1] - listAt[1] + from.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each a tenth of the offset: for dy = -1.5 row heights each step
        // moves 0.15 rows. The layout wait lets the touch helper react between moves.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
            waitFor(() -> !list.isLayoutRequested());
        }
        // The finger lifts 20 ms after the last move, at start + 220, at the full offset.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void reorderedListIsSavedAndComesBackInThatOrder() {
        FavoriteActivity favorites = favouriteAllAndOpen();
        assertEquals(List.of("Starting the Day Calmly", "A Walk by the River", "Notes on Early Rising"),
                titles(favorites));

        toggleEditMode(favorites, true);
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        View third = list.getChildAt(2);
        // Dragging the third row's menu handle up one and a half rows is meant to drop it above
        // the second, swapping the last two.
        drag(list, third.findViewById(R.id.menu), 0, -1.5f * third.getHeight());
        List<String> moved = List.of("Starting the Day Calmly", "Notes on Early Rising", "A Walk by the River");
        waitFor(() -> titles(favorites).equals(moved));
        // Leaving edit mode saves the new order; a fresh activity opened with no intent must list
        // it the same way.
        toggleEditMode(favorites, false);

        FavoriteActivity again = openFavorites(null);
        waitFor(() -> titles(again).equals(moved));
    }

    @Test
    public void swipedRowIsRemovedWhenSaved() {
        FavoriteActivity favorites = favouriteAllAndOpen();
        toggleEditMode(favorites, true);
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        // A horizontal drag of the whole list width from the first row's title swipes it out.
        drag(list, list.getChildAt(0).findViewById(R.id.title), list.getWidth(), 0);
        List<String> left = List.of("A Walk by the River", "Notes on Early Rising");
        waitFor(() -> titles(favorites).equals(left));
        toggleEditMode(favorites, false);

        FavoriteActivity again = openFavorites(null);
        waitFor(() -> titles(again).equals(left));
    }

    @Test
    public void emptiedListShowsTheEmptyMessage() {
        FavoriteActivity favorites = favouriteAllAndOpen();
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        // Unfavouriting from the row menu removes the row at once, before edit mode is entered.
        MainScreenTest.chooseFromRowMenu(list.getChildAt(0), favorites.getString(R.string.unfavorite));
        waitFor(() -> titles(favorites).equals(List.of("A Walk by the River", "Notes on Early Rising")));

        toggleEditMode(favorites, true);
        // Delete all is offered in edit mode and asks for confirmation.
        shadowOf(favorites).clickMenuItem(R.id.menu_delete_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toggleEditMode(favorites, false);
        TextView empty = favorites.findViewById(R.id.no_children_message);
        // With every row gone, the empty message becomes visible and shows no_favorite_message.
        waitFor(() -> titles(favorites).isEmpty() && empty.getVisibility() == View.VISIBLE);
        assertEquals(favorites.getString(R.string.no_favorite_message), empty.getText().toString());
    }
}
