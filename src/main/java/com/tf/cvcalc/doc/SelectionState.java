package com.tf.cvcalc.doc;

/**
 * Whether a selection may be changed or read by commands now: not while an undo or redo of an
 * insert or delete still runs in the background.
 */
public class SelectionState {

    private boolean blocked;

    public boolean isCellSelectionBlocked() {
        return blocked;
    }

    public boolean isQuerySelectionBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
