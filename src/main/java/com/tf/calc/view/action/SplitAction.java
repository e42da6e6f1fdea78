package com.tf.calc.view.action;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcView;

import java.awt.event.ActionEvent;

/**
 * Window &gt; Split: splits the grid above and left of the active cell; the rows and columns
 * of the top and left panes stay in place while the rest scrolls. On a split sheet the command
 * is Remove Split; on frozen panes it keeps the panes and unfreezes them.
 */
public class SplitAction extends CalcAction {

    public static final SplitAction INSTANCE = new SplitAction("Split", false);

    private final boolean frozen;

    protected SplitAction(String name, boolean frozen) {
        super(name);
        this.frozen = frozen;
    }

    /**
     * Returns the command's name as the menu shows it while the sheet has no such panes.
     */
    public String getLabel() {
        return (String) getValue(NAME);
    }

    public void actionPerformed(ActionEvent e) {
        CalcBookView bookView = getBookView();
        if (bookView == null) {
            return;
        }
        CalcView view = bookView.getCalcView();
        CalcDocument sheet = view.getSheet();
        if (frozen ? sheet.isFrozen() : sheet.isSplit()) {
            view.setPanes(false, false);
        } else if (sheet.isSplit() || sheet.isFrozen()) {
            sheet.setFrozen(frozen);
            view.repaint();
        } else {
            view.setPanes(true, frozen);
        }
    }
}
