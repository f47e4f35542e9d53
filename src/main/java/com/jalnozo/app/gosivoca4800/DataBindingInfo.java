/*
 * Declares a public class in this package that has no declared members at all.
 */
package com.jalnozo.app.gosivoca4800;

public class DataBindingInfo {
}
