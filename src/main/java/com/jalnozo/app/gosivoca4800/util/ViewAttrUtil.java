/*
 * Darkens a target view's background while another view is pressed, and restores it on release or
 * cancel; the instance overload finds the target through the held activity.
 */
package com.jalnozo.app.gosivoca4800.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewAttrUtil {

	private Activity activity;

	/**
	 * 
	 * 누르는 동안 대상 뷰의 배경을 어둡게 표시합니다.
	 * 
	 * @param view
	 *            버튼 View
	 * @param id
	 *            배경을 바꿀 뷰의 id
	 * @param parent
	 *            대상 뷰를 찾을 부모 뷰
	 */
	public static void applyDarkPressedState(final View view, final int id,
			final View parent) {
		final View target = parent.findViewById(id);
		// A target without a background gets no listener at all.
		if (target.getBackground() == null)
			return;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					Drawable background = target.getBackground();
					// mutate gives this view its own drawable state, so the filter does not tint
					// other views sharing that drawable.
					Drawable mutate = background.mutate();
					if (mutate != null) {
						background = mutate;
					}
					// MULTIPLY scales each channel by 0x88/0xFF, about 0.53, so white shows as
					// mid-grey.
					background.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {

					target.getBackground().clearColorFilter();

				}
				target.invalidate();
				// Returning false leaves the event unconsumed, so the view's click handling still
				// runs.
				return false;
			}
		});
	}

	public void applyDarkPressedState(final View view, final int id) {
		// The parent passed is the view with this id, so the inner lookup finds that same view.
		applyDarkPressedState(view, id, activity.findViewById(id));
	}

	public ViewAttrUtil(Activity activity) {
		this.activity = activity;
	}
}
