package com.tf.calc.view;

/**
 * The places of the shapes shown over a grid, worked out again when cells change under them.
 */
public class ShapeLayout {

    private final CalcView view;

    public ShapeLayout(CalcView view) {
        this.view = view;
    }

    /**
     * Drops the places worked out for the sheet; the grid shows the shapes again.
     */
    public void invalidate(int sheetIndex) {
        if (view.getSheet().getIndex() == sheetIndex) {
            view.repaint();
        }
    }
}
