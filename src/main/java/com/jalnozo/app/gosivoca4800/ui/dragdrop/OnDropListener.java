/*
 * Drag-and-drop callbacks: one asks whether a container accepts a drop, the other performs it.
 */
package com.jalnozo.app.gosivoca4800.ui.dragdrop;

import android.view.View;
import android.view.ViewGroup;

/**
 * Drop 이벤트 처리할 Interfcae
 */

public interface OnDropListener {
	public boolean onDropable(final ViewGroup child);
	public boolean onDropView(final ViewGroup child, final View view, final int timeout);
}
