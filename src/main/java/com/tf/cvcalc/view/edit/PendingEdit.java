package com.tf.cvcalc.view.edit;

/**
 * The edit in progress, such as the text typed into a cell that is not entered yet.
 */
public class PendingEdit {

    private Runnable pending;

    /**
     * Sets what commits the edit in progress; null when none is.
     */
    public void setPending(Runnable commit) {
        pending = commit;
    }

    /**
     * Commits the edit in progress, if there is one.
     */
    public void commit() {
        Runnable commit = pending;
        pending = null;
        if (commit != null) {
            commit.run();
        }
    }
}
