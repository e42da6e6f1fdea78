package com.tf.calc.view.reference;

import java.util.ArrayList;
import java.util.List;

/**
 * The boxes of the references of a formula being edited, in the order of the formula.
 */
public class ReferenceList {

    private final List shapes = new ArrayList();

    public void add(ReferenceShape shape) {
        shapes.add(shape);
    }

    public int size() {
        return shapes.size();
    }

    public ReferenceShape get(int index) {
        return (ReferenceShape) shapes.get(index);
    }
}
