package com.tf.cvcalc.ctrl;

import com.tf.cvcalc.base.CalcPropertyListener;

/**
 * A control that follows the property changes of the document it is added to.
 */
public interface ControlListener extends CalcPropertyListener {
}
