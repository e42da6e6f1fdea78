package com.tf.cvcalc.view.ui.text;

/**
 * Places a text editor that grows over the cells around it.
 */
public interface BoundsCalculator extends EditorNavigator {
}
