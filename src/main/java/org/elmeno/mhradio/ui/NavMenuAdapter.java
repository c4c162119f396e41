/*
 * Builds the rows of a navigation list from NavMenuItem objects, drawing each row as one of three
 * layouts chosen by the item's kind: an icon row, a text-only row or a separator. setItems swaps
 * in a new list and refreshes the view. getView inflates or reuses a row, fills it in, and
 * attaches a click handler that sends the position and item to the MenuClickListener given through
 * setListener.
 */
package org.elmeno.mhradio.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.util.NavMenuItem;

public class NavMenuAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private List<NavMenuItem> items;
    /**
     * Icon width and height in pixels, read once from the drawer_icon_size dimension and applied
     * to every icon row.
     */
    private final int iconSize;

    public NavMenuAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.drawer_icon_size);
    }

    public void setItems(List<NavMenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setItems call, reports zero rows, so getItem and
        // getView are not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every kind value (0, 1, 2). The list view keeps a recycle pool for
        // each type, so a non-null convertView always has the layout for this kind and can be cast
        // and reused without checking.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).kind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        NavMenuItem item = items.get(position);

        switch (item.kind) {
            case 0: // item with icon
                if (null == convertView) {
                    view = inflater.inflate(R.layout.item_draw_layout_menu, parent, false);
                }

                TextView textView = (TextView) view;
                textView.setText(item.name);
                // item.type is used as a drawable resource id and is resolved against the current
                // theme.
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), item.type,
                        context.getTheme());

                tintSecondaryColor(drawable);

                if (drawable != null) {
                    // setCompoundDrawablesRelative draws the drawable within its own bounds, so
                    // the bounds are first set to an iconSize square. The icon goes at the start
                    // edge.
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    TextViewCompat.setCompoundDrawablesRelative(textView, drawable, null, null, null);
                }

                // The handler is set again on every bind, so a recycled row always reports the
                // position it is showing now.
                view.setOnClickListener(v -> onMenuItemClick(position, v));
                break;
            case 1: // item without icon
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_draw_layout_menu_no_icon, parent, false);
                }

                textView = (TextView) view;
                textView.setText(item.name);
                if (item.enabled) {
                    textView.setTextColor(context.getResources().getColor(R.color.app_title_color));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.nav_list_view_item_color));
                }
                view.setOnClickListener(v -> onNoIconItemClick(position, v));
                break;
            case 2: // separator
                if (convertView == null) {
                    view = inflater.inflate(R.layout.item_draw_layout_menu_separator, parent, false);
                }
                break;
        }

        return view;
    }

    private void onMenuItemClick(int position, View view) {
        listener.onItemSelected(position, items.get(position));
    }

    private void onNoIconItemClick(int position, View view) {
        listener.onItemSelected(position, items.get(position));
    }

    private void tintSecondaryColor(Drawable drawable) {
        TypedValue value = new TypedValue();
        // If the theme has no textColorSecondary, the icon keeps its own colours. Otherwise
        // MULTIPLY combines each icon pixel with that colour.
        if (!context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, value, true)) {
            return;
        }

        drawable.setColorFilter(context.getResources().getColor(value.resourceId),
                PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public boolean isEnabled(int position) {
        // With no items, this falls back to BaseAdapter's default. Otherwise only kind 0 rows are
        // enabled.
        if (items == null ||
                items.size() == 0) {
            return super.isEnabled(position);
        }

        NavMenuItem item = items.get(position);
        return item.kind != 1 && item.kind != 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list view ask isEnabled for each row.
        return false;
    }

    private MenuClickListener listener;

    public interface MenuClickListener {
        void onItemSelected(int position, Object object);
    }

    void setListener(MenuClickListener listener) {
        this.listener = listener;
    }
}
