/*
 * Finds the CellEditor for the text component that sent the event and commits that component's
 * text to every selected cell. The second argument is true only when this object is an
 * ArrayEnterAction, which is why the constructor is protected.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.edit.CellEditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

/**
 * Ctrl+Enter in an editor: enters its text into every selected cell.
 */
public class MultipleEnterAction extends CalcAction {

    public static final MultipleEnterAction INSTANCE = new MultipleEnterAction();

    protected MultipleEnterAction() {
        super("Fill Selection");
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent source = (JTextComponent) e.getSource();
        CellEditor editor = CellEditor.forComponent(source);
        if (editor != null) {
            editor.commitAll(source.getText(), this instanceof ArrayEnterAction);
        }
    }
}
