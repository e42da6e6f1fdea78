package com.tf.cvcalc.view.ui.text;

import java.util.ArrayList;

/**
 * The texts of shapes.
 */
public class TextShapeList extends ArrayList {
}
