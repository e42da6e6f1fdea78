package com.tf.cvcalc.doc;

import com.tf.calc.doc.MergeInfo;
import com.tf.calc.doc.RowHeights;
import com.tf.calc.doc.Workbook;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellStyle;
import com.tf.cvcalc.base.text.TextRun;
import com.tf.cvcalc.base.util.Cell;
import com.tf.drawing.DrawingModel;
import com.tf.drawing.IShapeList;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of a book: its rows of cells, the sizes of its rows and columns, its merged areas and
 * its selection.
 */
public abstract class Sheet implements ProtectionContext {

    private final Workbook book;
    private String name;
    private boolean hidden;
    private final Row[] rows = new Row[CellArea.MAX_ROW + 1];
    private SizeInfoSet sizeInfos = new RowHeights();
    private short defaultRowHeight = 18;
    private final MergeTable mergeTable = new MergeInfo();
    private final ArrayFormulaTable arrayFormulaTable = new ArrayFormulaTable();
    private CellRangeSet selection = new CellRangeSet(new CellArea(0, 0, 0, 0));
    private static int sheetCount;
    private final int id = ++sheetCount;
    private final CellArea viewInfo = new CellArea(0, 0, 0, 0);
    private final AnchorTable anchorTable = new AnchorTable();
    private final List shapes = new ArrayList();
    private final SheetProtection protection = new SheetProtection(this);
    private final SheetShapeList drawing = new SheetShapeList(shapes);

    protected Sheet(Workbook book, String name) {
        this.book = book;
        this.name = name;
        drawing.addChangeListener(e -> book.fireChanged());
    }

