package com.tf.calc.view;

import java.beans.PropertyChangeEvent;

/**
 * A component shown for a sheet of a book view.
 */
public interface SheetComponent {

    CalcBookView getBookView();

    /**
     * Passes the change on to the listeners of the component's book.
     */
    void propertyChange(PropertyChangeEvent event);
}
