package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 * Records a comment change on one sheet. A caller gives the hooks the change: redo runs onAdd,
 * which makes it, and undo runs onRemove, which takes it back.
 */
public class CommentEdit extends AbstractUndoableEdit  implements SheetMatcher {
    private Sheet sheet;
    
    public CommentEdit(Sheet sheet) {
        super();
        this.sheet = sheet;
    }
    
    public void onAdd() {
    }
    
    public void onRemove() {
    }

    public final void undo() throws CannotUndoException {
        super.undo();
        onRemove();
    }
    
    public final void redo() throws CannotUndoException {
        super.redo();
        onAdd();
    }
    
    public boolean accepts(Sheet s) {
        // Identity check: only the exact sheet instance given to the constructor matches.
        return sheet == s;
    }
    
    public final String getPresentationName() {
        return "Edit Comment";
    }
}
