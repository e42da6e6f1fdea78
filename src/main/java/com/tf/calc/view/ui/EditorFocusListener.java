/*
 * Keeps the cell editor pane's text area in step with focus changes. In viewer mode, gaining focus
 * only makes the text area read-only. In a protected sheet whose active cell is locked, it
 * refreshes the pane, shows a warning and sends focus back to the sheet view. Otherwise it clears
 * the view's editing view unless the earlier loss was temporary or editing is under way, then
 * resets that flag. Both events fire a formula-editor refresh.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.common.control.PopupPanel;
import com.tf.common.util.SystemUtil;
import com.tf.cvcalc.ctrl.protection.ProtectionMode;
import com.tf.cvcalc.ctrl.viewer.ViewerMode;
import com.tf.cvcalc.doc.CellRangeSet;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.BookView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;

class EditorFocusListener implements FocusListener {
    private final CellEditorPane pane;
    
    EditorFocusListener(CellEditorPane pane) {
        this.pane = pane;
    }   
    
    public void focusGained(FocusEvent ev) {
        if (ViewerMode.isActive()) {
            CellEditorPane.getTextAreaOf(pane).setEditable(false);
        } else {
            if (ProtectionMode.isProtected()) {
                BookView bookView = CellEditorPane.getViewOf(pane).getCurrentView();
                Sheet sheet = bookView.getSheet();
                CellRangeSet cellRangeSet = sheet.getSelection();
                if (sheet.getCellFormat(cellRangeSet.getActiveRow(), cellRangeSet.getActiveColumn()).isLocked()) {
                    pane.refresh(bookView);
                    CalcViewHelper.showLocalizedMessage("ID_MSG_NOT_INPUT_THE_CELL", 
                            JOptionPane.WARNING_MESSAGE);
                    CellEditorPane.getViewOf(pane).getCurrentView().requestFocus();
                    return;
                }
            }
            // Focus coming back from a popup panel, on systems that need this check, leaves all
            // state as it is.
            if (SystemUtil.needsFocusCheck() && ev.getOppositeComponent() instanceof PopupPanel) {
                return;
            }
            CalcBookView view = CellEditorPane.getViewOf(pane).getCurrentView();
            if (view == null) {
                return;
            }
            if (!CellEditorPane.isFocusedFlag(pane) && !view.isEditing()) {				
                view.setEditingView(null);					
            }
            CellEditorPane.setFocusedFlag(pane, false);
            FormulaEditor.firePropertyRefresh();
        }
    }
    
    public void focusLost(FocusEvent ev) {
        // Records whether the loss is temporary; focusGained reads this to decide whether to keep
        // the editing view.
        CellEditorPane.setFocusedFlag(pane, ev.isTemporary());
        FormulaEditor.firePropertyRefresh();
    }
}
