package com.tf.cvcalc.view;

/**
 * The anchor class through whose class loader the view's images are found.
 */
public class ViewResources {

    private ViewResources() {
    }
}
