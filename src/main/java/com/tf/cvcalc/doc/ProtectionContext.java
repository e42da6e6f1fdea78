package com.tf.cvcalc.doc;

/**
 * Something whose cells can be protected: a sheet.
 */
public interface ProtectionContext {

    SheetProtection getProtection();
}
