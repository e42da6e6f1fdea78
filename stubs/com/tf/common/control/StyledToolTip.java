/*
 * Stand-in for the maker's tooltip (com.tf.common.control): the tooltip of the toolbar buttons.
 */
package com.tf.common.control;

import javax.swing.JToolTip;

public class StyledToolTip extends JToolTip {
}
