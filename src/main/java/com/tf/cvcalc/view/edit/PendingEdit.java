package com.tf.cvcalc.view.edit;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;

/**
 * The edit in progress, such as the text typed into a cell that is not entered yet, the content
 * of the clipboard, and the paste that waits for its target.
 */
public class PendingEdit {

    private Runnable pending;
    private ClipboardData clipboard;
    private EditAction currentAction;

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

    /**
     * Forgets the clipboard's content and the paste that waits for it, as after cut cells are
     * pasted.
     */
    public void clearClipboard() {
        clipboard = null;
        currentAction = null;
    }

    /**
     * Puts cells copied or cut in this program on the clipboard, the system's one too, with the
     * paste that waits for their target.
     */
    public void setClipboard(LocalClipboardData data, EditAction paste) {
        clipboard = data;
        currentAction = paste;
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, null);
    }

    /**
     * Returns the system clipboard's content, or null. Content of another program becomes the
     * clipboard's {@link ExternalClipboardData}.
     */
    public Transferable getTransferable() {
        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (contents != null && !contents.isDataFlavorSupported(LocalClipboardData.FLAVOR)) {
            clipboard = new ExternalClipboardData(contents);
        }
        return contents;
    }

    /**
     * Sets the paste that waits for its target, or null when none does.
     */
    public void setCurrentAction(EditAction action) {
        currentAction = action;
    }

    public EditAction getCurrentAction() {
        return currentAction;
    }

    /**
     * Drops the paste that waits for its target.
     */
    public void reset() {
        currentAction = null;
    }
}
