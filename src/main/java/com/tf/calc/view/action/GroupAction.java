package com.tf.calc.view.action;

import com.tf.calc.doc.OutlineModel;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;
import com.tf.calc.view.SizeChange;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.CellRangeSet;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Data &gt; Group and Outline &gt; Group (Alt+Shift+Right): puts the selected rows, and the
 * selected whole columns, one outline level deeper, making a group that the outline bar
 * collapses and expands. An area of cells groups its rows. Rows and columns change in one step
 * that Edit &gt; Undo takes back.
 */
public class GroupAction extends CalcAction {

    public static final GroupAction INSTANCE = new GroupAction("Group", 1, KeyEvent.VK_RIGHT);

    private final int delta;

    protected GroupAction(String name, int delta, int key) {
        super(name);
        this.delta = delta;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key, InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = getBookView();
        if (bookView == null) {
            return;
        }
        CalcView view = bookView.getCalcView();
        CellRangeSet sel = view.getSelection();
        CellRangeSet rows = null;
        CellRangeSet columns = null;
        for (int i = 0; i < sel.getAreaCount(); i++) {
            CellArea a = sel.getArea(i);
            if (a.isFullRange()) {
                continue;
            }
            if (a.isColumnRange()) {
                columns = add(columns, (CellArea) a.clone());
            } else {
                rows = add(rows, new CellArea(a.getFirstRow(), 0, a.getLastRow(), CellArea.MAX_COLUMN));
            }
        }
        if (rows == null && columns == null) {
            return;
        }
        SizeChange change = new SizeChange(view, rows != null ? rows : columns, rows == null,
                rows != null ? columns : null, true);
        OutlineModel outline = view.getSheet().getOutline();
        boolean changed = false;
        for (int i = 0; rows != null && i < rows.getAreaCount(); i++) {
            changed |= outline.group(rows.getArea(i), false, delta);
        }
        for (int i = 0; columns != null && i < columns.getAreaCount(); i++) {
            changed |= outline.group(columns.getArea(i), true, delta);
        }
        if (changed) {
            change.end();
        }
    }

    private static CellRangeSet add(CellRangeSet set, CellArea area) {
        if (set == null) {
            return new CellRangeSet(area);
        }
        set.add(area);
        return set;
    }
}
