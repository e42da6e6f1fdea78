package com.tf.calc.view.action;

import com.tf.calc.view.ui.RedoState;
import com.tf.calc.view.undo.SheetUndoManager;
import com.tf.cvcalc.view.BookDocument;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Edit &gt; Redo (Ctrl+Y): redoes the last undone change of the active book. It is enabled as
 * {@link RedoState} says.
 */
public class RedoAction extends CalcAction {

    public static final RedoAction INSTANCE = new RedoAction();

    private RedoAction() {
        super("Redo");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
        putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_R));
        RedoState.instance.bind(this);
    }

    public void actionPerformed(ActionEvent e) {
        BookDocument document = getDocument();
        SheetUndoManager manager = document == null ? null : document.getActiveUndoManager();
        if (manager != null && manager.canRedo()) {
            manager.redo();
        }
    }
}
