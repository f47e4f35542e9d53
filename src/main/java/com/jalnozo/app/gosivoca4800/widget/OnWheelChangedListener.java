package com.jalnozo.app.gosivoca4800.widget;

/**
 * 휠이 변경될 때 다시 호출될 인터페이스.
 * 
 */
public interface OnWheelChangedListener {

 /**
  * 
  * 휠이 변화할 때 호출됩니다.
  * 
  * @param wheel
  * @param oldValue
  *            이전 상태의 휠 값
  * @param newValue
  *            다음 상태의 휠 값
  * @return None
  */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
