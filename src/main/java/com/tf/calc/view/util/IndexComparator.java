/*
 * Orders cell areas by their first column, lowest first, so sorting a list of areas lines them up
 * left to right.
 */
package com.tf.calc.view.util;

import com.tf.cvcalc.doc.CellArea;

import java.util.Comparator;

public class IndexComparator implements Comparator {

    /*
     * (non Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object source, Object destination) {
        CellArea sourceCellArea = (CellArea) source;
        CellArea destinationCellArea = (CellArea) destination;

        // A negative result puts the source first; first columns 3 and 7 give -4.
        return sourceCellArea.getFirstColumn() - destinationCellArea.getFirstColumn();
    }
}
