/*
 * Stand-in for the maker's shared system helpers (com.tf.common.util).
 */
package com.tf.common.util;

public class SystemUtil {

    public static boolean isMacOS() {
        return PlatformUtil.isMac();
    }

    /**
     * Whether focus that comes back from a popup panel is to be told apart from other focus.
     */
    public static boolean needsFocusCheck() {
        return true;
    }
}
