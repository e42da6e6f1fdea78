/*
 * Stand-in for the maker's shared menu controls (com.tf.common.control): a menu item whose
 * check mark shows that its command is on.
 */
package com.tf.common.control;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class ToggleMenuItem extends JCheckBoxMenuItem {

    public ToggleMenuItem(Action action) {
        super(action);
    }
}
