/*
 * Stand-in for the maker's shared menu controls (com.tf.common.control): a menu item with a
 * check mark.
 */
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class CheckMenuItem extends JCheckBoxMenuItem {

    public CheckMenuItem(Action action) {
        super(action);
    }
}
