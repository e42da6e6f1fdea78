package com.tf.cvcalc.view.edit;

/**
 * Content copied or cut inside this program.
 */
public class LocalClipboardData extends ClipboardData {
}
