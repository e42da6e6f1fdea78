/*
 * Mouse listener that opens the status panel's popup menu, type 8, at the click point. Off the
 * Mac, a right click opens it. On the Mac, a press with control or a secondary click marks the
 * popup pending in the panel, and the next click, or any control-click, opens it.
 */
package com.tf.calc.view.ui;

import com.tf.common.swing.MouseEventUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.BookView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMouseListener extends MouseAdapter {
    private final BookDocument view;
    private final SubtotalStatusPanel popupOwner;

    PopupMouseListener(SubtotalStatusPanel popupOwner, BookDocument view) {
        this.popupOwner = popupOwner;
        this.view = view;
    }

    public void mouseClicked(MouseEvent e) {

        boolean isMac = PlatformUtil.isMac();
        if (((isMac && (e.isControlDown() || SubtotalStatusPanel.isPending(popupOwner))) || (!isMac && SwingUtilities.isRightMouseButton(e)))) {
            // The pending flag is cleared before the book view check, so it is reset even when no
            // popup can be shown.
            SubtotalStatusPanel.setPending(popupOwner, false);
            BookView bookView = view.getBookView();
            if (bookView != null) {
                // The coordinates come from the event and are relative to the panel passed as
                // popup owner.
                bookView.getPopupManager().showPopupMenu(8, popupOwner, e.getX(), e.getY());
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        boolean isMac = PlatformUtil.isMac();
        if (((isMac && (e.isControlDown() || MouseEventUtil.isSecondaryClick(e))) || (!isMac && SwingUtilities.isRightMouseButton(e)))) {
            SubtotalStatusPanel.setPending(popupOwner, true);
        }
    }
}
