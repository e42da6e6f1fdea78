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
}
