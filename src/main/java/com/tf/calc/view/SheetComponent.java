package com.tf.calc.view;

/**
 * A component shown for a sheet of a book view.
 */
public interface SheetComponent {

    CalcBookView getBookView();
}
