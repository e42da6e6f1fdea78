/*
 * Stand-in for the maker's shared menu controls (com.tf.common.control): a plain menu item.
 */
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class BaseMenuItem extends JMenuItem {

    public BaseMenuItem(String text) {
        super(text);
    }

    public BaseMenuItem(Action action) {
        super(action);
    }
}
