package com.tf.cvcalc.view;

import java.awt.Cursor;

/**
 * The mouse cursors of the grid.
 */
public class ViewCursors {

    public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

    private ViewCursors() {
    }
}
