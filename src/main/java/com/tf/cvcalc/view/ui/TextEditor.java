package com.tf.cvcalc.view.ui;

import com.tf.cvcalc.view.ui.text.TextComponent;

import javax.swing.text.DefaultStyledDocument;

/**
 * A text view that edits styled text for a host.
 */
public class TextEditor extends TextComponent {

    private final EditorHost host;

    public TextEditor(EditorHost host) {
        super(new DefaultStyledDocument());
        this.host = host;
    }

    public EditorHost getHost() {
        return host;
    }
}
