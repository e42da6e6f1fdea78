/*
 * Opens popup 6 at the press point over a FormulaEditor when the platform's context click is
 * pressed: on macOS a Control-press or secondary click, elsewhere the right button.
 */
package com.tf.calc.view.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ContextMenuListener extends MouseAdapter {
    private final FormulaEditor owner;
    
    ContextMenuListener(FormulaEditor owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        boolean mac = com.tf.common.util.PlatformUtil.isMac();
        if ((mac && (e.isControlDown() || com.tf.common.swing.MouseEventUtil.isSecondaryClick(e)))
                || (!mac && SwingUtilities.isRightMouseButton(e))) {
            
            // The owner is passed as the invoker, so the event's x and y are used directly in its
            // coordinates.
            FormulaEditor.getSheetView(owner)
                    .getApplicationFrame().getPopupManager().showPopup(
                    6,
                    owner,
                    e.getX(), e.getY());
        }
        
    }
    
    
}
