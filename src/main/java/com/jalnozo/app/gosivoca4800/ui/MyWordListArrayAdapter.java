/*
 * Feeds a list of saved MyWord entries, one row each, showing the day number, word_eng and
 * word_kor. It applies display modes that hide the word, hide the meaning, or show a delete icon.
 * blindText keeps a per-row flag for each of the two text views so a selected text turns
 * transparent; it is sized from the list and rebuilt by notifyDataSetChanged. Deleting a row
 * removes the entry through DatabaseManager, reloads the list, and calls back to MyWordActivity
 * when nothing is left, while a layout listener on each row can scroll the expanded row,
 * spreadLayout, into view.
 */
package com.jalnozo.app.gosivoca4800.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.MyWord.MyWordActivity;
import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.DatabaseManager;
import com.jalnozo.app.gosivoca4800.db.dataset.MyWord;

import java.util.ArrayList;

public class MyWordListArrayAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private ArrayList<MyWord> values;
	private int viewResourceId;
	private LinearLayout spreadLayout;
	/**
	 * Position of the expanded row in the list, -1 when none; it is cleared together with
	 * spreadLayout.
	 */
	private int spreadIndex = -1;
	private String TAG = MyWordListArrayAdapter.class.getSimpleName();


	private boolean wordHideMode;
	private boolean interpretationHideMode;
	private boolean editMode;
	private boolean searchMode;
	private boolean titleMode;

	/**
	 * One entry per list row: column 0 is the word's hidden flag and column 1 the meaning's. Its
	 * length must match values, because getView indexes it by position.
	 */
	private boolean blindText[][] ;

	private LinearLayout linear_day;

	MyWordActivity _Activity;


	public MyWordListArrayAdapter(Context context, int viewResourceId, ArrayList<MyWord> values,
			boolean wordHideMode, boolean interpretationHideMode, boolean editMode, boolean searchMode, boolean titleMode) {
		this.context = context;
		this.viewResourceId = viewResourceId;
		this.values = values;
		this.wordHideMode = wordHideMode;
		this.interpretationHideMode = interpretationHideMode;
		this.editMode = editMode;
		this.searchMode = searchMode;
		this.titleMode = titleMode;
		blindText = new boolean[values.size()][2] ;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

    /**
     * blindText is not resized here, so callers must follow with notifyDataSetChanged. If the new
     * list is longer, getView would index past the old array and throw.
     */
    public void setChangeMode(ArrayList<MyWord> values, boolean wordHideMode, boolean interpretationHideMode, boolean editMode,
							  boolean searchMode, boolean titleMode ) {
        this.values = values ;
        this.wordHideMode = wordHideMode;
        this.interpretationHideMode = interpretationHideMode;
        this.editMode = editMode;
		this.searchMode = searchMode;
		this.titleMode = titleMode;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(viewResourceId, null);

			// Added only when a row is inflated, so a recycled row keeps its single listener
			// instead of gaining another on every bind.
			OnItemLayoutListener layoutListener = new OnItemLayoutListener(vi,parent);
			vi.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		vi.setTag(position);

		MyWord cur = values.get(position);

		int curChapter = cur.getChapter();
		int curStage = cur.getStage();

		int lastChapter = -1;
		int lastStage = -1;
		if(position > 0){
			MyWord last = values.get(position - 1);
			lastStage = last.getStage();
			lastChapter = last.getChapter();
		}

		int[][] states = new int[][] {
			    new int[] { android.R.attr.state_selected }, // enabled
			    new int[] { -android.R.attr.state_selected }, // disabled
			};

		TextView raw_text1 = (TextView) vi.findViewById(R.id.text01);
		TextView text00 = (TextView) vi.findViewById(R.id.text00);
		TextView text_day = (TextView) vi.findViewById(R.id.textday);
		linear_day = (LinearLayout) vi.findViewById(R.id.linear_day);


		raw_text1.setTag(position);
		// Cleared first so getCurrentTextColor below returns the normal color. On a recycled row
		// left selected it would return transparent, and that text could never reappear.
		raw_text1.setSelected(false);
		text00.setText("DAY");
		// Zero-pads to two digits, e.g. day 7 shows as "07" and day 12 as "12".
		text_day.setText(String.format("%02d",cur.getDay()));
		raw_text1.setText(cur.getWordEng());
		// The selected state maps to transparent, hiding the text while keeping its space and
		// click target; the unselected state keeps the color just read.
		raw_text1.setTextColor( new ColorStateList(
				new int[][] {
						new int[] { android.R.attr.state_selected }, // enabled
						new int[] { -android.R.attr.state_selected }, // unchecked
				},
				new int[] {
						Color.TRANSPARENT,
						raw_text1.getCurrentTextColor()

				} ));
		raw_text1.setOnClickListener(this);
		raw_text1.setSelected(blindText[position][0]);

		TextView raw_text3 = (TextView) vi.findViewById(R.id.text03);
		raw_text3.setTag(position);
		raw_text3.setSelected(false);
		raw_text3.setText(cur.getWordKor());
		raw_text3.setTextColor( new ColorStateList(
				new int[][] {
						new int[] { android.R.attr.state_selected }, // enabled
						new int[] { -android.R.attr.state_selected }, // unchecked
				},
				new int[] {
						Color.TRANSPARENT,
						raw_text3.getCurrentTextColor()

				} ));
		raw_text3.setOnClickListener(this);
		raw_text3.setSelected(blindText[position][1]);


		ImageView del_img = (ImageView) vi.findViewById(R.id.del_img);
		del_img.setVisibility(View.GONE);
		// The entry itself is stored as the tag so onClick can delete it without looking up a
		// position.
		del_img.setTag(cur);
		del_img.setOnClickListener(this);
        //별
        ImageView star_img = (ImageView) vi.findViewById(R.id.star_img);
        star_img.setVisibility(View.GONE);

        //ox
		ImageView ox_img = (ImageView) vi.findViewById(R.id.img_ox);
		ox_img.setVisibility(View.GONE);

		// INVISIBLE rather than GONE keeps the row's layout the same whether or not the word is
		// shown.
		if (wordHideMode) {
			raw_text1.setVisibility(View.INVISIBLE);
		} else {
			raw_text1.setVisibility(View.VISIBLE);
		}
		if (editMode) {
 			del_img.setVisibility(View.VISIBLE);
			linear_day.setVisibility(View.GONE);
		} else {
			del_img.setVisibility(View.GONE);
			linear_day.setVisibility(View.VISIBLE);
		}
		if(interpretationHideMode) {
			raw_text3.setVisibility(View.INVISIBLE);
		} else {
			raw_text3.setVisibility(View.VISIBLE);
		}


		// A false titleMode overrides editMode, so the delete icon appears only when both are
		// true.
		if(!titleMode) {
			del_img.setVisibility(View.GONE);
		}

		return vi;

	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilt before super so every bind after a size change indexes an array of the new
		// length. This also clears all hidden flags and the expanded row.
		blindText = new boolean[values.size()][2] ;
		spreadLayout = null;
		spreadIndex = -1;
		super.notifyDataSetChanged();
	}

	/**
	 * Must be called before a delete can empty the list, since onClick calls setFinishButton on
	 * this reference.
	 */
	public void setResources(MyWordActivity mContext) {
		_Activity = mContext;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.del_img) {
			MyWord curObj = (MyWord) v.getTag();
			DatabaseManager db =  ((DatabaseManager)context.getApplicationContext());
			db.openContentDB();
			// Entries are matched by stage, chapter and no, not by list position.
			db.setDelMyWord(curObj.getStage(),curObj.getChapter(),curObj.getNo());
			// The adapter then shows the full list from queryAllMyWordList, replacing whatever
			// list was passed in.
			values = db.queryAllMyWordList();
			db.closeContentsDB();
			notifyDataSetChanged();
			if (values.size() == 0) {
				_Activity.setFinishButton();
			}
		}
	}

	class OnItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private Object target;
		private ViewGroup parent;

		public OnItemLayoutListener(Object target,ViewGroup parent) {
			this.target = target;
			this.parent = parent;
		}

		@Override
		public void onGlobalLayout() {
			// Acts only for the row view that equals spreadLayout; the listener on every other row
			// returns at once.
			if(spreadLayout != null && target.equals(spreadLayout))
			{
				if(parent instanceof ListView)
				{
					ListView list = (ListView)parent;
					// ListView와 LinearLayout간의 Heigth값의 총 합계값 구하기
					int position = list.getScrollY() + list.getHeight();
					// Example: with scrollY 0 and a list height of 800, a row whose top is 700 and
					// height is 200 gives itemBottom 900, which passes 800.
					// setSelectionFromTop(spreadIndex, 600) then puts the row's top at 600 and its
					// bottom at the list's lower edge.
					int itemBottom = spreadLayout.getTop() + spreadLayout.getHeight();
					if((itemBottom - position) > 0)
					{
						// 펼친 항목이 ListView 아래쪽에 맞도록 위치 조정
						int setHeight = list.getHeight() - spreadLayout.getHeight();
						list.setSelectionFromTop(spreadIndex, setHeight);
					}
				}
				else if(parent instanceof ScrollView)
				{
					ScrollView scroll = (ScrollView)parent;
					// spreadLayout's top is relative to its own parent, so that parent's top is
					// added to get the row's offset inside the scroll content.
					int parentTop = ((ViewGroup)spreadLayout.getParent()).getTop();
					int itemBottom = spreadLayout.getTop() + spreadLayout.getHeight() + parentTop;
					if(itemBottom >= (scroll.getScrollY() + scroll.getHeight()))
					{
						// Posted so the scroll runs after the current layout pass; e.g. itemBottom
						// 1200 with scrollY 300 and height 800 scrolls by 100.
						scroll.post(new Runnable() {
							@Override
							public void run() {
								scroll.scrollBy(0, itemBottom - (scroll.getScrollY() + scroll.getHeight()));
							}

						});
					}
				}
			}
		}

	}
}
