package com.tf.calc.doc;

import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.doc.formula.FormulaSupport;
import com.tf.calc.doc.formula.calculation.CalculationEngine;
import com.tf.cvcalc.base.format.FormatTable;
import com.tf.cvcalc.base.format.StyleTable;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.ArrayFormulaTable;
import com.tf.cvcalc.doc.BookModel;
import com.tf.cvcalc.doc.DisplayOptions;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.CellMetrics;
import com.tf.cvcalc.doc.NameEntry;
import com.tf.cvcalc.doc.Palette;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetModel;
import com.tf.cvcalc.doc.SizeInfoSet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A book: its sheets, the one shown, and the format and font tables its cells refer to.
 * Listeners hear of every change to its content.
 */
public class Workbook implements SheetModel, BookModel, ICalcDocument {

    private String name;
    private final List sheets = new ArrayList();
    private int activeSheetIndex;
    private final FormatTable formatTable = new FormatTable();
    private final StyleTable styleTable = new StyleTable();
    private final Palette palette = new Palette();
    private final EventListenerList listeners = new EventListenerList();
    private final DisplayOptions displayOptions = new DisplayOptions();
    private final FormulaSupport formulaSupport = new FormulaSupport(this);
    private final CalculationEngine calculationEngine = new CalculationEngine(this);
    private final NameSupport nameSupport = new NameSupport(this);
    private final UndoHelper undoHelper = new UndoHelper();
    private final ChangeState changeState = new ChangeState();
    private volatile boolean blocked;

