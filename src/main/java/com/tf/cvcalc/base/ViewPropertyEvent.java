package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A change of a view or document property. Listeners compare property names with ==, so
 * senders pass string literals.
 */
public class ViewPropertyEvent extends PropertyChangeEvent {

    public ViewPropertyEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }
}
