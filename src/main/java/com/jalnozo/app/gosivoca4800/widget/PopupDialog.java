package com.jalnozo.app.gosivoca4800.widget;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.ui.UIBaseFragActivity;

/**
 * OK, Cancel클릭 시 종료하는 클래스입니다. 주요 변수 설명은 아래의 표를 참고하시기 바랍니다.
 * 
 * 변수 설명 ========== type 호출 타입 <br>
 * (1: msg_word_init 문구<br>
 * 2: msg_init 문구<br>
 * 3: 선택된 단어 삭제 확인 문구)
 * 
 * cnt 선택 단어 개수
 */
public class PopupDialog extends UIBaseFragActivity {
	int type; // 호출 타입
	/**
	 * Read only for type 3.
	 */
	int cnt; // 선택된 수만큼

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

		setContentView(R.layout.dialog_alert);
		setFinishOnTouchOutside(false);

		TextView mainmessage = (TextView) findViewById(R.id.TextView01);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			type = extras.getInt("type");
			switch (type) {
			case 1:
				mainmessage.setText(getResources().getString(
						R.string.msg_word_init));
				break;
			case 2:
				mainmessage.setText(getResources().getString(R.string.msg_init));
				break;
			case 3:
				cnt = extras.getInt("count");
				mainmessage.setText("선택된 " + cnt + "개 단어를 \n 삭제하시겠습니까?");
				break;
			}
		}
	}

	public void setRequestedOrientation(int requestedOrientation) {
		
		// On API level 26 the orientation request is dropped; every other level passes it through.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			super.setRequestedOrientation(requestedOrientation);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 0, 0 turns off the transition animation when leaving.
		overridePendingTransition(0, 0);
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
		// The caller gets RESULT_OK with an empty intent.
		setResult(RESULT_OK, new Intent());
		finish();
		
	}
	
	/**
	 * 
	 * 다이얼로그에서 Cancel버튼 클릭시 호출되는 메소드입니다.
	 * Activity를 종료합니다.
	 * 
	 * @param View
	 *            Cancel 버튼
	 * @return None
	 */
	public void onCancel(View view) {
		
		// No result is set, so the caller receives RESULT_CANCELED.
		finish();
	}
}
