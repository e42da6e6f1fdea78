package com.tf.cvcalc.view.ui.text;

import javax.swing.JTextField;

/**
 * A one-line text field whose characters can have their own fonts.
 */
public class StyledTextField extends JTextField {

    public StyledTextField() {
        super(new StyledFieldDocument(), null, 0);
    }
}
