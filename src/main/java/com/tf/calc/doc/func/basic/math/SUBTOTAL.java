package com.tf.calc.doc.func.basic.math;

import com.tf.calc.base.func.FunctionException;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.doc.CellArea;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;

/**
 * The SUBTOTAL spreadsheet function: one aggregate of the cells of the areas, leaving out the
 * cells of hidden rows. The function numbers are 1 AVERAGE, 2 COUNT, 3 COUNTA, 4 MAX, 5 MIN and
 * 9 SUM. A cell lying in several areas counts once for each.
 */
public class SUBTOTAL {

    private SUBTOTAL() {
    }

    /**
     * Returns the aggregate of the function number over the areas of the sheet.
     *
     * @throws FunctionException "#DIV/0!" for the average of no numbers, "#VALUE!" for an
     *         unknown function number
     */
    public static double calculate(Sheet sheet, int functionNo, CellArea[] areas) throws FunctionException {
        double sum = 0;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        int count = 0;
        int countA = 0;
        int lastUsedRow = sheet.getLastRow();
        for (int i = 0; i < areas.length; i++) {
            int lastRow = Math.min(areas[i].getLastRow(), lastUsedRow);
            for (int r = Math.max(areas[i].getFirstRow(), 0); r <= lastRow; r++) {
                Row row = sheet.getRow(r);
                if (row == null || sheet.isRowHidden(r)) {
                    continue;
                }
                for (int c = areas[i].getFirstColumn(); c <= areas[i].getLastColumn(); c++) {
                    Cell cell = row.getCell(c);
                    if (cell == null || cell.isEmpty()) {
                        continue;
                    }
                    countA++;
                    if (cell.isNumber()) {
                        double value = cell.getNumber();
                        count++;
                        sum += value;
                        max = Math.max(max, value);
                        min = Math.min(min, value);
                    }
                }
            }
        }
        switch (functionNo) {
        case 1:
            if (count == 0) {
                throw new FunctionException("#DIV/0!");
            }
            return sum / count;
        case 2:
            return count;
        case 3:
            return countA;
        case 4:
            return count == 0 ? 0 : max;
        case 5:
            return count == 0 ? 0 : min;
        case 9:
            return sum;
        default:
            throw new FunctionException("#VALUE!");
        }
    }
}
