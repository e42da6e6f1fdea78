/*
 * Stand-in for the maker's extended colour chooser (com.tf.xcom.control): the chooser used for
 * fill, line and shadow colours, where "No Color" and "More Colors..." may be offered.
 */
package com.tf.xcom.control;

import com.tf.common.control.TFColorChooser;

public class TFXColorChooser extends TFColorChooser {

    public TFXColorChooser(int iconType, int popupType, int columns, boolean flat) {
        super(iconType, popupType, columns, flat);
    }
}
