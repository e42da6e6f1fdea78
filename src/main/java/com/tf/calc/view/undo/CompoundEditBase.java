/*
 * Extends Swing's CompoundEdit with a check for whether any child edit implements EditManager.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.view.edit.EditManager;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

/**
 * A base class for calc compound edits.
 */
public class CompoundEditBase extends CompoundEdit {
    /**
     * Stops at the first EditManager child and gives false for an empty edit; a child that is not
     * an AbstractUndoableEdit fails the cast.
     */
    public boolean hasRangeEdit() {
        for (int i = 0; i < edits.size(); i++) {
            AbstractUndoableEdit edit = (AbstractUndoableEdit) edits.get(i);
            if (edit instanceof EditManager) {
                return true;
            }
        }
        return false;
    }
}
