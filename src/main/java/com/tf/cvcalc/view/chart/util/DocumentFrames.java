package com.tf.cvcalc.view.chart.util;

import com.tf.cvcalc.view.BookDocument;

import java.awt.Window;

/**
 * Finds the window that shows a book.
 */
public class DocumentFrames {

    private DocumentFrames() {
    }

    /**
     * Returns the window of the book: the document is its own window.
     */
    public static Window getFrame(BookDocument document) {
        return (Window) document;
    }
}
