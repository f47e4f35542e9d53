package com.jalnozo.app.gosivoca4800.widget;

/**
 * Wheel 스크롤시 이벤트 발생 리스너
 */
public interface OnWheelScrollListener {
	/**
	 * 스크롤 시작시 호출 됩니다
	 * 
	 * @param wheel
	 * @return None
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 스크롤 종료시 호출 됩니다.
	 * 
	 * @param wheel
	 * @return None
	 */
	void onScrollingFinished(WheelView wheel);
}
