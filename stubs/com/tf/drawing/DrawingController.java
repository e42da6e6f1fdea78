/*
 * Stand-in for the maker's drawing library (com.tf.drawing): the commands of the drawing tools
 * on a view. The colour actions "FILLCOLOR", "FONTCOLOR", "LINECOLOR" and "SHADOWCOLOR" give the
 * selected shapes the colour of the chooser that runs them, and tell the view of the change for
 * undo.
 */
package com.tf.drawing;

import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.doc.ObjectState;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class DrawingController {

    private final DrawingView view;
    private final Map<String, Action> actions = new HashMap<>();

    public DrawingController(DrawingView view) {
        this.view = view;
        String[] kinds = { "FILLCOLOR", "FONTCOLOR", "LINECOLOR", "SHADOWCOLOR" };
        String[] labels = { "Fill Color", "Font Color", "Line Color", "Shadow Color" };
        for (int i = 0; i < kinds.length; i++) {
            actions.put(kinds[i], new ColorAction(kinds[i]));
            actions.get(kinds[i]).putValue(Action.SHORT_DESCRIPTION, labels[i]);
        }
    }

    public Map<String, Action> getActions() {
        return actions;
    }

    /**
     * Returns the colour of the kind of the first selected shape, or null.
     */
    public Color getSelectedColor(String kind) {
        ShapeList selection = view.getDrawingModel().getSelection();
        return selection.getShapeCount() == 0 ? null : selection.getShape(0).getColor(kind);
    }

    /** Gives the selected shapes the chooser's colour. */
    private class ColorAction extends AbstractAction {

        ColorAction(String kind) {
            super(kind);
        }

        public void actionPerformed(ActionEvent e) {
            Color color = ((TFColorChooser) e.getSource()).getSelectedColor();
            DrawingModel model = view.getDrawingModel();
            ShapeList selection = model.getSelection();
            ObjectState before = new ObjectState(selection);
            for (int i = 0; i < selection.getShapeCount(); i++) {
                selection.getShape(i).setColor((String) getValue(NAME), color);
            }
            model.fireChanged();
            if (selection.getShapeCount() > 0) {
                view.shapesChanged(before, new ObjectState(selection));
            }
        }
    }
}
