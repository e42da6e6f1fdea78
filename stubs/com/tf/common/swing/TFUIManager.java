/*
 * Stand-in for the maker's look-and-feel helpers (com.tf.common.swing): the arrow button of the
 * combo boxes.
 */
package com.tf.common.swing;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class TFUIManager {

    private TFUIManager() {
    }

    /**
     * Returns a new arrow button that opens a combo box's list.
     */
    public static JButton a() {
        return new BasicArrowButton(SwingConstants.SOUTH);
    }
}
