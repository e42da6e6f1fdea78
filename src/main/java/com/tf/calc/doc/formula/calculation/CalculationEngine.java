package com.tf.calc.doc.formula.calculation;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.NameDefinition;
import com.tf.calc.doc.Workbook;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.formula.FormulaError;
import com.tf.calc.doc.formula.FormulaHelper;
import com.tf.calc.doc.formula.FormulaParser;
import com.tf.calc.doc.formula.FormulaParser.Node;
import com.tf.calc.doc.func.basic.math.SUBTOTAL;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.ArrayFormulaTable;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellBounds;
import com.tf.cvcalc.doc.CellChange;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Calculates the formulas of a book. Each recalculation calculates every formula cell once,
 * a cell after the cells it reads, so a change reaches every cell that depends on it. A formula
 * that cannot be calculated gives its cell an error value: #NAME? for an unknown name or
 * function or a formula that does not parse, #REF! for a reference to a missing sheet or a
 * deleted cell, #VALUE! for a wrong kind of value, #DIV/0!, #NUM!, and #CIRCULAR! for the cells
 * of a circular reference. An array formula is calculated once over its area, references
 * giving arrays, and each cell of the area shows one element of the result.
 */
public class CalculationEngine {

    private static final Object BUSY = new Object();
    private static final Object DONE = new Object();
    private static final CellFormat GENERAL = new CellFormat();

    private final Workbook book;
    /** Parsed formulas by text; a formula that does not parse maps to its text. */
    private final Map trees = new HashMap();
    private final Set namesInUse = new HashSet();
    /** During a recalculation, the state of each formula cell or array formula reached. */
    private Map states;

    public CalculationEngine(Workbook book) {
        this.book = book;
    }

    /**
     * Whether the formula function of that name exists.
     */
    public static boolean isFunction(String name) {
        return name.equalsIgnoreCase("SUBTOTAL");
    }

    /**
     * Recalculates after the cells changed; every formula of the book is calculated.
     */
    public void recalculate(CellChange changed) throws DocumentException {
        recalculate();
    }

    /**
     * Recalculates the book after the sheet changed.
     */
    public void refresh(int sheetIndex) throws DocumentException {
        recalculate();
    }

    /**
     * Calculates every formula of the book. Array formulas whose top-left cell no longer holds
     * the formula are removed first, with the formula of their other cells.
     */
    public void recalculate() {
        if (states != null) {
            return;
        }
        states = new IdentityHashMap();
        try {
            for (int s = 0; s < book.getSheetCount(); s++) {
                Sheet sheet = book.getSheet(s);
                ArrayFormulaTable.Entry[] entries = sheet.getArrayFormulaTable().getEntries();
                for (int i = 0; i < entries.length; i++) {
                    CellArea a = entries[i].getArea();
                    if (!entries[i].getFormula().equals(sheet.getCell(a.getFirstRow(), a.getFirstColumn()).getFormula())) {
                        sheet.getArrayFormulaTable().remove(entries[i], sheet);
                    }
                }
            }
            for (int s = 0; s < book.getSheetCount(); s++) {
                Sheet sheet = book.getSheet(s);
                for (int r = 0; r <= CellArea.MAX_ROW; r++) {
                    for (int c = 0; sheet.getRow(r) != null && c <= CellArea.MAX_COLUMN; c++) {
                        valueAt(sheet, r, c);
                    }
                }
            }
        } finally {
            states = null;
        }
    }

