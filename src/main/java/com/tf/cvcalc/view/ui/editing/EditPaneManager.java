package com.tf.cvcalc.view.ui.editing;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the formula bar edit panes that are open.
 */
public class EditPaneManager {

    private static final List panes = new ArrayList();

    private EditPaneManager() {
    }

    public static void register(Object pane) {
        panes.add(pane);
    }

    public static void unregister(Object pane) {
        panes.remove(pane);
    }

    /**
     * Whether the active cell of the active book may be edited: its sheet is not protected, or
     * the cell is not locked.
     */
    public static boolean isEditable() {
        BookDocument doc = ActiveDocumentHolder.getActiveDocument();
        if (doc == null) {
            return false;
        }
        Sheet sheet = doc.getBook().getActiveSheet();
        return !sheet.getProtection().isProtected(sheet.getSelection().getActiveCell());
    }
}
