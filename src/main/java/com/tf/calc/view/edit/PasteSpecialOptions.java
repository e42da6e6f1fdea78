package com.tf.calc.view.edit;

/**
 * What a paste takes of the copied cells when it takes only a part of them; type 8 takes their
 * row heights.
 */
public class PasteSpecialOptions {

    private final int pasteType;

    public PasteSpecialOptions(int pasteType) {
        this.pasteType = pasteType;
    }

    /**
     * Returns the options as the paste command reads them.
     */
    public Object getSettings() {
        return this;
    }

    public int getPasteType() {
        return pasteType;
    }
}
