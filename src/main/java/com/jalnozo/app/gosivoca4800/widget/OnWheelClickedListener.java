package com.jalnozo.app.gosivoca4800.widget;

/**
 * 휠 이벤트(휠을 클릭했을떄)
 * 
 */
public interface OnWheelClickedListener {
	/**
	 * 휠이 클릭 되었을때 호출됩니다.
	 * 
	 * @param wheel
	 * @param itemIndex
	 * @return None
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
