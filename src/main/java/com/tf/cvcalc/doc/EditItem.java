package com.tf.cvcalc.doc;

/**
 * An item that an {@link EditHandle} holds while it is edited, such as a shape.
 */
public interface EditItem {
}
