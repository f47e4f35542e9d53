/*
 * Constant integer ids for data-binding variables, with zero reserved for _all.
 */
package com.jalnozo.app.gosivoca4800;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int wantVm = 2;
}
