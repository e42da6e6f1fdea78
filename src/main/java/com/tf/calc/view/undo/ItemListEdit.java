/*
 * Records adding or removing a list of EditItems on one EditHandle. Undo reverses the recorded
 * change and redo repeats it. Adding goes item by item through addItem in list order, while taking
 * items out passes the whole list to removeItems at once.
 */
package com.tf.calc.view.undo;

import com.tf.cvcalc.doc.EditHandle;
import com.tf.cvcalc.doc.EditItem;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ItemListEdit extends AbstractUndoableEdit {

    private EditHandle target;
    /**
     * Kept by reference, not copied, so later changes to the caller's list change what undo and
     * redo apply.
     */
    private ArrayList items;
    private boolean removing;

    public ItemListEdit(EditHandle target, ArrayList items, boolean removing) {
        super();
        this.target = target;
        this.items = items;
        this.removing = removing;
    }

    public void undo() throws CannotUndoException {
        super.undo();
        if (removing) {
            for (int i = 0; i < items.size(); i++) {
                target.addItem((EditItem)items.get(i));
            }
        } else {
            target.removeItems(items);
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();
        if (removing) {
            target.removeItems(items);
        } else {
            for (int i = 0; i < items.size(); i++) {
                target.addItem((EditItem)items.get(i));
            }
        }
    }

}
