package com.tf.cvcalc.view;

/**
 * The cell under the mouse pointer on the grid that last saw it pressed.
 */
public class CellPosition {

    private static final CellPosition INSTANCE = new CellPosition();

    private int row;
    private int col;

    public static CellPosition getInstance() {
        return INSTANCE;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public void set(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
