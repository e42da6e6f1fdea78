package com.tf.cvcalc.view;

import com.tf.drawing.IShape;

import java.awt.Rectangle;

/**
 * A grid that shows shapes over cells. Document rectangles are in sheet pixels from cell A1;
 * local rectangles are in the grid's own pixels.
 */
public interface GridView {

    /** Returns the x of the sheet's left edge in local pixels. */
    int getOriginX();

    /** Returns the y of the sheet's top edge in local pixels. */
    int getOriginY();

    /** Returns the shape's bounds in document pixels. */
    Rectangle getShapeFrame(IShape shape);

    /** Returns the document rectangle in local pixels. */
    Rectangle toRectangle(Rectangle documentRect);

    /** Returns a copy of a local rectangle. */
    Rectangle toLocalRect(Rectangle rect);

    /** Returns the local rectangle in document pixels, stored in target when it is not null. */
    Rectangle toDocRect(Rectangle target, Rectangle localRect);

    void repaint();
}
