/*
 * Stand-in for the maker's drawing library (com.tf.drawing): the shapes of a sheet, the ones
 * selected among them, and the listeners told of each change.
 */
package com.tf.drawing;

import com.tf.cvcalc.doc.ObjectState;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DrawingModel extends ShapeList {

    private final ShapeList selection = new ShapeList();
    private final EventListenerList listeners = new EventListenerList();

    /**
     * Creates the model that keeps the shapes in the given list.
     */
    public DrawingModel(List shapes) {
        super(shapes);
    }

    /**
     * Returns the live list of the selected shapes.
     */
    public ShapeList getSelection() {
        return selection;
    }

    public void addShape(DrawingObject shape) {
        super.addShape(shape);
        fireChanged();
    }

    public void removeShape(DrawingObject shape) {
        super.removeShape(shape);
        selection.removeShape(shape);
        fireChanged();
    }

    /**
     * Selects the shape, alone or, when adding, with the shapes already selected.
     */
    public void select(DrawingObject shape, boolean add) {
        if (!add) {
            selection.clear();
        }
        if (!selection.contains(shape)) {
            selection.addShape(shape);
        }
        fireChanged();
    }

    public void clearSelection() {
        if (selection.getShapeCount() > 0) {
            selection.clear();
            fireChanged();
        }
    }

    /**
     * Returns the topmost shape at the point in sheet pixels, or null.
     */
    public DrawingObject shapeAt(int x, int y) {
        for (int i = getShapeCount() - 1; i >= 0; i--) {
            if (getShape(i).getBounds().contains(x, y)) {
                return getShape(i);
            }
        }
        return null;
    }

    /**
     * Gives the shapes the state recorded of them.
     */
    public void applyState(ObjectState state) {
        state.restore();
        fireChanged();
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    /**
     * Tells the listeners that the shapes, their look or the selection changed.
     */
    public void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }
}
