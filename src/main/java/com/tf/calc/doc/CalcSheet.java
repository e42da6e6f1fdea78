package com.tf.calc.doc;

import java.util.ArrayList;

/**
 * A sheet as the undoable edits see it: its place in the book and its shapes.
 */
public interface CalcSheet {

    int getSheetIndex();

    /**
     * Returns the shapes of the sheet.
     */
    ArrayList getShapes();
}
