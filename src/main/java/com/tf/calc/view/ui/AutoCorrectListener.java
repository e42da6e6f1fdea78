/*
 * Watches key and input-method events on text components and triggers auto correction through the
 * shared AutoCorrector. Enter corrects at once in line mode. A typed or composed separator ends
 * any input-method composition and queues a task on the event thread, so correction runs on text
 * that already holds the separator.
 */
package com.tf.calc.view.ui;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.AttributedCharacterIterator;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * This class is designed to call the AutoCorrector which handles auto correction. Auto
 * correction is done when certain triggers are received (key_enter,key_typed).
 */
public class AutoCorrectListener implements InputMethodListener, KeyListener {

	private static AutoCorrectListener instance = null;

	private AutoCorrectListener() {

	}

	public static AutoCorrectListener getInstance() {
		if (instance == null) {
			instance = new AutoCorrectListener();
		}
		return instance;
	}

	public void inputMethodTextChanged(InputMethodEvent event) {
	    AutoCorrector corrector = AutoCorrector.getInstance();
	    JTextComponent component = (JTextComponent)event.getSource();
	    AttributedCharacterIterator text = event.getText();
	    // Only the first committed character is checked; a null text, as in caret-only changes, or
	    // a disabled engine leaves the input alone.
	    if ((text == null) || (!corrector.isEnabled()) || (!corrector.isSeparator(text.first())))
	    	return;
	    component.getInputContext().endComposition();
	    SwingUtilities.invokeLater(new AutoCorrectInputTask(this, corrector, component));
	}

	public void caretPositionChanged(InputMethodEvent event) {
	}

	public void keyPressed(KeyEvent event) {
		AutoCorrector corrector = AutoCorrector.getInstance();
		if ((event.getKeyCode() == KeyEvent.VK_ENTER) && (corrector.isEnabled())) {
		    // Runs during keyPressed with ln true, so the current line is corrected before the
		    // Enter key's own bindings handle the event.
		    corrector.correct((JTextComponent)event.getSource(), false, true);
		}
	}

	public void keyReleased(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	    AutoCorrector corrector = AutoCorrector.getInstance();
	    JTextComponent component = (JTextComponent)event.getSource();
	    // Unlike the input-method path, the enabled flag is not checked here; doCorrect returns
	    // early when the engine is disabled.
	    if (!corrector.isSeparator(event.getKeyChar()))
	    	return;
	    component.getInputContext().endComposition();
	    SwingUtilities.invokeLater(new AutoCorrectKeyTask(this, corrector, component));
	}
}
