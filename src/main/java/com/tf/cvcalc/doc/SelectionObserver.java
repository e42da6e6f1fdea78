package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.CalcPropertyListener;

/**
 * Hears the selection changes of a document ("selction", "selectionDragStarted", the active sheet
 * and book), being added to it with BookDocument.addListener.
 */
public interface SelectionObserver extends CalcPropertyListener {
}
