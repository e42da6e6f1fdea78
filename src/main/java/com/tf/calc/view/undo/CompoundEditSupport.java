/*
 * Makes UndoableEditSupport group posted edits into a CompoundEditBase rather than a plain
 * CompoundEdit.
 */
package com.tf.calc.view.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

public class CompoundEditSupport extends UndoableEditSupport {
    protected CompoundEdit createCompoundEdit() {
        return new CompoundEditBase();
    }
}
