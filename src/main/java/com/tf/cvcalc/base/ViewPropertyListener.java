package com.tf.cvcalc.base;

import java.beans.PropertyChangeListener;

/**
 * Hears the property changes of a view.
 */
public interface ViewPropertyListener extends PropertyChangeListener {
}
