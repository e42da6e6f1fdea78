package com.tf.cvcalc.doc;

/**
 * What a sort command works on.
 */
public interface SortModel {

    /**
     * Returns the range a sort would order now.
     */
    SortRange getSortRange();
}
