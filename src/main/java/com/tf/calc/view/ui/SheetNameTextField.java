package com.tf.calc.view.ui;

import javax.swing.JTextField;

/**
 * The text field of the sheet-name editor. It has a keymap of its own, so the keys bound to it
 * do not reach the other text fields.
 */
class SheetNameTextField extends JTextField {

    SheetNameTextField() {
        setKeymap(addKeymap(null, getKeymap()));
    }
}
