package com.tf.calc.view.undo;

/**
 * Defines an interface to save status of an object into this class
 */
public interface StateRecorder {

    /**
     * Save current status of an object
     */
    public void captureBefore();

    /**
     * Save changed status of an object
     */
    public void captureAfter();
}
