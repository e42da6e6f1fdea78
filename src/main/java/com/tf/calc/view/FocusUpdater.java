package com.tf.calc.view;

import javax.swing.text.JTextComponent;

/**
 * Follows which text component of a book window has the keyboard focus, so that the commands on
 * text act on it.
 */
public class FocusUpdater {

    private JTextComponent focused;

    public void update(JTextComponent component) {
        focused = component;
    }

    /**
     * Returns the text component that has, or last had, the focus, or null.
     */
    public JTextComponent getFocusedComponent() {
        return focused;
    }
}
