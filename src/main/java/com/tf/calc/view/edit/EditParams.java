package com.tf.calc.view.edit;

import java.util.HashMap;

/**
 * The target of an edit command by name: "bookView", "sheet" and "ranges" (a CellArea array).
 */
public class EditParams extends HashMap {

    private final boolean undoable;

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
}
