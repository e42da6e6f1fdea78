package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingModel;

import java.util.List;

/**
 * The shapes of a sheet, read by their place in the list.
 */
public class SheetShapeList extends DrawingModel {

    public SheetShapeList(List shapes) {
        super(shapes);
    }

    public int size() {
        return getShapeCount();
    }

    public SheetShape get(int index) {
        return (SheetShape) getShape(index);
    }

    public void remove(int index) {
        removeShape(getShape(index));
    }

    public void add(SheetShape shape) {
        addShape(shape);
    }
}
