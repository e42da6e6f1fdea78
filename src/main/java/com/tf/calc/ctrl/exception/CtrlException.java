package com.tf.calc.ctrl.exception;

/**
 * Thrown when a command cannot be made from what it was given, such as clipboard content that
 * it cannot read.
 */
public class CtrlException extends Exception {
}
