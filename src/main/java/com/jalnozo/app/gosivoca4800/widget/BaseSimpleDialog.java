package com.jalnozo.app.gosivoca4800.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class BaseSimpleDialog extends Dialog {

	/**
	 * 
	 * 생성자입니다.
	 * 
	 * @param ctx
	 *            참조 컨택스트
	 * @return None
	 */
	public BaseSimpleDialog(Context ctx) {
		super(ctx);
	}

	/**
	 * override. 포커스를 얻으면 시스템 UI 표시 플래그를 설정합니다.
	 * 
	 * @param hasFocus
	 * @return None
	 * 
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The flags are applied again every time the dialog regains focus.
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	/**
	 * 손을 떼면 버튼 알파 값 255 <br>
	 * 그 외의 터치 동작에서는 버튼 알파 값 200
	 */
	protected View.OnTouchListener OTL = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Any action other than UP, including MOVE and CANCEL, keeps alpha at 200.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				((ImageButton) v).getDrawable().setAlpha(255);
			} else {
				((ImageButton) v).getDrawable().setAlpha(200);
			}
			// Returning false leaves the event to the click listener.
			return false;
		}
	};
}
