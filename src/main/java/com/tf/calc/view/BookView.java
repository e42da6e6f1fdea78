package com.tf.calc.view;

/**
 * The view of a book that takes the text committed in its cell editors.
 */
public abstract class BookView extends com.tf.cvcalc.view.BookView {
}
