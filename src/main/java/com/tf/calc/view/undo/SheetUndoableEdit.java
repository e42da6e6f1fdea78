package com.tf.calc.view.undo;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcView;
import com.tf.cvcalc.doc.Sheet;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * The Edit object about the edited sheet.<br>
 */
public class SheetUndoableEdit extends AbstractUndoableEdit implements SheetMatcher {

    protected CalcView view;

    /** The instance of the document. */
    protected CalcDocument document;

    /** The first index of the affected range. */
    protected int startIndex;

    /** The last index of the affected range. */
    protected int endIndex;
    
    
    /**
     * Constructor.
     */
    public SheetUndoableEdit(CalcView view, CalcDocument selectedSheet,
    		int startIndex, int endIndex) {
    	super();
        this.view = view;
    	document = selectedSheet;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Returns whether the specified document is same one or not.
     */
    public final boolean accepts(Sheet doc) {
    	// Identity, not equals: the edit matches only the exact document instance it was built
    	// for.
    	if(document == doc) {
    		return true;
    	} 
    	return false;
    }
    
    
    /**
     * @return the presentation name.
     */
    public String getPresentationName() {
    	// Every edit of this type reports the same name; the method is not final, so subclasses
    	// can replace it.
    	return "TFEdit";
    }

}// end SheetUndoableEdit
