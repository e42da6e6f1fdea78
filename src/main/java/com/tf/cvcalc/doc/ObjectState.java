package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingObject;
import com.tf.drawing.IShapeList;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * The bounds and colours of some shapes at one time, which can be given back to them.
 */
public class ObjectState {

    /** The colours of a shape, by the names of the drawing toolbar's colour actions. */
    private static final String[] KINDS = { "FILLCOLOR", "FONTCOLOR", "LINECOLOR", "SHADOWCOLOR" };

    private final DrawingObject[] shapes;
    private final Rectangle[] bounds;
    private final Color[][] colors;

    /**
     * Records the state of the shapes of the list as they are now.
     */
    public ObjectState(IShapeList list) {
        shapes = new DrawingObject[list.getShapeCount()];
        bounds = new Rectangle[shapes.length];
        colors = new Color[shapes.length][KINDS.length];
        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = list.getShape(i);
            bounds[i] = shapes[i].getBounds();
            for (int k = 0; k < KINDS.length; k++) {
                colors[i][k] = shapes[i].getColor(KINDS[k]);
            }
        }
    }

    /**
     * Gives each shape the bounds and colours it had.
     */
    public void restore() {
        for (int i = 0; i < shapes.length; i++) {
            shapes[i].setBounds(bounds[i]);
            for (int k = 0; k < KINDS.length; k++) {
                shapes[i].setColor(KINDS[k], colors[i][k]);
            }
        }
    }
}
