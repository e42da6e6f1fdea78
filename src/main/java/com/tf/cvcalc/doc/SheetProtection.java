package com.tf.cvcalc.doc;

/**
 * The protection of a sheet: while it is on, locked cells refuse input.
 */
public class SheetProtection implements ProtectionContext {

    private final Sheet sheet;
    private boolean on;

    public SheetProtection(Sheet sheet) {
        this.sheet = sheet;
    }

    public SheetProtection getProtection() {
        return this;
    }

    public boolean isProtected() {
        return on;
    }

    public void setProtected(boolean on) {
        this.on = on;
    }

    /**
     * Whether the sheet is protected and a cell of the area is locked.
     */
    public boolean isProtected(CellArea area) {
        for (int r = area.getFirstRow(); on && r <= area.getLastRow(); r++) {
            for (int c = area.getFirstColumn(); c <= area.getLastColumn(); c++) {
                if (sheet.getCellFormat(r, c).isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }
}
