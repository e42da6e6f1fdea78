/*
 * Stand-in for the maker's button borders (com.tf.common.control.border): the raised border of
 * a button under the mouse and the lowered border of a selected button.
 */
package com.tf.common.control.border;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class ButtonBorderFactory {

    private ButtonBorderFactory() {
    }

    /**
     * Returns the border of the kind: 0 the rollover border, 1 the selected border.
     */
    public static Border createBorder(int kind) {
        return kind == 1 ? BorderFactory.createLoweredBevelBorder() : BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
    }
}
