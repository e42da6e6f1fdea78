/*
 * Stand-in for the maker's drawing library (com.tf.drawing.ui): when a colour chooser's palette
 * opens, it makes the colour of the first selected shape the chooser's current colour.
 */
package com.tf.drawing.ui;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.DrawingController;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ColorPopupMenuListener implements PopupMenuListener {

    private final DrawingController controller;

    /**
     * Creates the listener; the popup type is the palette's layout, which this stand-in does not
     * need.
     */
    public ColorPopupMenuListener(DrawingController controller, int popupType) {
        this.controller = controller;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        TFColorChooser chooser = (TFColorChooser) ((JPopupMenu) e.getSource()).getInvoker();
        Color color = controller.getSelectedColor((String) chooser.getColorAction().getValue(Action.NAME));
        if (color != null) {
            chooser.setSelectedColor(color);
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
