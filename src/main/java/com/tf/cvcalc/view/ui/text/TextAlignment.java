package com.tf.cvcalc.view.ui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;

/**
 * Reads the alignment of text in an editor.
 */
public class TextAlignment {

    /** The document property that holds the vertical alignment. */
    public static final String VERTICAL = "verticalAlignment";

    private TextAlignment() {
    }

    /**
     * Returns StyleConstants.ALIGN_LEFT, ALIGN_CENTER or ALIGN_RIGHT for the paragraph.
     */
    public static int getHorizontalAlignment(AttributeSet paragraph) {
        return StyleConstants.getAlignment(paragraph);
    }

    /**
     * Returns the vertical alignment set on the document, 0 (top) when none is.
     */
    public static int getVerticalAlignment(Document document) {
        Object value = document.getProperty(VERTICAL);
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }
}
