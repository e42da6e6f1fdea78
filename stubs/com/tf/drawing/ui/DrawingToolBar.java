/*
 * Stand-in for the maker's drawing toolbar (com.tf.drawing.ui): the fill, font, line and shadow
 * colour choosers, made by createColorChooser, for the shapes of a view.
 */
package com.tf.drawing.ui;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.DrawingController;
import com.tf.drawing.DrawingView;

import javax.swing.JToolBar;

public abstract class DrawingToolBar extends JToolBar {

    private final DrawingController controller;

    public DrawingToolBar(DrawingView view, boolean vertical) {
        super(vertical ? VERTICAL : HORIZONTAL);
        setFloatable(false);
        controller = new DrawingController(view);
        add(createColorChooser("FILLCOLOR"));
        add(createColorChooser("FONTCOLOR"));
        add(createColorChooser("LINECOLOR"));
        add(createColorChooser("SHADOWCOLOR"));
    }

    public DrawingController getDrawingController() {
        return controller;
    }

    /**
     * Returns the chooser for the colour action of the type.
     */
    protected abstract TFColorChooser createColorChooser(String type);
}
