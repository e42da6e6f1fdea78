package com.tf.cvcalc.view.action;

import com.tf.calc.view.action.CalcAction;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * An item of the Window menu's list of open books, "1 Book1": brings that book's window to the
 * front and makes it the active document.
 */
public class WindowSelectAction extends CalcAction {

    private final BookDocument document;

    /**
     * Creates the item of the book numbered from 1.
     */
    public WindowSelectAction(int number, BookDocument document) {
        super(number + " " + document.getBook().getName());
        this.document = document;
        if (number < 10) {
            putValue(MNEMONIC_KEY, Integer.valueOf('0' + number));
        }
    }

    public void actionPerformed(ActionEvent e) {
        ((Window) document).toFront();
        ActiveDocumentHolder.setActiveDocument(document);
        document.getBookView().getActiveView().requestFocus();
    }
}
