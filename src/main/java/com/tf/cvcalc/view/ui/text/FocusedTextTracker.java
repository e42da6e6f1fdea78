package com.tf.cvcalc.view.ui.text;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 * Knows which of the registered text components has the focus, or had it last.
 */
public class FocusedTextTracker {

    private static JComponent focused;

    private static final FocusAdapter tracker = new FocusAdapter() {
        public void focusGained(FocusEvent e) {
            focused = (JComponent) e.getComponent();
        }
    };

    private FocusedTextTracker() {
    }

    public static void register(JComponent component) {
        component.addFocusListener(tracker);
    }

    public static void unregister(JComponent component) {
        component.removeFocusListener(tracker);
        if (focused == component) {
            focused = null;
        }
    }

    /**
     * Returns the registered text component that has, or last had, the focus, or null.
     */
    public static JComponent getFocusedComponent() {
        return focused;
    }
}
