/*
 * Stand-in for the maker's shared controls (com.tf.common.control): the control that drives a
 * text editor.
 */
package com.tf.common.control;

public interface EditorControl {
}
