package com.tf.cvcalc.view.ui;

import com.tf.common.control.BaseMenuItem;

/**
 * Gives a menu item whose text was set after it was made the look of the other items: the
 * first letter of its text is its mnemonic.
 */
public class MenuItemDecorator {

    private MenuItemDecorator() {
    }

    public static void decorate(BaseMenuItem item) {
        String text = item.getText();
        item.setMnemonic(text == null || text.length() == 0 ? 0 : text.charAt(0));
    }
}
