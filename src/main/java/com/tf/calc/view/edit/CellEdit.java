package com.tf.calc.view.edit;

/**
 * Pastes the cells that another program put on the clipboard: its plain text.
 */
public class CellEdit extends PasteTextEdit {

    public CellEdit(Object data) {
        super((String) data);
    }
}
