package com.tf.calc.view.action;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.edit.DefaultPasteAction;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.cvcalc.ctrl.edit.CalcEditHelper;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.view.edit.EditManager;
import com.tf.cvcalc.view.edit.EditRequest;
import com.tf.cvcalc.view.edit.LocalClipboardData;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

/**
 * Edit &gt; Copy (Ctrl+C): puts the selected cells on the clipboard, the program's own flavour
 * for a paste in the program and their values as text for other programs.
 */
public class CopyAction extends CalcAction {

    public static final CopyAction INSTANCE = new CopyAction("Copy", KeyEvent.VK_C, 0);

    /** 0 for a copy, 1 for a cut. */
    private final int mode;

    protected CopyAction(String name, int mnemonic, int mode) {
        super(name);
        this.mode = mode;
        putValue(MNEMONIC_KEY, Integer.valueOf(mnemonic));
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView view = getBookView();
        if (view == null) {
            return;
        }
        CalcDocument sheet = view.getSheet();
        CellArea[] ranges = CellArea.cloneAll(sheet.getSelection().getAreas());
        if (mode == 1 && ranges.length > 1) {
            CalcViewHelper.showLocalizedMessage("ID_MSG_MULTIPLE_SELECTION_NOT_VALID", JOptionPane.WARNING_MESSAGE);
            return;
        }
        EditRequest request = new EditRequest(mode, CalcEditHelper.createSelection(sheet, ranges));
        request.put("bookView", view);
        request.put("book", sheet.getBook());
        request.put("sheet", sheet);
        request.put("ranges", ranges);
        EditManager.instance.setClipboard(new LocalClipboardData(request), new DefaultPasteAction(request));
    }
}
