package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcCellLine;
import com.tf.cvcalc.base.util.Cell;

/**
 * One row of a sheet: its cells by column and its attributes.
 */
public class Row implements Cloneable, CalcCellLine {

    private Cell[] cells = new Cell[CellArea.MAX_COLUMN + 1];
    private RowAttributes attributes = new RowAttributes();

    /**
     * Returns the cell of the column, or null when there is none.
     */
    public Cell getCell(int col) {
        return cells[col];
    }

    /**
     * Stores a cell in the column; null removes it.
     */
    public void setCell(int col, Cell cell) {
        cells[col] = cell;
    }

    public RowAttributes getAttributes() {
        return attributes;
    }

    /**
     * Whether the row holds no cell and has default attributes.
     */
    public boolean isEmpty() {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                return false;
            }
        }
        return attributes.isDefault();
    }

    /**
     * Whether the row holds no cell and has the default height and the given flags.
     */
    public boolean isEmpty(short options) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                return false;
            }
        }
        return attributes.getHeight() < 0 && attributes.getOptions() == options;
    }

    /**
     * Returns a deep copy, cells included.
     */
    public Object clone() {
        try {
            Row copy = (Row) super.clone();
            copy.cells = new Cell[cells.length];
            for (int i = 0; i < cells.length; i++) {
                copy.cells[i] = cells[i] == null ? null : (Cell) cells[i].clone();
            }
            copy.attributes = (RowAttributes) attributes.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