    /**
     * Rewrites the references of the book's formulas, names and array formulas after cells of
     * the sheet were inserted or deleted; the cells must have moved already. The bounds are the
     * inserted or deleted cells (whole rows or columns span the sheet). Types: 4 cells inserted
     * shifting right, 5 deleted shifting left, 6 inserted shifting down, 7 deleted shifting up.
     * A reference to deleted cells becomes #REF!.
     *
     * @param recalculate whether the book is recalculated afterwards
     * @throws DocumentException for an unknown type
     */
    public void adjustReferences(CellBounds bounds, CalcDocument doc, byte type, boolean recalculate)
            throws DocumentException {
        if (type < 4 || type > 7) {
            throw new DocumentException("Unknown reference adjustment " + type);
        }
        int target = doc.getIndex();
        for (int s = 0; s < book.getSheetCount(); s++) {
            Sheet sheet = book.getSheet(s);
            for (int r = 0; r <= CellArea.MAX_ROW; r++) {
                Row row = sheet.getRow(r);
                for (int c = 0; row != null && c <= CellArea.MAX_COLUMN; c++) {
                    Cell cell = row.getCell(c);
                    if (cell != null && cell.getFormula() != null) {
                        cell.setFormula(FormulaHelper.adjust(book, cell.getFormula(), s, target, bounds, type));
                    }
                }
            }
            ArrayFormulaTable.Entry[] entries = sheet.getArrayFormulaTable().getEntries();
            for (int i = 0; i < entries.length; i++) {
                entries[i].setFormula(FormulaHelper.adjust(book, entries[i].getFormula(), s, target, bounds, type));
                CellArea area = s == target ? FormulaHelper.adjustArea(entries[i].getArea(), bounds, type)
                        : entries[i].getArea();
                if (area == null) {
                    sheet.getArrayFormulaTable().remove(entries[i], sheet);
                } else {
                    entries[i].setArea(area);
                }
            }
        }
        book.getNameSupport().adjustReferences(target, bounds, type);
        if (recalculate) {
            recalculate();
        }
    }

    // ---- calculation

    /**
     * Returns the value of the cell, calculating its formula first when a recalculation has not
     * reached it yet; null for an empty cell.
     */
    private Object valueAt(Sheet sheet, int r, int c) {
        Row row = sheet.getRow(r);
        Cell cell = row == null ? null : row.getCell(c);
        if (cell == null) {
            return null;
        }
        if (cell.getFormula() != null && states != null) {
            ArrayFormulaTable.Entry entry = sheet.getArrayFormulaTable().find(r, c);
            Object key = entry != null ? entry : cell;
            Object state = states.get(key);
            if (state == BUSY) {
                return FormulaError.CIRCULAR;
            }
            if (state == null) {
                states.put(key, BUSY);
                if (entry == null) {
                    cell.setValue(toCellValue(evaluate(cell.getFormula(), sheet, false)));
                } else {
                    fillArray(sheet, entry, evaluate(entry.getFormula(), sheet, true));
                }
                states.put(key, DONE);
            }
        }
        return cell.getValue();
    }

    private void fillArray(Sheet sheet, ArrayFormulaTable.Entry entry, Object result) {
        Object[][] m = matrix(result);
        CellArea a = entry.getArea();
        for (int r = a.getFirstRow(); r <= a.getLastRow(); r++) {
            for (int c = a.getFirstColumn(); c <= a.getLastColumn(); c++) {
                Cell cell = sheet.createCell(r, c);
                cell.setFormula(entry.getFormula());
                cell.setValue(toCellValue(element(m, r - a.getFirstRow(), c - a.getFirstColumn())));
            }
        }
    }

    private Object evaluate(String formula, Sheet sheet, boolean array) {
        Node tree = tree(formula);
        return tree == null ? FormulaError.NAME : value(tree, sheet, array);
    }

    /**
     * Returns the parsed formula, or null when it does not parse.
     */
    private Node tree(String formula) {
        Object tree = trees.get(formula);
        if (tree == null) {
            try {
                tree = FormulaParser.parseTree(formula);
            } catch (DocumentException e) {
                tree = formula;
            }
            trees.put(formula, tree);
        }
        return tree instanceof Node ? (Node) tree : null;
    }

    private static Object toCellValue(Object v) {
        if (v instanceof Object[][]) {
            Object[][] m = (Object[][]) v;
            v = m.length == 1 && m[0].length == 1 ? m[0][0] : FormulaError.VALUE;
        }
        return v == null ? Double.valueOf(0) : v;
    }

