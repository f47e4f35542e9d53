package com.jalnozo.app.gosivoca4800.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnozo.app.gosivoca4800.R;

/**
 * 퀴즈 화면의 기본 액티비티. 게임 방법 안내 다이얼로그를 띄운다.
 */
public abstract class UIBottomBtnActivity extends UIBaseActivity {

	private AlertDialog guideDialog;

	/**
	 * gameType 13 : OX, 12 : 단어 선택, 7 : 짝 맞추기, 14 : 빈칸 채우기
	 * 안내는 화면이 뜬 뒤(onResume 다음)에 보이므로, 퀴즈는 onResume에서 타이머를 멈추고
	 * 안내를 닫으면 불리는 onFinishGuideDialog에서 다시 시작한다.
	 */
	public void initGuideDialog(int idx, int gameType) {
		int guide;
		switch (gameType) {
			case 13:
				guide = R.string.guide_ox;
				break;
			case 7:
				guide = R.string.guide_pair;
				break;
			case 14:
				guide = R.string.guide_blank;
				break;
			default:
				guide = R.string.guide_word;
				break;
		}
		guideDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.guide_title)
				.setMessage(guide)
				.setPositiveButton(R.string.dialog_ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onFinishGuideDialog();
					}
				})
				.create();
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				guideDialog.show();
			}
		});
	}

	public boolean isShowingGuideDialog() {
		return guideDialog != null && guideDialog.isShowing();
	}

	public void onFinishGuideDialog() {
	}
}