    /**
     * Creates a book with the given name and sheets named Sheet1, Sheet2, ...
     */
    public Workbook(String name, int sheetCount) {
        this.name = name;
        for (int i = 1; i <= sheetCount; i++) {
            sheets.add(new CalcDocument(this, "Sheet" + i));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public CalcDocument getSheet(int index) {
        return (CalcDocument) sheets.get(index);
    }

    /**
     * Returns the sheet with the name, ignoring case, or null.
     */
    public CalcDocument getSheet(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            if (getSheet(i).getName().equalsIgnoreCase(name)) {
                return getSheet(i);
            }
        }
        return null;
    }

    /**
     * Returns the position of the sheet, or -1.
     */
    public int indexOf(Sheet sheet) {
        return sheets.indexOf(sheet);
    }

    public int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    public void setActiveSheet(int index) {
        this.activeSheetIndex = index;
        fireChanged();
    }

    public Sheet getActiveSheet() {
        return getSheet(activeSheetIndex);
    }

    public FormatTable getFormatTable() {
        return formatTable;
    }

    public StyleTable getStyleTable() {
        return styleTable;
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    public Palette getPalette() {
        return palette;
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    // ---- formulas and defined names

    public FormulaSupport getFormulaSupport() {
        return formulaSupport;
    }

    public CalculationEngine getCalculationEngine() {
        return calculationEngine;
    }

    public NameSupport getNameSupport() {
        return nameSupport;
    }

    /**
     * Defines the name for the areas of the range; see {@link NameSupport}.
     *
     * @return the index of the name, or -1 when it was not defined
     */
    public int addName(String name, CellChange range) {
        return nameSupport.add(name, range);
    }

    /**
     * Returns the defined name, ignoring case, or null.
     */
    public NameDefinition findName(String name) {
        return nameSupport.find(name);
    }

    /**
     * Returns the index of the name defined on the sheet, or -1.
     */
    public int findName(String name, int sheetId) {
        return nameSupport.indexOf(name, sheetId);
    }

    public void removeName(int index) {
        nameSupport.remove(index);
    }

    public NameEntry[] getNames() {
        return nameSupport.getNames();
    }

    public NameDefinition getNameRecord(int index) {
        return nameSupport.get(index);
    }

    public NameDefinition getDefinedName(int index) {
        return nameSupport.get(index);
    }

    /**
     * Classifies the text as a name of the book; see {@link NameSupport#validate}.
     */
    public String[] validateName(Workbook book, String name) {
        return book.nameSupport.validate(name);
    }

    /**
     * Returns the compiled formula of the defined name, or null when the text is no name.
     */
    public byte[] getNameFormula(String name, int sheetIndex) {
        NameDefinition def = findName(name);
        return def == null ? null : def.getFormula();
    }

    // ---- geometry of the active sheet

    public int rowY(int originRow, int row) {
        return CellMetrics.rowToY(originRow, row, 0, getActiveSheet(), zoom());
    }

    public int colX(int originCol, int col) {
        return CellMetrics.columnToX(originCol, col, 0, getActiveSheet(), zoom());
    }

    public int rowHeight(int row) {
        return getActiveSheet().getRowHeight(row);
    }

    public SizeInfoSet columnMetrics() {
        return getActiveSheet().getSizeInfos();
    }

    public float zoom() {
        return getActiveSheet().getZoom();
    }

    public int sheetCount() {
        return getSheetCount();
    }

    public int columnDelta(int originCol, int x) {
        return CellMetrics.columnDelta(originCol, x, getActiveSheet());
    }

    public int rowDelta(int originRow, int y) {
        return CellMetrics.rowDelta(originRow, y, getActiveSheet());
    }

    /**
     * Whether the window is split; the book's windows have no split, so the anchor is A1.
     */
    public boolean isSplit() {
        return false;
    }

    public int anchorCol() {
        return 0;
    }

    public int anchorRow() {
        return 0;
    }

    public int scrollCol() {
        return getActiveSheet().getViewInfo().getFirstColumn();
    }

    public int scrollRow() {
        return getActiveSheet().getViewInfo().getFirstRow();
    }

    /**
     * Recalculates the formulas and tells the listeners that the content of the book changed.
     */
    public void fireChanged() {
        calculationEngine.recalculate();
        ChangeListener[] ls = listeners.getListeners(ChangeListener.class);
        ChangeEvent e = new ChangeEvent(this);
        for (int i = 0; i < ls.length; i++) {
            ls[i].stateChanged(e);
        }
    }

    /**
     * Renames the sheet and rewrites the references to it in the book's formulas, array
     * formulas and names.
     */
    public void renameSheet(int index, String newName) {
        String oldName = getSheet(index).getName();
        getSheet(index).setName(newName);
        for (int s = 0; s < getSheetCount(); s++) {
            Sheet sheet = getSheet(s);
            for (int r = sheet.getFirstRow(); r <= sheet.getLastRow(); r++) {
                for (int c = 0; sheet.getRow(r) != null && c <= CellArea.MAX_COLUMN; c++) {
                    Cell cell = sheet.getRow(r).getCell(c);
                    if (cell != null && cell.getFormula() != null) {
                        cell.setFormula(FormulaHelper.renameSheet(cell.getFormula(), oldName, newName));
                    }
                }
            }
            ArrayFormulaTable.Entry[] entries = sheet.getArrayFormulaTable().getEntries();
            for (int i = 0; i < entries.length; i++) {
                entries[i].setFormula(FormulaHelper.renameSheet(entries[i].getFormula(), oldName, newName));
            }
        }
        getNameSupport().renameSheet(oldName, newName);
        fireChanged();
    }

    // ---- insert and delete

    /**
     * Returns the active sheet.
     */
    public CalcDocument getCalcDocument() {
        return (CalcDocument) getActiveSheet();
    }

    /**
     * Returns the book itself, for the commands that reach it through a view's document.
     */
    public Workbook getBook() {
        return this;
    }

    public UndoHelper getUndoHelper() {
        return undoHelper;
    }

    public ChangeState getChangeState() {
        return changeState;
    }

    /**
     * Whether an undo or redo of an insert or delete is running in the background.
     */
    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        getActiveSheet().getSelection().getSelectionState().setBlocked(blocked);
    }

    /**
     * Empties the area of the active sheet: its cells go, and the merged areas that meet it.
     */
    public void clearRange(CellArea area) {
        Sheet sheet = getActiveSheet();
        CellArea[] merges = sheet.getMergeTable().getAreas();
        for (int i = 0; i < merges.length; i++) {
            if (merges[i].intersects(area)) {
                sheet.getMergeTable().remove(merges[i]);
            }
        }
        for (int r = area.getFirstRow(); r <= area.getLastRow(); r++) {
            for (int c = area.getFirstColumn(); sheet.getRow(r) != null && c <= area.getLastColumn(); c++) {
                sheet.getRow(r).setCell(c, null);
            }
        }
        fireChanged();
    }

    public String toString() {
        return name;
    }
}
