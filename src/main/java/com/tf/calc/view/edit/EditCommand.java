package com.tf.calc.view.edit;

import com.tf.cvcalc.view.edit.ClipboardData;

import java.awt.datatransfer.Transferable;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A command that pastes into the target its parameters name.
 */
public abstract class EditCommand {

    /** The clipboard content that the command pastes, when it reads one. */
    protected ClipboardData clipboardData;

    protected EditCommand() {
    }

    /**
     * Creates the command for clipboard content, which {@link #readTransferable} reads.
     */
    protected EditCommand(Transferable contents) {
        readTransferable(contents);
    }

    protected void readTransferable(Transferable contents) {
    }

    /**
     * Pastes into the target of the parameters.
     */
    public void execute(EditParams params) {
        paste(params);
    }

    /**
     * Pastes into the target of the event; the commands that take their target so override it.
     */
    public void paste(EditEvent event) {
    }

    /**
     * Returns the kind of content the command pastes: 0 cells, 1 a picture.
     */
    public int getEditType() {
        return 0;
    }

    /**
     * Returns the edit that takes the last execute back.
     */
    public abstract AbstractUndoableEdit getUndoableEdit();
}
