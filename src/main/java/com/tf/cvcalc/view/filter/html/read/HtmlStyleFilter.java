package com.tf.cvcalc.view.filter.html.read;

import com.tf.common.filter.FilterWriter;
import com.tf.cvcalc.base.format.CellFormat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the horizontal alignment of an HTML cell, from its align attribute or its text-align
 * style.
 */
public class HtmlStyleFilter {

    private static final Pattern TEXT_ALIGN = Pattern.compile("text-align\\s*:\\s*(\\w+)");

    private final FilterWriter writer;

    public HtmlStyleFilter(FilterWriter writer) {
        this.writer = writer;
    }

    /**
     * Returns the alignment code of CellFormat for the attribute and the style, both possibly
     * empty; ALIGN_GENERAL when they name none.
     */
    public int filter(String align, String style) {
        Matcher m = TEXT_ALIGN.matcher(style.toLowerCase());
        writer.write(align.length() > 0 ? align.toLowerCase() : m.find() ? m.group(1) : "");
        String value = writer.take();
        return value.equals("left") ? CellFormat.ALIGN_LEFT : value.equals("center") ? CellFormat.ALIGN_CENTER
                : value.equals("right") ? CellFormat.ALIGN_RIGHT : CellFormat.ALIGN_GENERAL;
    }
}
