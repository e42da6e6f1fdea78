package com.tf.cvcalc.view.edit;

/**
 * A paste that waits for its target, run on the target its parameters name.
 */
public interface EditAction extends com.tf.calc.view.edit.EditAction {
}
