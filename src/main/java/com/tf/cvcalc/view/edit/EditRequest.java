package com.tf.cvcalc.view.edit;

/**
 * Describes the target of an edit as {@link EditContext} does, with the same kinds and keys.
 */
public class EditRequest extends EditContext {

    public EditRequest(int kind, int selectionKind) {
        super(kind, selectionKind);
    }
}
