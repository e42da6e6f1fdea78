package com.tf.cvcalc.base.util;

/**
 * Constants shared by the views. The views that implement it use none of its own yet.
 */
public interface ViewConstants {
}
