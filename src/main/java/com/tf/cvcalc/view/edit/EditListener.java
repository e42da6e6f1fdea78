package com.tf.cvcalc.view.edit;

/**
 * Told when an edit that it took part in is committed; the clipboard content of a paste is one.
 */
public interface EditListener {
}
