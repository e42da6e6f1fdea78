/*
 * Asks the document for its active undo manager and undoes one step only when the manager says it
 * can. With no document, no manager, or nothing to undo, the action does nothing.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.ui.UndoState;
import com.tf.calc.view.undo.SheetUndoManager;
import com.tf.cvcalc.view.BookDocument;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Edit &gt; Undo (Ctrl+Z): undoes the last change of the active book. It is enabled as
 * {@link UndoState} says.
 */
public class UndoAction extends CalcAction {

    public static final UndoAction INSTANCE = new UndoAction();

    private UndoAction() {
        super("Undo");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_U));
        // Registering with UndoState lets that state drive whether the command is enabled.
        UndoState.instance.bind(this);
    }

    public void actionPerformed(ActionEvent e) {
        BookDocument document = getDocument();
        SheetUndoManager manager = document == null ? null : document.getActiveUndoManager();
        if (manager != null && manager.canUndo()) {
            manager.undo();
        }
    }
}
