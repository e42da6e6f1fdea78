package com.tf.cvcalc.view;

/**
 * The view of a shape that holds text.
 */
public interface TextShape {

    String getText();
}
