/*
 * Stand-in for the maker's shared system helpers (com.tf.common.util).
 */
package com.tf.common.util;

public class SystemUtil {

    public static boolean isMacOS() {
        return PlatformUtil.isMac();
    }
}
