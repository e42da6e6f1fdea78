package com.tf.calc.view.chart.action;

import com.tf.cvcalc.doc.chart.util.ChartEvent;

/**
 * Hears the changes of a book's charts.
 */
public interface ChartChangeListener {

    void onChartChanged(ChartEvent data);
}
