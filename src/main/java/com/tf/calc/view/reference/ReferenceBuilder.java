/*
 * Contract for turning a view and a CellChange into a ReferenceList of shapes.
 */
package com.tf.calc.view.reference;

import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.view.CalcView;

/**
 * <tt>ReferenceBuilder</tt> creates reference lists.
 */
public abstract class ReferenceBuilder  {
    public abstract ReferenceList createReference(CalcView sView, CellChange range);
}
