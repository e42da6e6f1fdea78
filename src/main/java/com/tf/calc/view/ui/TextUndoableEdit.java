package com.tf.calc.view.ui;

import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 
 * This class defines undo/redo functionality for the Text Components that
 * support undo. It stores the whole text and the caret of the component
 * before and after a change.
 * Note: Create the edit before the text is changed so that it records
 * the before state.
 */

// An EditManager: undo leaves the entry in progress open, since the edit restores its text.
public class TextUndoableEdit extends AbstractUndoableEdit implements com.tf.cvcalc.view.edit.EditManager {

    private String beforeText = null;

    private String afterText = null;

    private int beforeMark;
    
    private int beforeDot;

    private int afterMark;

    private int afterDot;

    JTextComponent component = null;    

    /* Records the before state of the given text component. */
    public TextUndoableEdit(JTextComponent textComponent) {
        super();
        component = textComponent;
        // The before state is taken here, so the edit must be constructed before the text changes.
        beforeText = new String(component.getText());
        beforeMark = component.getCaret().getMark();
        beforeDot = component.getCaret().getDot();
    }// end TextUndoableEdit

    /**
     * Must be called after the change and before the edit is posted; redo uses only the values set
     * here.
     */
    public void captureAfter() {
        afterText = new String(component.getText());
        afterMark = component.getCaret().getMark();
        afterDot = component.getCaret().getDot();
    }// end captureAfter

    /* Restore the text component to the before state. Undo the target. */
    public void undo() throws CannotUndoException {
        // super.undo throws CannotUndoException before the text is touched, so a refused undo
        // leaves the component unchanged.
        super.undo();
        component.setText(beforeText);
        component.setSelectionStart(beforeMark);
        component.setSelectionEnd(beforeDot);
        component.getCaret().setDot(beforeDot);
        // Restores the selection against the restored text. select keeps both positions within the
        // text length.
        component.select(beforeMark, beforeDot);
    }// end undo

    /* Redo the target. */
    public void redo() throws CannotRedoException {
        super.redo();
        component.setText(afterText);
        component.setSelectionStart(afterMark);
        component.setSelectionEnd(afterDot);
        component.getCaret().setDot(afterDot);
        component.select(afterMark, afterDot);
    }

    /**
     * After die, super refuses undo and redo, so dropping the strings cannot affect a later
     * restore.
     */
    public void die() {
        super.die();
        // Release the references.
        beforeText = null;
        afterText = null;
    }// end die
}// end class
