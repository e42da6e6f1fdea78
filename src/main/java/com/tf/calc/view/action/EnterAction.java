package com.tf.calc.view.action;

import com.tf.calc.ctrl.edit.CellEditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

/**
 * Enter in the formula bar: enters its text into the active cell and moves down.
 */
public class EnterAction extends CalcAction {

    public static final EnterAction INSTANCE = new EnterAction();

    private EnterAction() {
        super("Enter");
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent source = (JTextComponent) e.getSource();
        CellEditor editor = CellEditor.forComponent(source);
        if (editor != null) {
            editor.commit(source.getText(), 1, 0);
        }
    }
}
