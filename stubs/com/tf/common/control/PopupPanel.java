/*
 * Stand-in for the maker's shared controls (com.tf.common.control): a panel shown in a popup.
 */
package com.tf.common.control;

import javax.swing.JPanel;

public class PopupPanel extends JPanel {
}
