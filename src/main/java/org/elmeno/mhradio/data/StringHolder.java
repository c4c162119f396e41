/*
 * Wraps one string, set at construction and returned unchanged.
 */
package org.elmeno.mhradio.data;

public class StringHolder {

    private final String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
