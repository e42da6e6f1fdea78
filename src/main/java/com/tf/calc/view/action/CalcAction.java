package com.tf.calc.view.action;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import javax.swing.AbstractAction;

/**
 * An application command that works on the active document.
 */
public abstract class CalcAction extends AbstractAction {

    protected CalcAction(String name) {
        super(name);
    }

    /**
     * Returns the active document, or null.
     */
    protected static BookDocument getDocument() {
        return ActiveDocumentHolder.getActiveDocument();
    }

    /**
     * Returns the view of the active document, or null.
     */
    protected static CalcBookView getBookView() {
        BookDocument document = getDocument();
        return document == null ? null : (CalcBookView) document.getBookView();
    }
}
