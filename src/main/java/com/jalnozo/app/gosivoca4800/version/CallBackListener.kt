/*
 * Callback that updateCheck runs when no update or notice popup is needed.
 */
package com.jalnozo.app.gosivoca4800.version

interface CallBackListener {
    fun nextProcess()
}
