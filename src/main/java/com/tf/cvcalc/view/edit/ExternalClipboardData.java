package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * Content that another program put on the clipboard; its data is its plain text, or null when
 * it has none.
 */
public class ExternalClipboardData extends ClipboardData {

    private String text;

    public ExternalClipboardData(Transferable contents) {
        try {
            if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                text = (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (Exception e) {
            text = null;
        }
    }

    public Object getData() {
        return text;
    }
}
