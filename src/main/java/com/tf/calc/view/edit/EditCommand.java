package com.tf.calc.view.edit;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A command that pastes into the target its parameters name.
 */
public abstract class EditCommand {

    public abstract void execute(EditParams params);

    /**
     * Returns the edit that takes the last execute back.
     */
    public abstract AbstractUndoableEdit getUndoableEdit();
}
