package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

import java.util.List;

/**
 * Ties one shape of a sheet, by its place in the sheet's shapes, to a cell.
 */
public class CellAnchor {

    private final int row;
    private final int column;
    private final int shapeIndex;

    public CellAnchor(int row, int column, int shapeIndex) {
        this.row = row;
        this.column = column;
        this.shapeIndex = shapeIndex;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Returns the anchored shape from the sheet's shapes.
     */
    public IShape getShape(List shapes) {
        return (IShape) shapes.get(shapeIndex);
    }
}
