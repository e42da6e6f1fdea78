package com.tf.calc.view.ui;

import com.tf.calc.view.MainBean;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action when executed will switch the focus to the MainBean for 
 * the active book.
 */
class FocusMainBeanAction extends AbstractAction {
    
    /**
     * Does nothing when no book document is active. Assumes the main bean is a MainBean. The book
     * view is activated in the document manager before the bean component requests focus.
     */
    public void actionPerformed(ActionEvent e) {
        BookDocument doc = ActiveDocumentHolder.getActiveDocument();
        if(doc == null) {
            return;
        }
        
        MainBean mainBean = doc.getMainBean();
        mainBean.getDocumentManager().activate(doc.getBookView());
        mainBean.getComponent().requestFocus();
    }

}
