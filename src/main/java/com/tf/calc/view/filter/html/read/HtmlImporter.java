package com.tf.calc.view.filter.html.read;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.Workbook;
import com.tf.common.filter.FilterWriter;
import com.tf.common.i18n.I18nSupport;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.view.filter.html.read.HtmlCellFilter;
import com.tf.cvcalc.view.filter.html.read.HtmlParser;
import com.tf.cvcalc.view.filter.html.read.HtmlReader;
import com.tf.cvcalc.view.filter.html.read.HtmlSheetSink;
import com.tf.cvcalc.view.filter.html.read.HtmlStyleFilter;
import com.tf.cvcalc.view.filter.html.read.HtmlTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Writes a table read from HTML into a sheet: the cells of the area it fills are emptied, then
 * each table cell is entered as typed text is, with its format, and a cell that spans several
 * becomes a merged area.
 */
public class HtmlImporter {

    private final CalcDocument sheet;
    private final boolean fitColumns;

    /**
     * @param fitColumns whether the columns are widened to show the text of their cells
     */
    public HtmlImporter(CalcDocument sheet, boolean fitColumns) {
        this.sheet = sheet;
        this.fitColumns = fitColumns;
    }

    /**
     * Writes the table with its top-left cell at (row, col).
     */
    public void importTable(HtmlTable table, Workbook book, int row, int col) {
        CellArea area = table.getArea(row, col);
        sheet.getMergeInfo().removeWithin(area);
        for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
            Row line = sheet.getRow(r);
            for (int c = area.getFirstColumn(); line != null && c <= area.getLastColumn(); c++) {
                line.setCell(c, null);
            }
        }
        List cells = table.getCells();
        for (int i = 0; i < cells.size(); i++) {
            HtmlTable.Cell cell = (HtmlTable.Cell) cells.get(i);
            int r = row + cell.row;
            int c = col + cell.column;
            sheet.setCellText(r, c, cell.text);
            sheet.createCell(r, c).setStyleIndex(cell.format);
            if (cell.rowSpan > 1 || cell.columnSpan > 1) {
                sheet.getMergeInfo().register(new CellArea(r, c, r + cell.rowSpan - 1, c + cell.columnSpan - 1));
            } else if (fitColumns) {
                sheet.setColumnWidth(c, Math.max(sheet.getColumnWidth(c), 7 * cell.text.length() + 8));
            }
        }
        book.fireChanged();
    }

    /**
     * Reads the first table of an HTML file into the first sheet of a new book named after the
     * file.
     *
     * @throws IOException when the file cannot be read or holds no cells
     */
    public static Workbook readBook(File file) throws IOException {
        Workbook book = new Workbook(file.getName(), 1);
        FilterWriter writer = new FilterWriter();
        HtmlReader reader = new HtmlReader(book, new HtmlStyleFilter(writer), new HtmlCellFilter(writer));
        reader.setSheet(book.getSheet(0));
        reader.setEncoding(I18nSupport.getDefaultEncoding());
        reader.setFileType(0);
        HtmlSheetSink sink = new HtmlSheetSink(reader);
        try (Reader in = new InputStreamReader(new FileInputStream(file), reader.getEncoding())) {
            new HtmlParser().parse(in, sink);
        }
        sink.finish();
        new HtmlImporter(book.getSheet(0), true).importTable(reader.getTable(), book, 0, 0);
        return book;
    }
}
