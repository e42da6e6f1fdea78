package com.tf.cvcalc.view.ui;

import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcView;

/**
 * What an editor edits for: a grid and its book view.
 */
public interface EditorHost {

    CalcView getCalcView();

    BookView getBookView();
}
