package com.tf.calc.view.undo;

import com.tf.calc.doc.UndoItem;
import com.tf.calc.doc.Workbook;

import java.util.ArrayList;

/**
 * Keeps the references that an insert or delete rewrites, in the formulas of a book and in its
 * drawing layers, as they were before, and puts them back when it is undone.
 */
class ReferenceTracker {

    private final Workbook book;
    private final ArrayList items;

    ReferenceTracker(Workbook book, ArrayList drawingLayers) {
        this.book = book;
        this.items = drawingLayers;
    }

    /**
     * Puts the references back and calculates the book again.
     */
    void restore() {
        for (int i = 0; i < items.size(); i++) {
            ((UndoItem) items.get(i)).restore();
        }
        book.getCalculationEngine().recalculate();
    }
}
