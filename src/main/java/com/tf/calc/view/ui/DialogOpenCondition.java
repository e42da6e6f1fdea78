/*
 * Open condition that refuses an action while the active document is a window that owns a visible
 * CalcDialog.
 */
package com.tf.calc.view.ui;

import com.tf.calc.view.dlg.CalcDialog;
import com.tf.cvcalc.ctrl.ControlBase;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import java.awt.Window;

/**
 * 다이얼로그의 열림 조건을 처리합니다.
 */
public class DialogOpenCondition extends ControlBase {

  public static final ControlBase INSTANCE= new DialogOpenCondition();

  /**
   * Private constructor
   */
  private DialogOpenCondition() {
    // empty
  }

  //
  // /// Open condition ///
  //

  public boolean isAllowed() {
    BookDocument document= ActiveDocumentHolder.getActiveDocument();
    // With no active document there is nothing to block, so the action is allowed.
    if (document == null) {
      return true;
    }

    // A document that is not a window is not checked for owned dialogs and is allowed.
    if (document instanceof Window) {
      Window[] dialogs= ((Window) document).getOwnedWindows();
      for (int i= 0; i < dialogs.length; ++i) {
        if ((dialogs[i] instanceof CalcDialog) && dialogs[i].isVisible()) {
          return false;
        }
      }
    }

    return true;
  }
}
