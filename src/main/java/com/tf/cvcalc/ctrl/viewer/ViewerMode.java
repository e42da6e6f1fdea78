package com.tf.cvcalc.ctrl.viewer;

/**
 * Whether the program only shows books, with editing turned off.
 */
public class ViewerMode {

    private static boolean active;

    private ViewerMode() {
    }

    public static boolean isActive() {
        return active;
    }
}
