/*
 * Stand-in for the maker's shared Swing helpers (com.tf.common.swing): how a mouse event is
 * read.
 */
package com.tf.common.swing;

import java.awt.event.MouseEvent;

public class MouseEventUtil {

    /**
     * Whether the event is a click of the secondary (context menu) button.
     */
    public static boolean isSecondaryClick(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger();
    }
}
