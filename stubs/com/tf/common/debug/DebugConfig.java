/*
 * Stand-in for the maker's shared debug settings (com.tf.common.debug): the switches that make
 * swallowed exceptions print. Set the system property calc.debug=true to turn them on.
 */
package com.tf.common.debug;

public class DebugConfig {

    public static boolean DEBUG = Boolean.getBoolean("calc.debug");
    public static boolean ENABLED = DEBUG;
    public static boolean enabled = DEBUG;

    public static void printException(Exception e) {
        if (ENABLED) {
            e.printStackTrace();
        }
    }
}