    /**
     * Returns the value of the node: a reference gives the value of its cell, or in an array
     * formula the array of the values of its cells.
     */
    private Object value(Node n, Sheet sheet, boolean array) {
        Object v = eval(n, sheet, array);
        if (!(v instanceof Reference)) {
            return v;
        }
        Reference ref = (Reference) v;
        if (ref.areas.size() != 1) {
            return FormulaError.VALUE;
        }
        CellArea a = (CellArea) ref.areas.get(0);
        if (!array) {
            return a.isSingleCell() ? valueAt(ref.sheet, a.getFirstRow(), a.getFirstColumn()) : FormulaError.VALUE;
        }
        Object[][] m = new Object[a.getRowCount()][a.getColumnCount()];
        for (int r = 0; r < m.length; r++) {
            for (int c = 0; c < m[r].length; c++) {
                m[r][c] = valueAt(ref.sheet, a.getFirstRow() + r, a.getFirstColumn() + c);
            }
        }
        return m;
    }

    private Object eval(Node n, Sheet sheet, boolean array) {
        switch (n.kind) {
        case FormulaParser.REF:
            Sheet target = n.token.sheet == null ? sheet : book.getSheet(n.token.sheet);
            return target == null ? FormulaError.REF : new Reference(target, n.token.getArea());
        case FormulaParser.NAME:
            return name(n.token.text, sheet, array);
        case FormulaParser.UNION:
            Reference union = null;
            for (int i = 0; i < n.args.length; i++) {
                Object a = eval(n.args[i], sheet, array);
                if (a instanceof FormulaError) {
                    return a;
                }
                if (!(a instanceof Reference) || union != null && ((Reference) a).sheet != union.sheet) {
                    return FormulaError.VALUE;
                }
                if (union == null) {
                    union = new Reference(((Reference) a).sheet, null);
                }
                union.areas.addAll(((Reference) a).areas);
            }
            return union;
        case FormulaParser.FUNC:
            return subtotal(n, sheet, array);
        case FormulaParser.NEG:
            return apply("-", Double.valueOf(0), value(n.args[0], sheet, array));
        case FormulaParser.OP:
            return apply(n.op, value(n.args[0], sheet, array), value(n.args[1], sheet, array));
        default:
            return n.token.value;
        }
    }

    private Object name(String text, Sheet sheet, boolean array) {
        NameDefinition def = book.findName(text);
        if (def == null) {
            return FormulaError.NAME;
        }
        if (!namesInUse.add(def)) {
            return FormulaError.CIRCULAR;
        }
        try {
            Node tree = tree(FormulaHelper.toText(def.getFormula()));
            return tree == null ? FormulaError.NAME : eval(tree, sheet, array);
        } finally {
            namesInUse.remove(def);
        }
    }

    /**
     * SUBTOTAL(function number, reference, ...): the references must lie on one sheet.
     */
    private Object subtotal(Node n, Sheet sheet, boolean array) {
        if (!isFunction(n.token.text)) {
            return FormulaError.NAME;
        }
        if (n.args.length < 2) {
            return FormulaError.VALUE;
        }
        Object f = number(value(n.args[0], sheet, array));
        if (f instanceof FormulaError) {
            return f;
        }
        Sheet on = null;
        List areas = new ArrayList();
        for (int i = 1; i < n.args.length; i++) {
            Object a = eval(n.args[i], sheet, array);
            if (a instanceof FormulaError) {
                return a;
            }
            if (!(a instanceof Reference) || on != null && ((Reference) a).sheet != on) {
                return FormulaError.VALUE;
            }
            on = ((Reference) a).sheet;
            areas.addAll(((Reference) a).areas);
        }
        for (int i = 0; i < areas.size(); i++) {
            CellArea a = (CellArea) areas.get(i);
            for (int r = a.getFirstRow(); r <= a.getLastRow(); r++) {
                for (int c = a.getFirstColumn(); on.getRow(r) != null && c <= a.getLastColumn(); c++) {
                    Object v = valueAt(on, r, c);
                    if (v instanceof FormulaError) {
                        return v;
                    }
                }
            }
        }
        try {
            return Double.valueOf(SUBTOTAL.calculate(on, ((Double) f).intValue(), CellArea.fromList(areas)));
        } catch (FunctionException e) {
            FormulaError error = FormulaError.find(e.getMessage());
            return error != null ? error : FormulaError.VALUE;
        }
    }

