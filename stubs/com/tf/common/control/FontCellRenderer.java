/*
 * Stand-in for the maker's font list renderer (com.tf.common.control): shows each font name in
 * its own font.
 */
package com.tf.common.control;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FontCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
            boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        if (value != null && index >= 0) {
            setFont(new Font(value.toString(), Font.PLAIN, list.getFont().getSize()));
        }
        return this;
    }
}
