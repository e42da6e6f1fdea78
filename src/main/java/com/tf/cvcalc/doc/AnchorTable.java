package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The anchors that tie the shapes of a sheet to cells.
 */
public class AnchorTable {

    private final List anchors = new ArrayList();

    public void add(CellAnchor anchor) {
        anchors.add(anchor);
    }

    public void remove(CellAnchor anchor) {
        anchors.remove(anchor);
    }

    /**
     * Returns the anchors whose cell lies in the area.
     */
    public Iterator iterator(CellArea area) {
        List found = new ArrayList();
        for (int i = 0; i < anchors.size(); i++) {
            CellAnchor anchor = (CellAnchor) anchors.get(i);
            if (area.contains(anchor.getRow(), anchor.getColumn())) {
                found.add(anchor);
            }
        }
        return found.iterator();
    }
}
