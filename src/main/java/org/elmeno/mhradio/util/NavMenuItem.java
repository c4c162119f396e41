/*
 * Holds one navigation menu entry and derives its kind from its type and name, rejecting a
 * nameless entry unless it is a separator.
 */
package org.elmeno.mhradio.util;

import android.text.TextUtils;

public class NavMenuItem {
    /**
     * 2 marks a separator; an item of type 0 with a name gets 1, every other item 0.
     */
    public int kind;
    public String name;
    public int index;
    public boolean enabled;
    public int type;

    public NavMenuItem(boolean enabled, int index, int type, String name, String iconKey) {
        this.index = index;
        this.type = type;
        this.name = name;

        if (type == 0 && (name == null || TextUtils.isEmpty(name))) {
            this.kind = 2;
        } else if (type == 0) {
            this.kind = 1;
        } else {
            this.kind = 0;
        }
        // For example, type 0 with an empty name becomes a separator, while type 3 with an empty
        // name throws.
        if (this.kind != 2) {
            if (name == null || TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("you need set a name for a non-SEPARATOR item");
            }
        }
        this.enabled = enabled;
    }
}
