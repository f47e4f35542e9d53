package com.jalnozo.app.gosivoca4800.ui.timer;

import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;

/**
 * 시간 변화가 생길때마다 처리를 담당하는 메소드
 * 
 */
public interface OnChangeTimerListener {

	/**
	 * 진행값이 1 변할 때마다(10 ms마다) 처리를 담당하는 메소드
	 * 
	 * @param progressBar	진행값이 변한 진행바
	 */
    void onChangeTimer(TimerProgressBar progressBar);
}
