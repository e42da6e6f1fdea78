/*
 * Keeps a note's text with the row and column of its cell; the fields are final, so a note never
 * moves or changes after construction.
 */
package com.tf.cvcalc.doc;

/**
 * A note on one cell.
 */
public class CellComment {

    private final int row;
    private final int col;
    private final String text;

    public CellComment(int row, int col, String text) {
        this.row = row;
        this.col = col;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return col;
    }

    public String getText() {
        return text;
    }
}
