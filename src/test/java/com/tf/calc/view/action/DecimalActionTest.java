/*
 * Checks that stepping changes only the decimals of the number part and keeps grouping, percent
 * and currency signs, that no decimals stay at none, and that fixed builds a pattern from a
 * number's text.
 */
package com.tf.calc.view.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DecimalActionTest {

    @Test
    void decimalPlacesStepInsideTheNumberPartOfThePattern() {
        assertEquals("#,##0", DecimalAction.stepDecimals("#,##0.0", -1));
        assertEquals("#,##0", DecimalAction.stepDecimals("#,##0", -1));
        assertEquals("0.0%", DecimalAction.stepDecimals("0%", 1));
        assertEquals("$#,##0.000", DecimalAction.stepDecimals("$#,##0.00", 1));
        assertEquals("0.0", DecimalAction.fixed("1.23457E20", 1));
        assertEquals("0", DecimalAction.fixed("12", -1));
    }
}
