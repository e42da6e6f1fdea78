/*
 * Opens popup 7 at the press point for a CellEditorPane on a right-button press, finding the popup
 * manager through the pane's MainBean.
 */
package com.tf.calc.view.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class EditPaneMouseListener extends MouseAdapter {
    private final CellEditorPane editPane;
    
    EditPaneMouseListener(CellEditorPane editPane) {
        this.editPane = editPane;
    }

    public void mousePressed(MouseEvent e) {
        // On macOS this listener does nothing.
        if (com.tf.common.util.PlatformUtil.isMac())
            return;
        
        if (SwingUtilities.isRightMouseButton(e)) {
            CellEditorPane.getViewOf(editPane)
                    .getApplicationFrame().getPopupManager().showPopup(
                    7,
                    editPane,
                    e.getX(), e.getY());
        }
    }
}
