package com.tf.cvcalc.doc;

/**
 * A book as its menus see it.
 */
public interface BookModel {

    /**
     * Returns the sheet shown.
     */
    Sheet getActiveSheet();
}
