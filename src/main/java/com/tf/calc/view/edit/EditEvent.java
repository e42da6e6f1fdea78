package com.tf.calc.view.edit;

/**
 * The target of a paste by name, "bookView", "sheet" and "ranges", as a command reads it.
 */
public interface EditEvent {

    Object get(Object key);

    /**
     * Whether the paste records an undoable edit.
     */
    boolean isUndoable();
}
