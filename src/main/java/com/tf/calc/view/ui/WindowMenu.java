/*
 * Rebuilds the window menu from scratch on each update: split and freeze toggle items for the
 * active sheet, then, outside MDI mode, one check item per open book with the active book checked.
 * Items added through addIfVisible feed a flag that decides whether a separator comes before the
 * book list.
 */
package com.tf.calc.view.ui;

import com.tf.calc.doc.Messages;
import com.tf.calc.view.action.SplitAction;
import com.tf.calc.view.util.CalcViewHelper;
import com.tf.common.control.BaseMenuItem;
import com.tf.common.control.CheckMenuItem;
import com.tf.common.manager.WindowModeManager;
import com.tf.cvcalc.doc.BookModel;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.action.FreezePanesAction;
import com.tf.cvcalc.view.action.WindowSelectAction;
import com.tf.cvcalc.view.chart.util.DocumentFrames;
import com.tf.cvcalc.view.ui.MenuItemDecorator;

public class WindowMenu extends MenuStateUpdater {
  
  protected void update() {
    // Clearing first means the menu ends up empty, not stale, when no document is active.
    menuBar.removeAll();

    BookDocument bookDocument= ActiveDocumentHolder.getActiveDocument();
    if (bookDocument == null)
      return;

    BookModel book= bookDocument.getBook();

    boolean addSeparator= false;

    if (book != null) {
      
      Sheet curSheet= book.getActiveSheet();
      
      //split menu
      BaseMenuItem splitItem= null;
      boolean isSplit= curSheet.isSplit();
      String splitString= null;

      // The split item keeps SplitAction, but its text switches to the remove-split label while
      // the sheet is split; the freeze item works the same way below.
      if (isSplit) {
        splitString= Messages.getString("ID_TOGGLE_ITEM_REMOVESPLIT"); //$NON-NLS-1$
      } else {
        splitString= SplitAction.INSTANCE.getLabel();
      }

      splitItem= CalcViewHelper.createMenuItem(SplitAction.INSTANCE);
      splitItem.setName("SplitMenuItem");
      splitItem.setText(splitString);
      MenuItemDecorator.decorate(splitItem);
      // The flag becomes true if addIfVisible returns true for either item.
      addSeparator|= menuBar.addIfVisible(splitItem);
      
      //freeze menu
      boolean isFrozen= curSheet.isFrozen();
      String freezeString= FreezePanesAction.INSTANCE.getLabel();

      if (isFrozen) {
        freezeString= Messages.getString("ID_TOGGLE_ITEM_UNFREEZEPANE"); //$NON-NLS-1$
      }
      BaseMenuItem freezeItem= CalcViewHelper.createMenuItem(FreezePanesAction.INSTANCE);
      freezeItem.setName("FreezePanesMenuItem");
      freezeItem.setText(freezeString);
      MenuItemDecorator.decorate(freezeItem);
      addSeparator|= menuBar.addIfVisible(freezeItem);
    }

    // In MDI mode the book list and its separator are left out.
    if (WindowModeManager.isMdiMode()) {
      return;
    }

    CalcApplication application= bookDocument.getApplication();
    
    int numberOfOpenedBooks= application.getBookCount();
    
    // A lone book whose frame is hidden gets no list entry and no separator.
    if( numberOfOpenedBooks == 1 && !DocumentFrames.getFrame(application.getDocument(0)).isVisible() ) {
      return;
    }
        
    if( addSeparator ) {
      menuBar.addSeparator();
    }

    // 오픈 북 리스트 추가
    for (int i= 0; i < numberOfOpenedBooks; i++ ) {
      BookDocument openDocument= application.getDocument(i);
      // Each book's action gets its 1-based position, so the first book is numbered 1.
      CheckMenuItem item= CalcViewHelper.createCheckBoxMenuItem(new WindowSelectAction(i + 1, openDocument));
      if (bookDocument == openDocument)
        item.setSelected(true);
      menuBar.add(item);
    }
  }
}
