package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.ObjectState;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.SheetBoundEdit;
import com.tf.drawing.DrawingModel;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * This class represents an edit of an object of a selected sheet.
 */
public class ObjectStateUndoableEdit extends AbstractUndoableEdit implements SheetBoundEdit {

    private Sheet sheet;
    private ObjectState before;
    private ObjectState after;
    private DrawingModel drawing;

    /**
     * The states are kept as passed in. Undo applies before and redo applies after to the drawing
     * model, each after the base class check.
     */
    public ObjectStateUndoableEdit(Sheet sheet, DrawingModel drawing, ObjectState before, ObjectState after) {
        this.sheet = sheet;
        this.drawing = drawing;
        this.before = before;
        this.after = after;
    }

    /**
     * Get the stored sheet.
     *
     * @return sheet
     */
    public Object getSheet() {
        return this.sheet;
    }

    /**
     * Is called to undo the edit.
     */
    public void undo() {
		super.undo();
        this.drawing.applyState(this.before);
    }

    /**
     * Is called to redo the edit.
     */
    public void redo() {
		super.redo();
		this.drawing.applyState(this.after);
    }
}
