/*
 * Runnable that applies auto correction to one text component; AutoCorrectListener queues it with
 * SwingUtilities.invokeLater after a separator key is typed.
 */
package com.tf.calc.view.ui;

import javax.swing.text.JTextComponent;

/**
 * This class is used as a runnable using SwingUtilities.invokeLater from AutoCorrectListener.
 */
class AutoCorrectKeyTask implements Runnable {
    
    private final AutoCorrectListener listener;
    private final AutoCorrector corrector;
    private final JTextComponent component;
    
    AutoCorrectKeyTask(
        AutoCorrectListener listener,
        AutoCorrector corrector,
        JTextComponent component)
    {
        this.listener = listener;
        this.corrector = corrector;
        this.component = component;
    }
    
    public void run() {
        // Queuing on the event thread lets the typed separator reach the document first, so the
        // check on the last character before the caret can see it.
        corrector.correct(component);
    }
}
