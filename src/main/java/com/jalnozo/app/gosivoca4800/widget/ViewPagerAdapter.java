package com.jalnozo.app.gosivoca4800.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager Adapter
 * 전달받은 View 리스트로 페이지를 구성한다.
 * 
 * @param <T>    		페이지로 사용할 View 타입
 */
public class ViewPagerAdapter<T extends View> extends PagerAdapter {

	/**
	 * The list is held, not copied. Changes to it need notifyDataSetChanged before the pager sees
	 * them.
	 */
	private List<T> mViewList; // 뷰리스트

	/**
	 * view 리스트를 받아서 세팅해줌
	 * 
	 * @param list
	 *            View 리스트
	 * @return None
	 */

	public ViewPagerAdapter(List<T> list) {
		mViewList = list;
	}

	/**
	 * 지정 position의 뷰를 삭제 mViewList.get(position)에 해당하는 view를 container에서 삭제
	 * 
	 * @param container
	 *            view의 부모
	 * @param position
	 *            뷰 삭제시 위치
	 * @param object
	 *            사용되지 않음
	 * @return None
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removes by position, so the list must still hold the same view at that index when the
		// page is destroyed.
		container.removeView(mViewList.get(position));
	}

	/**
	 * 지정 position의 뷰를 뷰 그룹에 추가
	 * 
	 * @param container
	 *            뷰의 부모
	 * @param position
	 *            추가할 뷰의 위치
	 * @return view 추가한 mViewList.get(position)뷰를 반환
	 */

	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	/**
	 * 뷰 그룹으로 관리되는 전체 view item 개수 반환
	 * 
	 * @return int 전체 아이템수 (mViewList.size()), 리스트가 없으면 0
	 */

	@Override
	public int getCount() {

		// A null list is treated as having no pages.
		if (mViewList == null)
			return 0;

		return mViewList.size();
	}

	/**
	 * 뷰와 객체가 같은 객체인지 확인
	 * 
	 * @param v1
	 * @param object
	 * @return boolean 다른 객체면 false, 같은 객체면 true 반환
	 * 
	 */

	@Override
	public boolean isViewFromObject(View v1, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return v1 == object;
	}
}
