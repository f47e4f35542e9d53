package com.jalnozo.app.gosivoca4800.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.jalnozo.app.gosivoca4800.R;

/**
 * 접근 방식 선택 다이얼로그
 */
public class HackersDialogAccess extends BaseSimpleDialog {

	private Context mContext;
	private ExoDialogListener mListener;

	public interface ExoDialogListener {
		void onAccess();

		void onConfirm();
	}

	/**
	 * 생성자입니다.
	 * 
	 * @param c
	 *            parent Context
	 * @param l
	 *            다이얼로그 인터페이스 이벤트
	 * @return none
	 */
	public HackersDialogAccess(Context c, ExoDialogListener l) {
		super(c);
		mContext = c;
		mListener = l;
	}

	/**
	 * override. 종류 : 다이얼로그 생성 방식, 레이아웃 등을 setting 합니다.
	 * 
	 * @param (Bundle)
	 *            instance 상태의 데이터를 가집니다.
	 * @return none
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupDialog must run before initUi, because the buttons are looked up in the content
		// view it sets.
		setupDialog();
		initUi();
	}

	/**
	 * setup dialog layout
	 */
	private void setupDialog() {
		View v = getLayoutInflater().inflate(R.layout.dialog_access, null);
		// Must precede setContentView; the platform throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// Neither back nor an outside touch closes it, so it ends only through one of the two
		// buttons, and each button notifies the listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private void initUi() {
		ImageButton confirm = (ImageButton) findViewById(R.id.dialog_confirm);
		((ImageButton) findViewById(R.id.direct_access_btn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mListener.onAccess();
						dismiss();
					}
				});
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.onConfirm();
				dismiss();
			}
		});
		// Only the confirm button gets the pressed alpha effect.
		confirm.setOnTouchListener(OTL);
	}
}
