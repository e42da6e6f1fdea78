/*
 * Stand-in for the maker's toolbar toggle button (com.tf.common.control): a flat toggle button
 * that does not take the focus.
 */
package com.tf.common.control;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class ToolToggleButton extends JToggleButton {

    public ToolToggleButton(String text, Icon icon) {
        super(text, icon);
        setFocusable(false);
        setRolloverEnabled(true);
    }
}
