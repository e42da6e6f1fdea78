package com.tf.cvcalc.view.filter.html.read;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.SheetModel;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds a table from the rows and cells that the parser finds: each cell goes to the first
 * column of its row that no cell above spans, its text through the cell filter and its
 * alignment through the style filter into a format of the book.
 */
public class HtmlReader {

    private final SheetModel model;
    private final HtmlStyleFilter styleFilter;
    private final HtmlCellFilter cellFilter;
    private final HtmlTable table = new HtmlTable();
    /** The places taken, as row * 256 + column. */
    private final Set taken = new HashSet();
    private int row = -1;
    private int column;
    private CalcDocument sheet;
    private String encoding;
    private int fileType;

    public HtmlReader(SheetModel model, HtmlStyleFilter styleFilter, HtmlCellFilter cellFilter) {
        this.model = model;
        this.styleFilter = styleFilter;
        this.cellFilter = cellFilter;
    }

    /**
     * Sets the sheet that the table is read for.
     */
    public void setSheet(CalcDocument sheet) {
        this.sheet = sheet;
    }

    /**
     * Sets the encoding of the bytes of an HTML file.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets where the HTML comes from: 0 a file, 1 the clipboard.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    void startRow() {
        row++;
        column = 0;
    }

    void addCell(String text, String align, String style, int rowSpan, int columnSpan) {
        if (row < 0) {
            startRow();
        }
        while (taken.contains(Integer.valueOf(row * 256 + column))) {
            column++;
        }
        short format = 0;
        int alignment = styleFilter.filter(align, style);
        if (alignment != CellFormat.ALIGN_GENERAL) {
            CellFormat f = (CellFormat) model.getFormatTable().getFormat(0).clone();
            f.setHorizontalAlignment(alignment);
            format = (short) model.getFormatTable().getIndex(f);
        }
        table.add(new HtmlTable.Cell(row, column, cellFilter.filter(text), format, rowSpan, columnSpan));
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = column; c < column + columnSpan; c++) {
                taken.add(Integer.valueOf(r * 256 + c));
            }
        }
        column += columnSpan;
    }

    /**
     * Ends the table.
     *
     * @throws IOException when it holds no cell
     */
    void finish() throws IOException {
        if (table.getCells().isEmpty()) {
            throw new IOException("The HTML holds no table cells");
        }
    }

    public HtmlTable getTable() {
        return table;
    }
}
