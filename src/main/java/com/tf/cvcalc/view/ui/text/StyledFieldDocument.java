package com.tf.cvcalc.view.ui.text;

import javax.swing.text.DefaultStyledDocument;

/**
 * The document of a one-line text field whose characters can have their own fonts.
 */
public class StyledFieldDocument extends DefaultStyledDocument {
}
