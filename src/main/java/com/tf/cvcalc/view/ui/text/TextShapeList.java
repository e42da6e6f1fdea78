package com.tf.cvcalc.view.ui.text;

import java.util.ArrayList;

/**
 * The texts of shapes, as plain strings. Plain strings carry no font or alignment, so the
 * values they share are the unknown ones: no family, size -1, alignment 0, not bold, italic or
 * underlined.
 */
public class TextShapeList extends ArrayList implements TextStyleValues {

    public String getFontFamily() {
        return null;
    }

    public int getFontSize() {
        return -1;
    }

    public int getHorizontalAlignment() {
        return 0;
    }

    public boolean isBold() {
        return false;
    }

    public boolean isItalic() {
        return false;
    }

    public boolean isUnderline() {
        return false;
    }
}
