/*
 * Open condition that allows an action only when a document is active and its selected sheet view
 * has at most one sheet selected.
 */
package com.tf.calc.view.ui;

import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

/**
 * 하나의 시트를 가진 워크북으로만 동작해야 할 액션들 선정합니다.
 */
public class SingleSheetCondition extends ControlBase {

  public static final ControlBase INSTANCE= new SingleSheetCondition();

  //
  // /// Open condition ///
  //

  protected boolean isAllowed() {
    BookDocument doc= ActiveDocumentHolder.getActiveDocument();
    // Unlike the dialog and cell selection conditions, no active document means not allowed.
    if (doc == null)
      return false;
    if (doc.getBookView().getSelectedSheetView().getSheetSelection().getCount() > 1) {
      return false;
    }
    return true;
  }
}
