package com.tf.calc.doc;

/**
 * Whether a book has changes that are not saved.
 */
public class ChangeState {

    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
