/*
 * Stand-in for the maker's shared window-mode manager (com.tf.common.manager): whether the books
 * share one main window (MDI). This program opens each book in its own window.
 */
package com.tf.common.manager;

public class WindowModeManager {

    public static boolean isMdiMode() {
        return false;
    }
}
