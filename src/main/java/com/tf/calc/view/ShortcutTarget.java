package com.tf.calc.view;

/**
 * The panel whose commands the shortcut panel gives their shortcut keys: the formula bar.
 */
public interface ShortcutTarget {
}
