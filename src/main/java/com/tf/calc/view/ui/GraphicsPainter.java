package com.tf.calc.view.ui;

import java.awt.Graphics;

import com.tf.cvcalc.view.ui.text.PaintListener;

/**
 * This listener is the extra painter for the formula bar component which paints
 * the current format over the whole text component.
 */
class GraphicsPainter implements PaintListener {
    
    final private FormulaEditor formulaBar;

    GraphicsPainter(FormulaEditor formulaBar) {
        this.formulaBar = formulaBar;
    }
    
    /**
     * Paints only when a format is set. The format covers the whole text component, from (0, 0) to
     * its current width and height.
     */
    public void paint(Graphics g) {
        if(FormulaEditor.getFormat(formulaBar) != null) {
            FormulaEditor.getActiveSheet(formulaBar).paintFormat(g,
                FormulaEditor.getFormat(formulaBar), 0, 0, formulaBar.getTextComponent().getWidth(),	formulaBar.getTextComponent().getHeight()); 
        }
    }
}
