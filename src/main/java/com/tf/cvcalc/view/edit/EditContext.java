package com.tf.cvcalc.view.edit;

import java.util.HashMap;

/**
 * Describes the source of an edit: its kind (0 copy, 1 cut), the kind of its selection (1 whole
 * rows, 3 whole columns, 5 the whole sheet, 8 any other range), and by name its "bookView",
 * "book", "sheet" and "ranges".
 */
public class EditContext extends HashMap {

    private final int kind;
    private final int selectionKind;

    public EditContext(int kind, int selectionKind) {
        this.kind = kind;
        this.selectionKind = selectionKind;
    }

    public int getKind() {
        return kind;
    }

    public int getSelectionKind() {
        return selectionKind;
    }
}
