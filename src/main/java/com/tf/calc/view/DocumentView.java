package com.tf.calc.view;

/**
 * A view of a document that its sheet's view handler knows of.
 */
public interface DocumentView {
}
