package com.tf.cvcalc.base.text;

/**
 * A run of a cell's text in a font of its own: from its offset in the text, without a leading
 * apostrophe, up to the next run's offset or the end of the text. The text before the first run
 * takes the cell's font.
 */
public class TextRun {

    private final short offset;
    private final short styleIndex;

    /**
     * Creates a run starting at the offset, in the font at the index of the book's style table.
     */
    public TextRun(short offset, short styleIndex) {
        this.offset = offset;
        this.styleIndex = styleIndex;
    }

    public short getOffset() {
        return offset;
    }

    public short getStyleIndex() {
        return styleIndex;
    }
}
