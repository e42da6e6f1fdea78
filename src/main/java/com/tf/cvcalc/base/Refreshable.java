package com.tf.cvcalc.base;

/**
 * A part of the window that shows the state of the active book and updates itself on request.
 */
public interface Refreshable {

    /**
     * Updates the part from the active book.
     */
    void refresh();

    /**
     * Updates the part from the active book at once.
     */
    void refreshNow();
}
