package com.tf.cvcalc.doc.chart.util;

/**
 * A change of a chart, as its listeners hear of it.
 */
public class ChartEvent {
}
