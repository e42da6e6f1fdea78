package com.tf.cvcalc.view;

import javax.swing.JPanel;

/**
 * The component that shows a book.
 */
public abstract class BaseBookView extends JPanel {
}
