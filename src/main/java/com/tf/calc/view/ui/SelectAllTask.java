package com.tf.calc.view.ui;

import javax.swing.JTextField;

/**
 * Selects all text in the name box, left-aligns it for editing, and turns selection handling back
 * on.
 */
class SelectAllTask implements Runnable {
    
    private final ReleaseInvokeListener listener;
    
    SelectAllTask(ReleaseInvokeListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        NameBox.getTextField(ReleaseInvokeListener.getHost(listener)).selectAll();
        NameBox.getTextField(ReleaseInvokeListener.getHost(listener)).setHorizontalAlignment(JTextField.LEFT);
        NameBox.setIgnoreSelection(ReleaseInvokeListener.getHost(listener), false);
    }
    
}
