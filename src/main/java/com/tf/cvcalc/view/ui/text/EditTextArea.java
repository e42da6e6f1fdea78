package com.tf.cvcalc.view.ui.text;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The text area of the formula bar.
 */
public class EditTextArea extends JTextArea {

    public EditTextArea(Document document) {
        super(document);
    }
}
