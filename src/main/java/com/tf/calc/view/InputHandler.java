package com.tf.calc.view;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Tells whether the user types text in a book's view or formula bar, and in which component.
 */
public class InputHandler {

    private final Component[] inputAreas;

    public InputHandler(Component... inputAreas) {
        this.inputAreas = inputAreas;
    }

    /**
     * Returns the text component with the keyboard focus inside the input areas, or null.
     */
    public JTextComponent getActiveTextComponent() {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        for (int i = 0; i < inputAreas.length; i++) {
            if (focused instanceof JTextComponent && SwingUtilities.isDescendingFrom(focused, inputAreas[i])) {
                return (JTextComponent) focused;
            }
        }
        return null;
    }

    /**
     * Returns 0 while cells or shapes are selected, 1 while text is typed.
     */
    public int getInputMode() {
        return getActiveTextComponent() == null ? 0 : 1;
    }
}
