package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/**
 * A shape that shows a chart.
 */
public interface ChartShape extends IShape {

    Object getModel();
}
