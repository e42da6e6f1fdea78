package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingObject;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * A shape on a sheet, such as a pasted picture, placed by its bounds in sheet pixels.
 */
public class SheetShape extends DrawingObject {

    private final Sheet sheet;

    public SheetShape(Sheet sheet, Rectangle bounds, Image image) {
        super(bounds, image);
        this.sheet = sheet;
    }

    /**
     * Returns the cells that the shape covers.
     */
    public CellArea getAnchor() {
        Rectangle b = getBounds();
        return new CellArea(index(b.y, true), index(b.x, false), index(b.y + b.height - 1, true),
                index(b.x + b.width - 1, false));
    }

    /**
     * Returns the row (or column) that holds the pixel.
     */
    private int index(int pixel, boolean rows) {
        int i = 0;
        int edge = rows ? sheet.getRowHeight(0) : sheet.getColumnWidth(0);
        while (edge <= pixel && i < (rows ? CellArea.MAX_ROW : CellArea.MAX_COLUMN)) {
            i++;
            edge += rows ? sheet.getRowHeight(i) : sheet.getColumnWidth(i);
        }
        return i;
    }
}
