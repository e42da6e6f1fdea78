package com.tf.cvcalc.view.edit;

import java.awt.datatransfer.DataFlavor;

/**
 * Content put on the clipboard by a copy or a cut, or found there from another program.
 */
public class ClipboardData implements EditListener {

    /** A picture, which a paste puts on the sheet as a shape. */
    public static final DataFlavor flavor = DataFlavor.imageFlavor;

    /** HTML text, such as a table copied from a browser. */
    public static final DataFlavor HTML_FLAVOR = DataFlavor.allHtmlFlavor;

    /**
     * Returns what the content holds, or null.
     */
    public Object getData() {
        return null;
    }
}
