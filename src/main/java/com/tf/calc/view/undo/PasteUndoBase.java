package com.tf.calc.view.undo;

import com.tf.cvcalc.ctrl.edit.CalcEditHelper;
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
     * Returns the live ranges the paste took its content from, or null for content from outside
     * the program.
     */
    public CellArea[] getRanges() {
        return null;
    }

    /**
     * Returns the kind of the area as a selection (see {@link CalcEditHelper#createSelection}).
     */
    protected int createSelection(CellArea area) {
        return CalcEditHelper.createSelection(null, new CellArea[] { area });
    }

    /**
     * Runs before an undo writes the saved cells back.
     */
    protected void prepareRestore() {
    }
}
