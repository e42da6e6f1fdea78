package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Hears the property changes of a document: selection, active sheet, cell data and the like.
 */
public interface CalcPropertyListener extends PropertyChangeListener {
}
