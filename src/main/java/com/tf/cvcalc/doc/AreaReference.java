package com.tf.cvcalc.doc;

/**
 * An area that a defined name refers to.
 */
public class AreaReference extends CellArea {

    public AreaReference(CellArea area) {
        super(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn());
    }
}
