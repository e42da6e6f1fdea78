package com.tf.cvcalc.view;

import javax.swing.text.JTextComponent;

/**
 * Helpers for the text editors of cells and shapes.
 */
public class TextEditorUtil {

    private TextEditorUtil() {
    }

    /**
     * Whether the text component is being typed in: it is editable and has the focus.
     */
    public static boolean isEditing(JTextComponent text) {
        return text != null && text.isEditable() && text.hasFocus();
    }
}
