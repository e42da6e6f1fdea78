package com.tf.cvcalc.view.edit;

import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Sheet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Cells copied or cut inside this program. On the system clipboard they offer the program's own
 * flavour, and their values as tab-separated lines for other programs.
 */
public class LocalClipboardData extends ClipboardData implements Transferable {

    /** The program's own flavour: cells of one of its sheets. */
    public static final DataFlavor FLAVOR = new DataFlavor(LocalClipboardData.class, "Cells");

    private final EditRequest request;
    private final String text;

    /**
     * Takes the cells of the request's "sheet" and "ranges"; the text is the values that the
     * cells show now, a row to a line.
     */
    public LocalClipboardData(EditRequest request) {
        this.request = request;
        Sheet sheet = (Sheet) request.get("sheet");
        CellArea area = ((CellArea[]) request.get("ranges"))[0];
        StringBuilder b = new StringBuilder();
        for (int r = area.getFirstRow(); r <= Math.min(area.getLastRow(), sheet.getLastRow()); r++) {
            for (int c = area.getFirstColumn(); c <= Math.min(area.getLastColumn(), sheet.getLastColumn()); c++) {
                b.append(c > area.getFirstColumn() ? "\t" : "");
                b.append(sheet.getCellFormat(r, c).formatValue(sheet.getCell(r, c).getValue()));
            }
            b.append('\n');
        }
        text = b.toString();
    }

    /**
     * Returns the request that names the copied cells.
     */
    public Object getData() {
        return request;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { FLAVOR, DataFlavor.stringFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
        return FLAVOR.equals(f) || DataFlavor.stringFlavor.equals(f);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
        if (FLAVOR.equals(f)) {
            return this;
        }
        if (DataFlavor.stringFlavor.equals(f)) {
            return text;
        }
        throw new UnsupportedFlavorException(f);
    }
}
