package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.format.StyleTable;

/**
 * A book as the views see it.
 */
public interface SheetModel {

    /**
     * Returns the sheet shown.
     */
    Sheet getActiveSheet();

    FormatTable getFormatTable();

    StyleTable getStyleTable();

    DisplayOptions getDisplayOptions();
    /**
     * Returns the colours offered by the colour choosers.
     */
    Palette getPalette();
}
