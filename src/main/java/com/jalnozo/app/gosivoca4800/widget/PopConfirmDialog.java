package com.jalnozo.app.gosivoca4800.widget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.ui.UIBaseActivity;

/**
 * 
 * OK 클릭 시 종료하는 클래스입니다. <br>
 * 주요 변수 설명은 아래의 표를 참고하시기 바랍니다.<br>
 * 
 * 변수 설명 ========== type 호출 타입 <br>
 * (1: no_data 문구 <br>
 * 2: setting_init 문구 <br>
 * 4: setting_myword_init 문구 <br>
 * 5: myword_error 문구 <br>
 * 6: myword_save 문구 <br>
 * 7: 네트워크 상태 문구 <br>
 * 8: 네트워크 에러 문구)
 * 
 */
public class PopConfirmDialog extends UIBaseActivity {
	int type; // 호출 타입

	/**
	 * override. 종류 : 분기 처리 <br>
	 * type에 따라 다이얼로그 문구가 바뀝니다.
	 * 
	 * @param (Bundle)
	 *            데이터 포함
	 * @return None
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_noalert);
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);

		TextView mainmessage = (TextView) findViewById(R.id.TextView01);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			type = extras.getInt("type");
			// Any unlisted type keeps the text from the layout.
			switch (type) {
			case 1:
				mainmessage.setText(getResources().getString(R.string.no_data));
				break;
			case 2:
				mainmessage.setText(getResources().getString(
						R.string.setting_init));
				break;
			case 4:
				mainmessage.setText(getResources().getString(
						R.string.setting_myword_init));
				break;
			case 5:
				mainmessage.setText(getResources().getString(
						R.string.myword_error));
				break;
			case 6:
				mainmessage
						.setText(getResources().getString(R.string.myword_save));
				break;
			case 7:
				mainmessage.setText(getResources().getString(
						R.string.dialog_network_message));
				break;
			case 8:
				mainmessage.setText(getResources().getString(
						R.string.network_error_message));
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 0, 0 turns off the transition animation when leaving.
		overridePendingTransition(0, 0);
	}
	
	public void setRequestedOrientation(int requestedOrientation) {
		
		// On API level 26 the orientation request is dropped; every other level passes it through.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	/**
	 * 
	 * 다이얼로그에서 OK버튼 클릭시 호출되는 메소드입니다. OK 버튼을 누를 시 결과 값으로 Activity
	 * Result. OK 결과 값을 넘기면서 해당 Activity를 종료합니다.
	 * 
	 * @param View
	 *            OK 버튼
	 * @return None
	 */
	public void onOK(View view) {
		
		// The caller gets RESULT_OK with an empty intent. Any other exit leaves the default
		// cancelled result.
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
