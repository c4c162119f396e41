package org.elmeno.mhradio.ui.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.ui.NavMenuAdapter;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.NavMenuItem;

/**
 * Side drawer that wraps the activity's content root. Opening it shows a menu list on one side and
 * scales the content away towards the other edge. While closed the menu list is GONE.
 */
public class DrawerView extends FrameLayout implements MenuListener {
    private static final String TAG = Logger.getTag(DrawerView.class);
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    private static final long ANIMATION_MS = 250;
    private static final float MAX_ROTATION = 10f;
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;

    private final ListView menuList;
    private final NavMenuAdapter adapter;
    private final int backgroundColor;
    private final int menuWidth;
    private final int edgeSize = dp(24);
    private final int swipeDistance = dp(48);
    private final boolean[] swipeDisabled = new boolean[2];
    private View content;
    private MenuListener menuListener;
    private boolean opened;
    private boolean use3D;
    private float scaleMax = 0.95f;
    private float scaleMin = 0.05f;
    private float scaleValue = 0.5f;
    private int openDirection = DIRECTION_LEFT;
    private float downX; // where the current gesture started
    private int swipeDirection = -1; // the edge it started on, -1 for none
    private boolean tapToClose; // a tap on the content of the open drawer

    /** -1 picks the default background (R.color.drawer_background) or width (half the screen). */
    public DrawerView(Activity activity, int backgroundColor, int menuWidth) {
        super(activity);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.backgroundColor = backgroundColor != -1 ? backgroundColor
                : ContextCompat.getColor(activity, R.color.drawer_background);
        this.menuWidth = menuWidth != -1 ? menuWidth : screenWidth / 2;
        adapter = new NavMenuAdapter(activity);
        menuList = new ListView(activity);
        menuList.setAdapter(adapter);
        menuList.setDivider(null);
        menuList.setDividerHeight(0);
        menuList.setCacheColorHint(Color.TRANSPARENT);
        menuList.setPadding(0, dp(48), 0, 0);
        menuList.setVisibility(View.GONE);
        addView(menuList, new LayoutParams(this.menuWidth, MATCH, Gravity.START));
    }

    /** Moves the activity's content root into this view, above the menu, then joins the decor. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View root = decor.getChildAt(0);
        if (root == null || root == this) {
            Logger.warn(TAG, "attachToActivity: no content root to wrap");
            return;
        }
        decor.removeView(root);
        // An opaque content root keeps the menu from showing through while closed.
        if (root.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            root.setBackground(a.getDrawable(0));
            a.recycle();
        }
        content = root;
        addView(root, new LayoutParams(MATCH, MATCH));
        decor.addView(this, 0, new LayoutParams(MATCH, MATCH));
    }

    /** When true, the content also rotates about its Y axis while the menu is open. */
    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    /** Sets the range {@link #setScaleValue(float)} is clamped into (default 0.05 to 0.95). */
    public void setScaleRange(float max, float min) {
        scaleMax = max;
        scaleMin = min;
    }

    /** Sets the content scale used while the menu is open (default 0.5). */
    public void setScaleValue(float value) {
        scaleValue = value;
    }

    /** An edge swipe on this side (DIRECTION_LEFT or DIRECTION_RIGHT) no longer opens the menu. */
    public void setSwipeDirectionDisable(int direction) {
        if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
            swipeDisabled[direction] = true;
        }
    }

    public NavMenuAdapter getDrawerLayoutMenuItemAdapter() {
        return adapter;
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setData(List<NavMenuItem> items) {
        adapter.setItems(items);
    }

    public void clearMenuItems() {
        adapter.setItems(new ArrayList<>());
    }

    public boolean isOpened() {
        return opened;
    }

    /** Opens the menu on the given side. The state changes at once; only the content animates. */
    public void openMenu(int direction) {
        openDirection = direction == DIRECTION_RIGHT ? DIRECTION_RIGHT : DIRECTION_LEFT;
        boolean left = openDirection == DIRECTION_LEFT;
        LayoutParams lp = (LayoutParams) menuList.getLayoutParams();
        lp.gravity = left ? Gravity.START : Gravity.END;
        menuList.setLayoutParams(lp);
        menuList.setVisibility(View.VISIBLE);
        setBackgroundColor(backgroundColor);
        opened = true;
        if (content != null) {
            // The pivot sits on the side away from the menu, so the content shrinks towards it.
            content.setPivotX(left ? content.getWidth() : 0);
            content.setPivotY(content.getHeight() / 2f);
            float scale = Math.max(scaleMin, Math.min(scaleMax, scaleValue));
            float rotation = use3D ? (left ? -MAX_ROTATION : MAX_ROTATION) : 0f;
            animateContent(scale, rotation);
        }
        if (menuListener != null) {
            menuListener.onMenuOpened();
        }
    }

    /** Closes the menu. The menu list is hidden and the background cleared at once. */
    public void closeMenu() {
        opened = false;
        menuList.setVisibility(View.GONE);
        setBackground(null);
        if (content != null) {
            animateContent(1f, 0f);
        }
        if (menuListener != null) {
            menuListener.onMenuClosed();
        }
    }

    @Override
    public void onMenuOpened() {
        menuList.requestFocus();
        Logger.debug(TAG, "onMenuOpened");
    }

    @Override
    public void onMenuClosed() {
        Logger.debug(TAG, "onMenuClosed");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            boolean inMenu = openDirection == DIRECTION_LEFT
                    ? downX < menuWidth : downX > getWidth() - menuWidth;
            tapToClose = opened && !inMenu;
            swipeDirection = opened ? -1 : edgeDirection(downX);
        } else if (action == MotionEvent.ACTION_MOVE) {
            return openOnSwipe(ev.getX());
        }
        // Only a tap on the content of an open drawer is taken from the children at once.
        return tapToClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            return tapToClose || swipeDirection != -1 || super.onTouchEvent(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            openOnSwipe(ev.getX());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && tapToClose && opened) {
                closeMenu();
            }
            swipeDirection = -1;
            tapToClose = false;
        }
        return true;
    }

    /** Opens the menu once an edge swipe has moved far enough inwards; true if it did. */
    private boolean openOnSwipe(float x) {
        boolean fromLeft = swipeDirection == DIRECTION_LEFT && x - downX > swipeDistance;
        boolean fromRight = swipeDirection == DIRECTION_RIGHT && downX - x > swipeDistance;
        if (!fromLeft && !fromRight) {
            return false;
        }
        swipeDirection = -1;
        openMenu(fromLeft ? DIRECTION_LEFT : DIRECTION_RIGHT);
        return true;
    }

    /** The edge a touch at x starts on, or -1 if none or that side is disabled. */
    private int edgeDirection(float x) {
        if (x <= edgeSize && !swipeDisabled[DIRECTION_LEFT]) {
            return DIRECTION_LEFT;
        }
        return x >= getWidth() - edgeSize && !swipeDisabled[DIRECTION_RIGHT] ? DIRECTION_RIGHT : -1;
    }

    private void animateContent(float scale, float rotation) {
        content.animate().cancel();
        content.animate().scaleX(scale).scaleY(scale).rotationY(rotation).setDuration(ANIMATION_MS).start();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
