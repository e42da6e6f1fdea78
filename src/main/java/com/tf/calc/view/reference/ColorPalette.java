package com.tf.calc.view.reference;

import java.awt.Color;

/**
 * The colours of the reference boxes, used in turn.
 */
public interface ColorPalette {

    Color[] colors = { new Color(0x0000FF), new Color(0x008000), new Color(0x9900CC), new Color(0x800000),
            new Color(0x00CC33), new Color(0xCC6600), new Color(0xCC0099), new Color(0x008080) };
}
