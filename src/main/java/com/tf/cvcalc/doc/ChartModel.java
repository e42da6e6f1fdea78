package com.tf.cvcalc.doc;

/**
 * The data of a chart.
 */
public interface ChartModel {
}
