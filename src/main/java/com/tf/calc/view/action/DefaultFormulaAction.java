package com.tf.calc.view.action;

import com.tf.calc.view.ui.FormulaEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * Enter in the cell editor: hands its text, with Shift and Ctrl, to the editor's listeners.
 */
public class DefaultFormulaAction extends CalcAction {

    public static final DefaultFormulaAction INSTANCE = new DefaultFormulaAction();

    private DefaultFormulaAction() {
        super("Enter Formula");
    }

    public void actionPerformed(ActionEvent e) {
        FormulaEditor editor = (FormulaEditor) SwingUtilities.getAncestorOfClass(FormulaEditor.class,
                (Component) e.getSource());
        if (editor != null) {
            // ActionEvent's Shift and Ctrl bits are the TextEvent's.
            editor.notifyChanged(e.getModifiers() & (ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK));
        }
    }
}