    // ---- operators

    /**
     * Applies the operator to two values; with an array, element by element, a row or column of
     * one element standing for each row or column of the other array.
     */
    private static Object apply(String op, Object a, Object b) {
        if (!(a instanceof Object[][]) && !(b instanceof Object[][])) {
            return scalar(op, a, b);
        }
        Object[][] m = matrix(a);
        Object[][] k = matrix(b);
        Object[][] result = new Object[Math.max(m.length, k.length)][Math.max(m[0].length, k[0].length)];
        for (int r = 0; r < result.length; r++) {
            for (int c = 0; c < result[r].length; c++) {
                result[r][c] = scalar(op, element(m, r, c), element(k, r, c));
            }
        }
        return result;
    }

    private static Object[][] matrix(Object v) {
        return v instanceof Object[][] ? (Object[][]) v : new Object[][] { { v } };
    }

    /**
     * Returns the element of the array, #N/A past an edge of more than one element.
     */
    private static Object element(Object[][] m, int r, int c) {
        if (m.length > 1 && r >= m.length || m[0].length > 1 && c >= m[0].length) {
            return FormulaError.NA;
        }
        return m[Math.min(r, m.length - 1)][Math.min(c, m[0].length - 1)];
    }

    private static Object scalar(String op, Object a, Object b) {
        if (a instanceof FormulaError) {
            return a;
        }
        if (b instanceof FormulaError) {
            return b;
        }
        if (op.equals("&")) {
            return GENERAL.formatValue(a) + GENERAL.formatValue(b);
        }
        if ("+-*/^".indexOf(op) >= 0) {
            Object p = number(a);
            Object q = number(b);
            if (!(p instanceof Double) || !(q instanceof Double)) {
                return p instanceof Double ? q : p;
            }
            double u = ((Double) p).doubleValue();
            double v = ((Double) q).doubleValue();
            if (op.equals("/") && v == 0) {
                return FormulaError.DIV0;
            }
            double r = op.equals("+") ? u + v : op.equals("-") ? u - v : op.equals("*") ? u * v
                    : op.equals("/") ? u / v : Math.pow(u, v);
            return Double.isNaN(r) || Double.isInfinite(r) ? FormulaError.NUM : Double.valueOf(r);
        }
        int cmp = compare(a == null ? blank(b) : a, b == null ? blank(a) : b);
        return Boolean.valueOf(op.equals("=") ? cmp == 0 : op.equals("<>") ? cmp != 0 : op.equals("<") ? cmp < 0
                : op.equals(">") ? cmp > 0 : op.equals("<=") ? cmp <= 0 : cmp >= 0);
    }

    /**
     * Returns the value as a number: empty is 0, TRUE 1, text that reads as a number that number;
     * other values give #VALUE!.
     */
    private static Object number(Object v) {
        if (v == null) {
            return Double.valueOf(0);
        }
        if (v instanceof Boolean) {
            return Double.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        }
        if (v instanceof String && Sheet.parseNumber((String) v) != null) {
            return Sheet.parseNumber((String) v);
        }
        return v instanceof Double || v instanceof FormulaError ? v : FormulaError.VALUE;
    }

    private static Object blank(Object other) {
        return other instanceof String ? "" : other instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
    }

    /**
     * Orders numbers before text before booleans; text ignores case.
     */
    private static int compare(Object a, Object b) {
        int ra = a instanceof Double ? 0 : a instanceof String ? 1 : 2;
        int rb = b instanceof Double ? 0 : b instanceof String ? 1 : 2;
        if (ra != rb) {
            return ra - rb;
        }
        if (ra == 1) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    /**
     * Cells that a formula refers to: one area or, for a union, several, all on one sheet.
     */
    private static class Reference {

        final Sheet sheet;
        final List areas = new ArrayList();

        Reference(Sheet sheet, CellArea area) {
            this.sheet = sheet;
            if (area != null) {
                areas.add(area);
            }
        }
    }
}
