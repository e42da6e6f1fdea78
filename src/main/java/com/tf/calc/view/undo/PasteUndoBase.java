package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.CellArea;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The undoable edit of a paste.
 */
public abstract class PasteUndoBase extends AbstractUndoableEdit {

    private final String name;

    protected PasteUndoBase(String name) {
        this.name = name;
    }

    public String getPresentationName() {
        return name;
    }

    /**
     * Returns the live ranges the paste took its content from.
     */
    public abstract CellArea[] getRanges();
}
