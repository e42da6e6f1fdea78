/*
 * Paints the shapes and handles their mouse events, which arrive in press, drag, release order;
 * each mouse method returns whether the shape layer took the event. A press on a shape arms a
 * move. The first drag takes a snapshot of the selection's state, and each drag shifts the
 * selected shapes by the mouse's step. The release posts one undoable change from that snapshot to
 * the new state.
 */
package com.tf.calc.view;

import com.tf.cvcalc.base.ViewPropertyEvent;
import com.tf.cvcalc.doc.ObjectState;
import com.tf.drawing.DrawingModel;
import com.tf.drawing.DrawingObject;
import com.tf.drawing.IShapeList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * The shapes of the sheet over the grid: painted above the cells, selected by a click (Ctrl or
 * Shift adds to the selection) and moved by dragging; each move is recorded for undo.
 */
class ShapeLayer {

    private static final Color HANDLE_COLOR = new Color(0x1F, 0x4E, 0xA0);

    private final CalcView view;
    /**
     * True from a press on a shape until the next release; drags move shapes only while it is set.
     */
    private boolean moving;
    /**
     * The selection's state before the move, taken at the first drag; it stays null after a click
     * without a drag, so that click records no edit.
     */
    private ObjectState before;
    /**
     * The mouse position of the last press or drag, from which each drag's step is measured.
     */
    private int lastX;
    private int lastY;

    ShapeLayer(CalcView view) {
        this.view = view;
    }

    private DrawingModel getModel() {
        return view.getSheet().getDrawingModel();
    }

    void paint(Graphics2D g) {
        DrawingModel model = getModel();
        int ox = -view.getOriginX();
        int oy = -view.getOriginY();
        for (int i = 0; i < model.getShapeCount(); i++) {
            Rectangle b = model.getShape(i).getBounds();
            model.getShape(i).paint(g, b.x - ox, b.y - oy);
        }
        g.setColor(HANDLE_COLOR);
        // A dashed pen, 3 pixels on and 3 off; each outline sits 2 pixels outside its shape's
        // bounds on every side.
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 3, 3 }, 0));
        IShapeList selection = model.getSelection();
        for (int i = 0; i < selection.getShapeCount(); i++) {
            Rectangle b = selection.getShape(i).getBounds();
            g.drawRect(b.x - ox - 2, b.y - oy - 2, b.width + 3, b.height + 3);
        }
    }

    /**
     * Selects the shape under the mouse, or clears the shape selection; returns whether a shape
     * took the press.
     */
    boolean mousePressed(MouseEvent e) {
        DrawingModel model = getModel();
        // Hit-tests in sheet coordinates, the mouse position shifted by the view origin.
        DrawingObject shape = model.shapeAt(e.getX() - view.getOriginX(), e.getY() - view.getOriginY());
        if (shape == null) {
            // A press on empty grid fires a selection change only when shapes were selected.
            if (model.getSelection().getShapeCount() > 0) {
                model.clearSelection();
                fireShapeSelection();
            }
            return false;
        }
        model.select(shape, e.isControlDown() || e.isShiftDown());
        moving = true;
        before = null;
        lastX = e.getX();
        lastY = e.getY();
        fireShapeSelection();
        return true;
    }

    /**
     * Moves the selected shapes with the mouse; returns whether a shape is being moved.
     */
    boolean mouseDragged(MouseEvent e) {
        if (!moving) {
            return false;
        }
        IShapeList selection = getModel().getSelection();
        if (before == null) {
            before = new ObjectState(selection);
        }
        for (int i = 0; i < selection.getShapeCount(); i++) {
            Rectangle b = selection.getShape(i).getBounds();
            // Shifts each shape by the step since the last event: a mouse at x 107 after 100 moves
            // every selected shape 7 pixels right.
            b.translate(e.getX() - lastX, e.getY() - lastY);
            selection.getShape(i).setBounds(b);
        }
        lastX = e.getX();
        lastY = e.getY();
        getModel().fireChanged();
        return true;
    }

    boolean mouseReleased(MouseEvent e) {
        boolean wasMoving = moving;
        // Cleared before posting, so a later drag without a new press moves nothing.
        moving = false;
        if (wasMoving && before != null) {
            view.getBookView().getBookDocument().getMainBean().shapesChanged(before,
                    new ObjectState(getModel().getSelection()));
        }
        return wasMoving;
    }

    private void fireShapeSelection() {
        view.getBookView().getBookDocument().propertyChange(
                new ViewPropertyEvent(view, "shapeSelection", null, getModel().getSelection()));
    }
}
