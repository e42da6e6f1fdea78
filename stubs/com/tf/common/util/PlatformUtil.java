/*
 * Stand-in for the maker's shared platform helpers (com.tf.common.util): which system the
 * program runs on.
 */
package com.tf.common.util;

public class PlatformUtil {

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }

    public static boolean isMacOS() {
        return isMac();
    }

    /**
     * Whether a drag with the right button drags like the left one: on a Mac, where a
     * Control-click reads as a right-button press.
     */
    public static boolean isRightButtonDragEnabled() {
        return isMac();
    }
}