    public Workbook getBook() {
        return book;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the position of the sheet in its book.
     */
    public int getIndex() {
        return book.indexOf(this);
    }

    public int getSheetIndex() {
        return getIndex();
    }

    /**
     * Whether the sheet is hidden from its book's tabs.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public float getZoom() {
        return 1.0f;
    }

    // ---- rows and cells

    /**
     * Returns the row, or null when it holds nothing or lies outside the sheet.
     */
    public Row getRow(int row) {
        return row < 0 || row > CellArea.MAX_ROW ? null : rows[row];
    }

    /**
     * Stores a row; null removes it.
     */
    public void setRow(int row, Row value) {
        rows[row] = value;
    }

    /**
     * Returns the row, creating it when it does not exist.
     */
    public Row createRow(int row) {
        if (rows[row] == null) {
            rows[row] = new Row();
        }
        return rows[row];
    }

    /**
     * Returns the cell, or a new empty cell, not stored, when there is none or it lies outside
     * the sheet.
     */
    public Cell getCell(int row, int col) {
        if (row < 0 || row > CellArea.MAX_ROW || col < 0 || col > CellArea.MAX_COLUMN) {
            return new Cell();
        }
        Cell cell = rows[row] == null ? null : rows[row].getCell(col);
        return cell == null ? new Cell() : cell;
    }

    /**
     * Stores a cell; null removes it.
     */
    public void setCell(int row, int col, Cell cell) {
        if (cell == null && rows[row] == null) {
            return;
        }
        createRow(row).setCell(col, cell);
        book.fireChanged();
    }

    /**
     * Returns the stored cell, creating it when it does not exist.
     */
    public Cell createCell(int row, int col) {
        Row r = createRow(row);
        if (r.getCell(col) == null) {
            r.setCell(col, new Cell());
        }
        return r.getCell(col);
    }

    /**
     * Returns the text a user edits for the cell: its formula, or its value, with a leading
     * apostrophe for text that would otherwise read as a number or a formula.
     */
    public String getCellText(int row, int col) {
        Cell cell = getCell(row, col);
        if (cell.getFormula() != null) {
            return cell.getFormula();
        }
        Object value = cell.getValue();
        if (value instanceof String) {
            String s = (String) value;
            return (parseNumber(s) != null || s.startsWith("=")) ? "'" + s : s;
        }
        return getCellFormat(row, col).formatValue(value);
    }

    /**
     * Sets the content of the cell from the text a user typed: "=..." is a formula, a number is
     * stored as a number, text after a leading apostrophe and any other text as text. Empty text
     * clears the content and keeps the format.
     */
    public void setCellText(int row, int col, String text) {
        Cell cell = createCell(row, col);
        cell.setFormula(null);
        cell.setTextRuns(null);
        if (text == null || text.length() == 0) {
            cell.setValue(null);
        } else if (text.startsWith("'")) {
            cell.setValue(text.substring(1));
        } else if (text.startsWith("=") && text.length() > 1) {
            cell.setFormula(text);
            cell.setValue(null);
        } else {
            Double d = parseNumber(text);
            cell.setValue(d != null ? d : text);
        }
        book.fireChanged();
    }

    /**
     * Whether the cell holds a number.
     */
    public boolean isNumber(int row, int col) {
        return getCell(row, col).isNumber();
    }

    /**
     * Returns the number the text spells, or null. The text may be formatted as the currency,
     * comma and percent formats show numbers: "$1,234.50", "-$3.00", "1,234,567.89", "25%".
     */
    public static Double parseNumber(String text) {
        String s = text.trim();
        boolean percent = s.endsWith("%");
        if (percent) {
            s = s.substring(0, s.length() - 1);
        }
        s = s.replaceFirst("^(-?)\\$", "$1");
        if (s.matches("[-+]?\\d{1,3}(,\\d{3})+(\\.\\d*)?")) {
            s = s.replace(",", "");
        }
        if (s.length() == 0 || !Character.isDigit(s.charAt(s.length() - 1))
                && s.charAt(s.length() - 1) != '.') {
            return null;
        }
        try {
            return Double.valueOf(percent ? Double.parseDouble(s) / 100 : Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns the format of the cell; never null.
     */
    public CellFormat getCellFormat(int row, int col) {
        return book.getFormatTable().getFormat(getCell(row, col).getStyleIndex());
    }

    /**
     * Returns the font of the format, from the book's style table.
     */
    public CellStyle getFont(CellFormat format) {
        return book.getStyleTable().getStyle(format.getStyleIndex());
    }

    /**
     * Returns the runs of the cell's text in fonts of their own, or null.
     */
    public TextRun[] getTextRuns(int row, int col) {
        return getCell(row, col).getTextRuns();
    }

    public void setTextRuns(int row, int col, TextRun[] runs) {
        createCell(row, col).setTextRuns(runs);
        book.fireChanged();
    }

    /**
     * Gives the cell the format at the index of the book's format table.
     */
    public void setFormatIndex(int row, int col, short formatIndex) {
        createCell(row, col).setStyleIndex(formatIndex);
        book.fireChanged();
    }

    /**
     * Returns the first used row, or 0 when the sheet is empty.
     */
    public int getFirstRow() {
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] != null && !rows[r].isEmpty()) {
                return r;
            }
        }
        return 0;
    }

    /**
     * Returns the last used row, or -1 when the sheet is empty.
     */
    public int getLastRow() {
        for (int r = rows.length - 1; r >= 0; r--) {
            if (rows[r] != null && !rows[r].isEmpty()) {
                return r;
            }
        }
        return -1;
    }

    /**
     * Returns the first used column, or 0 when the sheet is empty.
     */
    public int getFirstColumn() {
        for (int c = 0; c <= CellArea.MAX_COLUMN; c++) {
            if (isColumnUsed(c)) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns the last used column, or -1 when the sheet is empty.
     */
    public int getLastColumn() {
        for (int c = CellArea.MAX_COLUMN; c >= 0; c--) {
            if (isColumnUsed(c)) {
                return c;
            }
        }
        return -1;
    }

    private boolean isColumnUsed(int col) {
        for (int r = 0; r < rows.length; r++) {
            if (rows[r] != null && rows[r].getCell(col) != null) {
                return true;
            }
        }
        return false;
    }

    // ---- sizes

    /**
     * Returns the column sizes.
     */
    public SizeInfoSet getSizeInfos() {
        return sizeInfos;
    }

    public void setSizeInfos(SizeInfoSet sizeInfos) {
        this.sizeInfos = sizeInfos;
        book.fireChanged();
    }

    public short getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public void setDefaultRowHeight(short height) {
        this.defaultRowHeight = height;
    }

    /**
     * Returns the width of the column in pixels, 0 when hidden or outside the sheet.
     */
    public int getColumnWidth(int col) {
        return col < 0 || col > CellArea.MAX_COLUMN ? 0 : sizeInfos.getSize(col);
    }

    /**
     * Returns the height of the row in pixels, 0 when hidden or outside the sheet.
     */
    public int getRowHeight(int row) {
        if (row < 0 || row > CellArea.MAX_ROW) {
            return 0;
        }
        Row r = rows[row];
        if (r == null) {
            return defaultRowHeight;
        }
        RowAttributes a = r.getAttributes();
        return a.isHidden() ? 0 : a.getHeight() < 0 ? defaultRowHeight : a.getHeight();
    }

    /**
     * Returns the width of the columns from the first up to, not including, the end column.
     * Columns outside the sheet count as zero.
     */
    public int getColumnsWidth(int firstCol, int endCol) {
        int width = 0;
        for (int c = Math.max(0, firstCol); c < Math.min(endCol, CellArea.MAX_COLUMN + 1); c++) {
            width += getColumnWidth(c);
        }
        return width;
    }

    /**
     * Returns the height of the rows from the first up to, not including, the end row.
     */
    public int getRowsHeight(int firstRow, int endRow) {
        int height = 0;
        for (int r = Math.max(0, firstRow); r < Math.min(endRow, CellArea.MAX_ROW + 1); r++) {
            height += getRowHeight(r);
        }
        return height;
    }

    public boolean isRowHidden(int row) {
        return rows[row] != null && rows[row].getAttributes().isHidden();
    }

    public boolean isColumnHidden(int col) {
        SizeInfo info = sizeInfos.getInfo(col);
        return info != null && info.isHidden();
    }

    /**
     * Whether the cell lies in a hidden row or column.
     */
    public boolean isHidden(int row, int col) {
        return isRowHidden(row) || isColumnHidden(col);
    }

    // ---- merges and selection

    public MergeTable getMergeTable() {
        return mergeTable;
    }

    public MergedAreaIndex getMergedAreas() {
        return mergeTable;
    }

    /**
     * Returns the merged area holding the cell, or the cell alone.
     */
    public CellArea getCellArea(int row, int col) {
        CellArea merge = mergeTable.findMerge(row, col);
        return merge != null ? merge : new CellArea(row, col, row, col);
    }

    /**
     * Returns the other sheets selected with this one, which an entry would change too; the
     * program selects one sheet at a time, so the list is empty.
     */
    public List getEditingGroup() {
        return new ArrayList();
    }

    public ArrayFormulaTable getArrayFormulaTable() {
        return arrayFormulaTable;
    }

    public MergeTable getMergedCells() {
        return mergeTable;
    }

    public MergeInfo getMergedRegions() {
        return (MergeInfo) mergeTable;
    }

    /**
     * Shows the cells of the area again after a paste or its undo; the overlap with the paste's
     * source may be null.
     */
    public void refreshCells(CellArea area, CellArea overlap) {
        book.fireChanged();
    }

    /**
     * Returns the heights of the sheet's rows.
     */
    public RowHeightModel getRowHeightModel() {
        return new RowHeights(this);
    }

    /**
     * Returns the live selection, which lies on this sheet.
     */
    public CellRangeSet getSelection() {
        selection.setSheetIndex(getIndex());
        return selection;
    }

    /**
     * Makes the set the selection.
     */
    public void setSelection(CellRangeSet selection) {
        this.selection = selection;
        selection.setSheetIndex(getIndex());
    }

    /**
     * Returns a number that tells the sheet apart from every other sheet opened.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the first cell shown when the sheet was last shown; the view keeps it up to date.
     */
    public CellArea getViewInfo() {
        return viewInfo;
    }

    /**
     * Returns the anchors that tie shapes to cells.
     */
    public AnchorTable getAnchorTable() {
        return anchorTable;
    }

    /**
     * Returns the shapes of the sheet, com.tf.drawing.IShape objects.
     */
    public List getShapes() {
        return shapes;
    }

    // ---- shapes

    /**
     * Returns the shapes on the sheet and their selection.
     */
    public DrawingModel getDrawingModel() {
        return drawing;
    }

    public SheetShapeList getShapeList() {
        return drawing;
    }

    /**
     * Returns the live list of the selected shapes.
     */
    public IShapeList getShapeSelection() {
        return drawing.getSelection();
    }

    public SheetProtection getProtection() {
        return protection;
    }

    /**
     * Whether the sheet's window is split into panes that scroll apart, or frozen at a cell.
     */
    public abstract boolean isSplit();

    public abstract boolean isFrozen();

    public String toString() {
        return name;
    }
}
