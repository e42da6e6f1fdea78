package com.tf.calc.view.edit;

/**
 * Pastes cells cut in the same view; the editor that runs it clears the source.
 */
public class SingleEditCommand extends MultiEditCommand {

    public SingleEditCommand(EditInfo info) {
        super(info);
    }
}
