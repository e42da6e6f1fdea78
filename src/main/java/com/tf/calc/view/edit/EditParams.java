package com.tf.calc.view.edit;

import java.util.HashMap;

/**
 * The target of an edit command by name: "bookView", "sheet" and "ranges" (a CellArea array).
 */
public class EditParams extends HashMap implements EditEvent {

    private final boolean undoable;
    private boolean restoring;

    public EditParams() {
        this(true);
    }

    /**
     * @param undoable whether the command records an undoable edit
     */
    public EditParams(boolean undoable) {
        this.undoable = undoable;
    }

    public boolean isUndoable() {
        return undoable;
    }

    /**
     * Sets whether the command puts saved cells back where they were, as an undo does, and so
     * records no edit of its own.
     */
    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public boolean isRestoring() {
        return restoring;
    }
}
