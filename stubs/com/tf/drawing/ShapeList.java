/*
 * Stand-in for the maker's drawing library (com.tf.drawing): a list of shapes in drawing order,
 * the last on top.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

public class ShapeList implements IShapeList {

    private final List<DrawingObject> shapes;

    public ShapeList() {
        this(new ArrayList<>());
    }

    /**
     * Creates a list that keeps its shapes in the given list.
     */
    public ShapeList(List shapes) {
        this.shapes = shapes;
    }

    public int getShapeCount() {
        return shapes.size();
    }

    public DrawingObject getShape(int index) {
        return shapes.get(index);
    }

    public IShapeList getShapes() {
        ShapeList copy = new ShapeList();
        copy.shapes.addAll(shapes);
        return copy;
    }

    public boolean contains(IShape shape) {
        return shapes.contains(shape);
    }

    public void addShape(DrawingObject shape) {
        shapes.add(shape);
    }

    public void removeShape(DrawingObject shape) {
        shapes.remove(shape);
    }

    public void clear() {
        shapes.clear();
    }
}
