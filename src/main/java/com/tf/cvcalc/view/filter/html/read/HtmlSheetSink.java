package com.tf.cvcalc.view.filter.html.read;

import java.io.IOException;

/**
 * Takes the rows and cells that the parser finds to the reader that builds the table.
 */
public class HtmlSheetSink {

    private final HtmlReader reader;

    public HtmlSheetSink(HtmlReader reader) {
        this.reader = reader;
    }

    public void startRow() {
        reader.startRow();
    }

    /**
     * Takes a cell: its text, its align attribute and style attribute (possibly empty), and its
     * spans.
     */
    public void cell(String text, String align, String style, int rowSpan, int columnSpan) {
        reader.addCell(text, align, style, rowSpan, columnSpan);
    }

    /**
     * Ends the table.
     *
     * @throws IOException when it holds no cell
     */
    public void finish() throws IOException {
        reader.finish();
    }
}
