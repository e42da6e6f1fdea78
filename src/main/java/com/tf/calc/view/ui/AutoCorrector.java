package com.tf.calc.view.ui;

import com.tf.calc.view.BookView;
import com.tf.common.debug.DebugConfig;
import com.tf.cvcalc.view.ActiveDocumentHolder;
import com.tf.cvcalc.view.BookDocument;
import com.tf.xcom.autocorrect.AutoCorrectEngine;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * We'll delegate the auto correction job to the AutoCorrectEngine class.
 */
public class AutoCorrector {

    /**
     * Created on first request. The null check is not synchronized, so concurrent first calls
     * could create two instances.
     */
    private static AutoCorrector instance = null;
    
    /**
     * Get the AutoCorrector instance.
     * @return the AutoCorrector
     */
    public static AutoCorrector getInstance() {
        if (instance == null) {
            instance = new AutoCorrector();
        }
        return instance;
    }
    
    private AutoCorrector() {
    }
    
    public void correct(JTextComponent comp) {
        doCorrect(comp, false, false);
    }
    
    public void correct(JTextComponent comp, boolean force) {
        doCorrect(comp, force, false);
    }
    
    /**
     * Either flag skips the check on the last character. ln also tells the engine that Enter was
     * pressed.
     */
    public void correct(JTextComponent comp, boolean force, boolean ln) {
        doCorrect(comp, force, ln);
    }
    
    public boolean isEnabled() {
        return AutoCorrectEngine.getInstance().isEnabled();
    }
    
    public boolean isSeparator(char ch) {
        // The same separator list appears in doCorrect. Both copies must stay identical, or the
        // typing trigger and the correction check disagree.
        return (" \t\n\r`~!@#$%^&*()-_=+\\|[{}];:'\"<>,./?\u00a9\u00ae\u2122".indexOf(ch) > -1);
    }
    
    private final void doCorrect(JTextComponent comp, boolean force, boolean ln) {

        if (comp == null)
            return;
        
        if (!AutoCorrectEngine.getInstance().isEnabled()) {
            return;
        }
        
        BookDocument doc = ActiveDocumentHolder.getActiveDocument();
        if (doc == null) {
            return;
        }

        int dot = comp.getCaret().getDot();
        
        //get at most 32 chars of the text ending at dot.
        int pos = dot - 32;
        if (pos < 0) {
            pos = 0;
        }//end if
        
        int len = dot - pos;
        String t = "";
        // On BadLocationException t stays empty, correctText returns null, and nothing is changed.
        try {
            t = comp.getDocument().getText(pos, len);
        } catch (BadLocationException ble) {
            if (DebugConfig.DEBUG) {
                ble.printStackTrace();
            }
        }//end try-catch
        
        // With neither flag set, an empty window falls through, and correctText then returns null.
        if (!ln && !force) {
            if (t.length() > 0) {
                int lastChar = t.charAt(t.length()-1);
                
                /* while the user is typing, correct the text only when
                 * the last char is in separators list, such as Space.
                 */
                if (" \t\n\r`~!@#$%^&*()-_=+\\|[{}];:'\"<>,./?\u00a9\u00ae\u2122".indexOf(lastChar) < 0) {
                    //No action.
                    return;
                }//end if
            }//end if
        }//end if
        
        //Search the last "\n" in the string.
        int lb = t.lastIndexOf("\n");
        if (lb > -1) {
            if (lb == (t.length() - 1)) {
                //If last "\n" is ending character, 
                //take the line before it.
                ln = true;
                t = t.substring(0, lb);
                lb = t.lastIndexOf("\n");
                if (lb > -1) {
                    pos = pos + lb + 1;
                    t = t.substring(lb+1);
                }//end if
            } else {
                pos = pos + lb + 1;
                t = t.substring(lb+1);
            }//end if
        }//end if

        // Get the correct string.
        String crt = correctText(t, ln);
        
        if (crt != null) {
            if (!crt.equals(t)) {

                // Create the undoableEdit.
                TextUndoableEdit ute = new TextUndoableEdit(comp);
                
                // Replace the string with the correct string.
                comp.select(pos, pos + t.length());
                comp.replaceSelection(crt);
                ute.captureAfter();//The AFTER STATE of the target.
                if (doc != null) {
                    BookView bv = (BookView) doc.getBookView();
                    // Posting puts the correction on the book's undo support. Undo then restores
                    // the whole text and caret from before the correction.
                    bv.getUndoSupport().postEdit(ute);
                }//end if
            }//end if
        }//end if
    }//end doCorrect
    
    /**
     * Does AutoCorrection, using the engine.
     *
     * @param txt Input String.
     * @param ln should be set to true if this method is called when ENTER is pressed.
     * @return <code>String</code> Returns a correct string after doing auto correction,
     *         or null for a null or empty input.
     */
    private String correctText(String txt, boolean ln) {
        if ((txt == null) || (txt.equals(""))) {
            return null;
        } else {
            return AutoCorrectEngine.getInstance().correct(txt, ln);
        }
    }
}
