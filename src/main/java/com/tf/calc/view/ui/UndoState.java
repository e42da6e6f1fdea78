package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

/**
 * A control for the UI component which can decide whether the component be enabled or not.
 */
public class UndoState extends ControlBase {

    /**
     * The one shared instance; the private constructor prevents any other.
     */
    public static final UndoState instance = new UndoState();
    
    private UndoState() {
        // nothing.
    }
    
    /**
     * Returns false when no book document is active. Otherwise it mirrors canUndo of that
     * document's active undo manager, so callers must ask again after each edit.
     */
    public boolean isEnabled() {
        BookDocument doc = ActiveDocumentHolder.getActiveDocument();
        if(doc == null) {
            return false;
        }

        return doc.getActiveUndoManager().canUndo();
    }
    
    
}
