/*
 * Runnable that applies a component orientation and repaints the component. When the owner's cell
 * format uses general horizontal alignment, it first re-aligns the owner's document: right for
 * right-to-left, left otherwise. TextOrientationManager accessors supply the format, default
 * attributes and document.
 */
package com.tf.calc.view.ui;

import com.tf.cvcalc.base.format.CellFormat;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.text.StyleConstants;

class OrientationUpdater implements Runnable {
    private final Component component;
    private final ComponentOrientation orientation;
    private final TextOrientationManager owner;

    OrientationUpdater(TextOrientationManager owner, Component component, ComponentOrientation orientation) {
        this.owner = owner;
        this.component = component;
        this.orientation = orientation;
    }

    public void run() {
        if (TextOrientationManager.getFormat(owner).getHorizontalAlignment() == CellFormat.ALIGN_GENERAL) {
            com.tf.cvcalc.view.ui.text.TextAttributeUtil.setAlignment(TextOrientationManager.getDefaultAttributes(owner), TextOrientationManager.rightToLeftOf(owner) ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT);
            // Offset 0 with length 0 targets the paragraph holding offset 0. The true flag
            // replaces its attributes instead of merging them.
            TextOrientationManager.getDocument(owner).setParagraphAttributes(0, 0, TextOrientationManager.getDefaultAttributes(owner), true);
        }
        component.setComponentOrientation(orientation);
        // The repaint makes the new orientation visible right away.
        component.repaint();
    }
}
