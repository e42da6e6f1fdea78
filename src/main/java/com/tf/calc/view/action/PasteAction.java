/*
 * Builds an EditParams holding the book view, the active sheet and its selected areas, then tries
 * the clipboard formats in a fixed order. Cells copied in the program re-run the edit manager's
 * current action. HTML and text go through editors whose undoable edit is posted to the view's
 * undo support afterwards. Finally, focus returns to the active view.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.exception.CtrlException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.edit.ClipboardPasteEditor;
import com.tf.calc.view.edit.EditParams;
import com.tf.calc.view.edit.PasteHtmlEdit;
import com.tf.calc.view.exception.EditException;
import com.tf.cvcalc.view.edit.ClipboardData;
import com.tf.cvcalc.view.edit.EditAction;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.edit.LocalClipboardData;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.undo.UndoableEdit;

/**
 * Edit &gt; Paste (Ctrl+V): pastes the clipboard at the selection. Cells copied in the program
 * come first, then an HTML table, then plain text, then a picture, which becomes a shape.
 */
public class PasteAction extends CalcAction {

    public static final PasteAction INSTANCE = new PasteAction();

    private PasteAction() {
        super("Paste");
        putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_P));
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView view = getBookView();
        // Without a view the clipboard is not read at all, and an empty clipboard ends the action
        // before any parameters are built.
        Transferable contents = view == null ? null : EditManager.instance.getTransferable();
        if (contents == null) {
            return;
        }
        EditParams params = new EditParams();
        params.put("bookView", view);
        params.put("sheet", view.getSheet());
        params.put("ranges", view.getSheet().getSelection().getAreas());
        UndoableEdit edit = null;
        try {
            if (contents.isDataFlavorSupported(LocalClipboardData.FLAVOR)) {
                // This path posts no edit here, so any undo for it must come from the current
                // action itself.
                EditAction paste = EditManager.instance.getCurrentAction();
                if (paste != null) {
                    paste.run(params);
                }
            } else if (contents.isDataFlavorSupported(ClipboardData.HTML_FLAVOR)) {
                PasteHtmlEdit paste = new PasteHtmlEdit(contents);
                paste.execute(params);
                edit = paste.getUndoableEdit();
            } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)
                    || contents.isDataFlavorSupported(ClipboardData.flavor)) {
                ClipboardPasteEditor paste = new ClipboardPasteEditor();
                paste.execute(params);
                edit = paste.getUndoableEdit();
            }
        } catch (EditException | CtrlException ex) {
            Toolkit.getDefaultToolkit().beep();
        }
        // A clipboard that matches none of the flavors also leaves the edit null, so nothing is
        // posted for it.
        if (edit != null) {
            view.getUndoSupport().postEdit(edit);
        }
        // Focus returns to the grid even when the paste failed or matched no flavor.
        view.getActiveView().requestFocusInWindow();
    }
}
