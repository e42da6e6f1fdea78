package com.tf.cvcalc.view.edit;

/**
 * The edit in progress, such as the text typed into a cell that is not entered yet, the content
 * of the clipboard, and the paste that waits for its target.
 */
public class PendingEdit {

    private Runnable pending;
    private ClipboardData clipboard;
    private Object currentAction;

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

    /**
     * Returns what the last copy or cut put on the clipboard, or null.
     */
    public ClipboardData getClipboard() {
        return clipboard;
    }

    public void clearClipboard() {
        clipboard = null;
    }

    /**
     * Sets the paste that waits for its target, or null when none does.
     */
    public void setCurrentAction(Object action) {
        currentAction = action;
    }
}
