package com.tf.calc.view.edit;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An editor that pastes what it finds on the clipboard: {@link #loadClipboard()} picks the
 * command when the editor is made; a failed paste may load the clipboard again and retry.
 */
public abstract class EditBase {

    /** The command that pastes the clipboard's content, or null when there is none. */
    protected EditCommand command;
    /** The edit type of the command that failed last; 0 before any failure. */
    protected int attempts;
    /** Whether a failed paste is tried again. */
    protected boolean canRetry = true;

    protected EditBase() {
        loadClipboard();
    }

    protected abstract void loadClipboard();

    /**
     * Returns the edit that takes the paste back.
     */
    public AbstractUndoableEdit getUndoableEdit() {
        return command.getUndoableEdit();
    }
}
