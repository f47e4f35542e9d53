package com.jalnozo.app.gosivoca4800.widget;

/**
 * 휠 데이터 얻기 위한 인터페이스
 * 
 */
public interface WheelAdapter {

	/**
	 * 항목 텍스트의 최대 길이를 가져옵니다.
	 * 
	 * @return int 항목 텍스트의 최대 길이를 반환합니다.
	 */
	int getMaximumLength();

	/**
	 * 아이템 수를 반환합니다.
	 * 
	 * @return 항목 수
	 */
	int getItemsCount();

	/**
	 * 해당 항목의 텍스트를 반환합니다.
	 * 
	 * @param index 항목 번호
	 * @return String 해당 항목의 텍스트
	 */
	String getItem(int index);
}
