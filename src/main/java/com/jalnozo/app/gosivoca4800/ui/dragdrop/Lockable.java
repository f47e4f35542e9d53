/*
 * Contract for a view whose scrolling can be switched on and off, with a scroll-position callback.
 */
package com.jalnozo.app.gosivoca4800.ui.dragdrop;

/**
 * Declaration Lockable Interface
 */
public interface Lockable {
	public boolean isScrollable();
	public void setScrollable(boolean b);
	
	public interface OnScrollChangedListener {
		public void onScrollChanged(int t, int oldt, int maxt);
	}
}
