package com.tf.calc.view.edit;

/**
 * Pastes content copied from several ranges, which keep their places relative to each other,
 * at the top-left cell of each target range.
 */
public class MultiSourceEditCommand extends MultiTargetEditCommand {

    public MultiSourceEditCommand(EditInfo info) {
        super(info);
    }
}
