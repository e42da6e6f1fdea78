package com.tf.calc.ctrl.edit;

import com.tf.calc.doc.MergeInfo;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.doc.formula.FormulaParser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.RowAttributes;
import com.tf.cvcalc.doc.RowHeightInfo;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SizeInfo;
import com.tf.cvcalc.doc.SizeInfoSet;
import com.tf.cvcalc.view.SheetView;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy of the contents of a range of a sheet, its cells with their formats, the merged areas
 * inside it, and for whole rows or whole columns their heights or widths, that can be put into a
 * range of the same size.
 */
public class RangeCommand implements RangeEditCommand {

    private final CellArea range;
    /** The book of the copied cells, whose tables their format indexes point into. */
    private final Workbook book;
    /** The copied cells by row of the range; null for a row with no cell there. */
    private final Cell[][] cells;
    private final RowAttributes[] rowAttributes;
    private final SizeInfo[] columnInfos;
    private final CellArea[] savedRanges;
    private final Cell[] savedCells;

    /**
     * Copies the smallest range that holds all the areas; the view and the flag are not needed
     * for the copy.
     */
    public RangeCommand(SheetView view, Sheet sheet, CellArea[] areas, boolean flag) {
        this(sheet, bounds(areas));
    }

    public RangeCommand(Sheet sheet, CellArea range) {
        this.range = (CellArea) range.clone();
        this.book = sheet.getBook();
        cells = new Cell[range.getRowCount()][];
        rowAttributes = new RowAttributes[range.getRowCount()];
        columnInfos = range.isColumnRange() ? new SizeInfo[range.getColumnCount()] : null;
        for (int r = 0; r < cells.length; r++) {
            Row row = sheet.getRow(range.getFirstRow() + r);
            if (row == null) {
                continue;
            }
            cells[r] = new Cell[range.getColumnCount()];
            for (int c = 0; c < cells[r].length; c++) {
                cells[r][c] = copy(row.getCell(range.getFirstColumn() + c));
            }
            rowAttributes[r] = (RowAttributes) row.getAttributes().clone();
        }
        for (int c = 0; columnInfos != null && c < columnInfos.length; c++) {
            SizeInfo info = sheet.getSizeInfos().getInfo(range.getFirstColumn() + c);
            columnInfos[c] = info == null ? null : (SizeInfo) info.clone();
        }
        List merged = new ArrayList();
        CellArea[] merges = sheet.getMergeTable().getAreas();
        for (int i = 0; i < merges.length; i++) {
            if (range.contains(merges[i])) {
                merged.add(merges[i]);
            }
        }
        savedRanges = merged.isEmpty() ? null : CellArea.fromList(merged);
        savedCells = new Cell[merged.size()];
        for (int i = 0; i < savedCells.length; i++) {
            savedCells[i] = copy(sheet.getCell(savedRanges[i].getFirstRow(), savedRanges[i].getFirstColumn()));
        }
    }

    private static CellArea bounds(CellArea[] areas) {
        CellRangeSet set = new CellRangeSet(areas[0]);
        for (int i = 1; i < areas.length; i++) {
            set.addArea(areas[i]);
        }
        return set.getBounds();
    }

    /**
     * Takes the copy of an undo step of the view; the view and the flag take no part in it.
     */
    public RangeCommand(SheetView view, Sheet sheet, CellArea range, boolean flag) {
        this(sheet, range);
    }

    public CellArea getRange() {
        return range;
    }

    public RowHeightInfo getRowHeight(int index) {
        return rowAttributes[index];
    }

    public CellArea[] getSavedRanges() {
        return savedRanges;
    }

    public Cell[] getSavedCells() {
        return savedCells;
    }

    public void apply(Sheet sheet, CellArea target, boolean moveFormulas) {
        int dRow = target.getFirstRow() - range.getFirstRow();
        int dCol = target.getFirstColumn() - range.getFirstColumn();
        MergeInfo table = (MergeInfo) sheet.getMergeTable();
        table.removeWithin(target);
        for (int i = 0; savedRanges != null && i < savedRanges.length; i++) {
            table.register(new CellArea(savedRanges[i].getFirstRow() + dRow, savedRanges[i].getFirstColumn() + dCol,
                    savedRanges[i].getLastRow() + dRow, savedRanges[i].getLastColumn() + dCol));
        }
        for (int r = 0; r < cells.length; r++) {
            int row = target.getFirstRow() + r;
            for (int c = 0; c < range.getColumnCount(); c++) {
                Cell cell = cells[r] == null ? null : copy(cells[r][c]);
                if (cell != null && cell.getFormula() != null && (dRow != 0 || dCol != 0)) {
                    cell.setFormula(moveFormulas ? FormulaHelper.move(cell.getFormula(), dRow, dCol)
                            : follow(cell.getFormula(), dRow, dCol));
                }
                if (cell != null && sheet.getBook() != book) {
                    cell.setStyleIndex(restyle(cell.getStyleIndex(), sheet.getBook()));
                }
                if (cell != null || sheet.getRow(row) != null) {
                    sheet.createRow(row).setCell(target.getFirstColumn() + c, cell);
                }
            }
            if (range.isRowRange() && rowAttributes[r] != null) {
                RowAttributes attributes = sheet.createRow(row).getAttributes();
                attributes.setHeight(rowAttributes[r].getHeight());
                attributes.setHidden(rowAttributes[r].isHidden());
            }
        }
        SizeInfoSet sizes = sheet.getSizeInfos();
        for (int c = 0; columnInfos != null && c < columnInfos.length; c++) {
            sizes.setInfo(target.getFirstColumn() + c, columnInfos[c] == null ? null : (SizeInfo) columnInfos[c].clone());
        }
        sheet.getBook().fireChanged();
    }

    /**
     * Returns the formula with the references of its own sheet that lie inside the range moved
     * by the rows and columns, $ signs or not, as when the cells are cut and pasted together.
     */
    private String follow(String formula, int dRow, int dCol) {
        List tokens = FormulaHelper.tokens(formula);
        String[] texts = new String[tokens.size()];
        for (int i = 0; i < texts.length; i++) {
            FormulaParser.Token t = (FormulaParser.Token) tokens.get(i);
            CellArea a = t.kind == FormulaParser.REF && t.sheet == null ? t.getArea() : null;
            if (a != null && range.contains(a)) {
                texts[i] = t.format(formula, new CellArea(a.getFirstRow() + dRow, a.getFirstColumn() + dCol,
                        a.getLastRow() + dRow, a.getLastColumn() + dCol));
            }
        }
        return FormulaHelper.replace(formula, tokens, texts);
    }

    /**
     * Returns the index in the other book's tables of the format at the index in this copy's
     * book, with its font.
     */
    private short restyle(short index, Workbook target) {
        CellFormat format = (CellFormat) book.getFormatTable().getFormat(index).clone();
        format.setStyleIndex((short) target.getStyleTable().getIndex(book.getStyleTable().getStyle(format.getStyleIndex())));
        return (short) target.getFormatTable().getIndex(format);
    }

    private static Cell copy(Cell cell) {
        return cell == null ? null : (Cell) cell.clone();
    }
}
