package com.jalnozo.app.gosivoca4800.widget;

import android.content.Context;
import android.view.View;

/**
 * Wheel 리스너가 받는 뷰. 앱에서 휠을 그리지 않으므로 기본 View 그대로다.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
