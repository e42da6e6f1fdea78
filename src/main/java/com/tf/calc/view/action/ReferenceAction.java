package com.tf.calc.view.action;

import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

/**
 * F4 in an editor: turns the cell reference at the caret of a formula into its next form, A1,
 * $A$1, A$1, $A1 and back to A1.
 */
public class ReferenceAction extends CalcAction {

    public static final ReferenceAction INSTANCE = new ReferenceAction();

    private static final Pattern REFERENCE = Pattern.compile("(?<![\\w$])(\\$?)([A-Za-z]{1,2})(\\$?)(\\d+)\\b");

    private ReferenceAction() {
        super("Reference");
    }

    public void actionPerformed(ActionEvent e) {
        JTextComponent text = (JTextComponent) e.getSource();
        String formula = text.getText();
        int caret = text.getCaretPosition();
        Matcher m = REFERENCE.matcher(formula);
        while (formula.startsWith("=") && m.find()) {
            if (m.start() <= caret && caret <= m.end()) {
                boolean absCol = m.group(1).length() > 0;
                boolean absRow = m.group(3).length() > 0;
                // The forms in order: A1, $A$1, A$1, $A1.
                int next = ((absCol ? (absRow ? 1 : 3) : (absRow ? 2 : 0)) + 1) % 4;
                String ref = (next == 1 || next == 3 ? "$" : "") + m.group(2) + (next == 1 || next == 2 ? "$" : "")
                        + m.group(4);
                text.select(m.start(), m.end());
                text.replaceSelection(ref);
                return;
            }
        }
    }
}
