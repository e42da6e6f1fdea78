/*
 * Enters the focused editor's text into its cell with a column step; the shared INSTANCE steps by
 * 1, and PreviousCellAction reuses the package-private constructor with -1.
 */
package com.tf.cvcalc.view.action;

import com.tf.calc.ctrl.edit.CellEditor;
import com.tf.calc.view.action.CalcAction;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

/**
 * Tab in an editor: enters its text into the cell and moves right.
 */
public class NextCellAction extends CalcAction {

    public static final NextCellAction INSTANCE = new NextCellAction("Next Cell", 1);

    private final int step;

    NextCellAction(String name, int step) {
        super(name);
        this.step = step;
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent source = (JTextComponent) e.getSource();
        CellEditor editor = CellEditor.forComponent(source);
        // A text component with no cell editor bound to it makes the action do nothing.
        if (editor != null) {
            editor.commit(source.getText(), 0, step);
        }
    }
}
