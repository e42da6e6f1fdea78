package com.tf.cvcalc.view.edit;

/**
 * Content put on the clipboard by a copy or a cut.
 */
public class ClipboardData implements EditListener {
}
