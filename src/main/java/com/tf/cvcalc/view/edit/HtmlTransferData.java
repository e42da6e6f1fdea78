package com.tf.cvcalc.view.edit;

/**
 * HTML text read from the clipboard.
 */
public class HtmlTransferData extends ClipboardData {

    private final String html;

    public HtmlTransferData(String html) {
        this.html = html;
    }

    public Object getData() {
        return html;
    }
}
