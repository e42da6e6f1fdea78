package com.tf.calc.ctrl.edit;

/**
 * Saved contents of a range that an undo puts back; the same as {@link RangeCommand2}.
 */
public interface RangeEditCommand extends RangeCommand2 {
}
