package com.tf.cvcalc.view;

import com.tf.calc.doc.Workbook;
import com.tf.calc.view.MainBean;
import com.tf.calc.view.undo.SheetUndoManager;
import com.tf.cvcalc.base.CalcPropertyListener;

import java.beans.PropertyChangeEvent;

/**
 * One open book: its model, its view and the window that shows them. The document passes every
 * property change it is given on to its listeners.
 */
public interface BookDocument {

    /**
     * Returns the book, or null when none is open.
     */
    Workbook getBook();

    BookView getBookView();

    MainBean getMainBean();

    /**
     * Returns the undo history of the book.
     */
    SheetUndoManager getActiveUndoManager();

    CalcApplication getApplication();

    /**
     * Returns the current selection of the active sheet.
     */
    Object getSelection();

    void addListener(CalcPropertyListener listener);

    void removeListener(CalcPropertyListener listener);

    /**
     * Passes the event on to the listeners.
     */
    void propertyChange(PropertyChangeEvent event);
}
