package com.tf.cvcalc.view;

/**
 * An undo history that can drop the edits of a sheet that no longer exists.
 */
public interface EditDiscarder {

    void discardEditsFor(Object sheetIdentifier);
}
