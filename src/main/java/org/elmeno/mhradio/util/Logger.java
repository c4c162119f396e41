/*
 * Sends messages to android.util.Log at a given priority, joining the varargs into one string and
 * appending a stack trace when a throwable is given; debug and verbose discard their arguments.
 * getTag and buildTag make tags that start with a fixed 8-character prefix and cut long names
 * short.
 */
package org.elmeno.mhradio.util;

import android.util.Log;

/**
 * Android logging helper class.
 */
public class Logger {

    /**
     * Length of the tag prefix, subtracted from 30 to get the room left for the name.
     */
    private static final int prefixLength = 8;

    public static void errorWithThrowable(String tag, Throwable t, Object... message) {
        println(tag, Log.ERROR, t, message);
    }

    public static void error(String tag, Object... message) {
        println(tag, Log.ERROR, null, message);
    }

    public static void warnWithThrowable(String tag, Throwable t, Object... message) {
        println(tag, Log.WARN, t, message);
    }

    public static void warn(String tag, Object... message) {
        println(tag, Log.WARN, null, message);
    }

    public static void info(String tag, Object... message) {
        println(tag, Log.INFO, null, message);
    }

    public static void debug(String tag, Object... message) {
        // Debug output is disabled.
    }

    public static void verbose(String tag, Object... message) {
        // Verbose output is disabled.
    }

    public static void println(String tag, int priority, Throwable t, Object... message) {
        String messageString;
        // A single argument is logged through String.valueOf(). Several arguments are appended.
        // Either way nulls print as "null".
        if (t == null && message != null && message.length == 1) {
            Object arg = message[0];
            messageString = String.valueOf(arg);
        } else {
            StringBuilder sb = new StringBuilder();
            if (message != null) {
                for (Object arg : message) {
                    sb.append(arg);
                }
            }
            if (t != null) {
                sb.append("\n");
                // The trace goes on its own line after the joined message.
                sb.append(Log.getStackTraceString(t));
            }
            messageString = sb.toString();
        }
        Log.println(priority, tag, messageString);
    }

    public static String getTag(Class clazz) {
        // The simple name omits the package, so same-named classes in different packages share a
        // tag.
        String tagName = clazz.getSimpleName();
        return buildTag(tagName);
    }

    public static String buildTag(String tagName) {
        int maxTagNameLength = 30 - prefixLength;
        // A 25-character name exceeds 30 - 8 = 22 and keeps its first 21 characters, giving a
        // 29-character tag.
        if (tagName.length() > maxTagNameLength) {
            return "mhradio_" + tagName.substring(0, maxTagNameLength - 1);
        }
        return "mhradio_" + tagName;
    }
}
