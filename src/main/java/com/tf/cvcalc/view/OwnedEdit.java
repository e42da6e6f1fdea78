package com.tf.cvcalc.view;

/**
 * An edit that belongs to one sheet or object, its owner.
 */
public interface OwnedEdit {

    Object getOwner();
}
