package com.tf.cvcalc.view.filter.html.read;

import com.tf.common.filter.FilterWriter;

/**
 * Turns the text of an HTML cell into the text entered in a sheet cell: non-breaking spaces
 * become spaces, and the ends are trimmed.
 */
public class HtmlCellFilter {

    private final FilterWriter writer;

    public HtmlCellFilter(FilterWriter writer) {
        this.writer = writer;
    }

    public String filter(String text) {
        writer.write(text.replace('\u00a0', ' '));
        return writer.take().trim();
    }
}
