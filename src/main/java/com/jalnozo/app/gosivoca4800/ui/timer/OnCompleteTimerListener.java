package com.jalnozo.app.gosivoca4800.ui.timer;

import com.jalnozo.app.gosivoca4800.ui.progressbar.TimerProgressBar;

/**
 * 진행바가 0이 될 때
 */
public interface OnCompleteTimerListener {
	
	/**
	 * 주어진 시간이 모두 끝난후 처리를 담당하는 메소드
	 */
	void onCompleteTimer(TimerProgressBar progressBar);
	
}
