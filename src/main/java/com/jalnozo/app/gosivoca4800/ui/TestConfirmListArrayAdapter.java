/*
 * Binds a list of TestSet results to rows, each showing the English word, the Korean meaning, a
 * correct or incorrect mark and a star toggle, and tracks the checked row positions in minAddWord.
 * getView marks every row whose getCorrectWord is not 3 as incorrect and lists its position.
 * onClick on a star adds or removes that position, and getMinAddWord hands the live list to the
 * caller. A row is listed only after getView has bound it. A per-row layout listener scrolls the
 * parent to reveal spreadLayout when that row is it.
 */
package com.jalnozo.app.gosivoca4800.ui;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnozo.app.gosivoca4800.R;
import com.jalnozo.app.gosivoca4800.db.dataset.TestSet;

import java.util.ArrayList;

//개별 전체 오답자 add
public class TestConfirmListArrayAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private int viewResourceId;
    private ArrayList<TestSet> values;

    private boolean wordHideMode;
    private boolean interpretationHideMode;
    /**
     * One pair of flags per item, rebuilt at the current list size whenever notifyDataSetChanged
     * runs.
     */
    private boolean[][] blindText;

    private LinearLayout spreadLayout;

    private ArrayList<TestSet> addWord = new ArrayList<TestSet>();

    private String TAG = "TestConfirmListArrayAdapter";

    private ArrayList<Integer> arrayWord = new ArrayList<Integer>();
    //***** 체크하여 현재 페이지에 추가할 단어위칫값(position)을 넣는다.------------------------------
    private ArrayList<Integer> minAddWord = new ArrayList<Integer>();
    ImageView star_img;
    int[] correctNum;
    String strCorrectNumArray;
    String CorectNumArray[];

    Display display;
    /**
     * strCorrectNumArray must not be null, since it is split on commas here.
     */
    public TestConfirmListArrayAdapter(Context context, int viewResourceId, ArrayList<TestSet> values, boolean wordHideMode, boolean interpretationHideMode, final String strCorrectNumArray) {
        super();

        this.context = context;
        this.viewResourceId = viewResourceId;
        this.values = values;

        this.wordHideMode = wordHideMode;
        this.interpretationHideMode = interpretationHideMode;

        this.blindText = new boolean[values.size()][2];

        this.strCorrectNumArray = strCorrectNumArray;

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // 문자열에서 , 를 구분자로 해서 배열로 잘라준다.
        CorectNumArray = strCorrectNumArray.split(",");
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //***** 체크하여 현재 페이지에 추가할 단어위칫값(position)을 넘겨준다. ------------------------------
    public ArrayList<Integer> getMinAddWord() {

        // Returns the list the adapter keeps editing, so later binds and star clicks show up in
        // it.
        return minAddWord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OnItemLayoutListener listener;
        final View row;

        // Only freshly inflated rows get a layout listener; a recycled convertView already carries
        // the one added when it was inflated.
        if( convertView == null ) {

            LayoutInflater linflater
                    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = linflater.inflate(viewResourceId, null);

            listener = new OnItemLayoutListener(row, parent);
            row.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        } else {

            row = convertView;
        }

        final TestSet item = values.get(position);
        final TextView text01 = (TextView)row.findViewById(R.id.text01);
        final TextView text03 = (TextView)row.findViewById(R.id.text03);

        //인덱스 태그를 넣어준다
        text01.setTag(position);
        text01.setSelected(false);
        text01.setText(item.getWordEng());

        display.getWidth();
        final ImageView img_ox = row.findViewById(R.id.img_ox);

        text03.setTag(position);
        text03.setSelected(false);
        text03.setText(item.getWordKor());

        final ImageView star_img = row.findViewById(R.id.star_img);
        // The position tag is what onClick and the listing below read to tell which item a star
        // belongs to, so it is set again on every bind.
        star_img.setTag(position);
        star_img.setOnClickListener(this);

        // A value of 3 shows the correct mark and an unchecked star; any other value shows the
        // incorrect mark and a checked star, and lists the row.
        if (item.getCorrectWord() == 3 ) {
            img_ox.setBackgroundResource(R.drawable.img_correct);
            star_img.setBackgroundResource(R.drawable.list_check_off);
            star_img.setSelected(true);
        }else if (item.getCorrectWord() != 3 ) {
            img_ox.setBackgroundResource(R.drawable.img_incorrect);

            star_img.setBackgroundResource(R.drawable.list_check_on);
            star_img.setSelected(false);
            // A row bound again is listed once.
            if (!minAddWord.contains(position)) {
                minAddWord.add((Integer) star_img.getTag());
            }
        }

        // INVISIBLE rather than GONE keeps the text's space, so rows keep the same height in
        // either hide mode.
        if(wordHideMode) {
            text01.setVisibility(View.INVISIBLE);
        } else {
            text01.setVisibility(View.VISIBLE);
        }

        if(interpretationHideMode) {
            text03.setVisibility(View.INVISIBLE);
        } else {
            text03.setVisibility(View.VISIBLE);
        }

        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt before observers are notified, so rows bound afterward use a table sized to
        // values.size().
        blindText = new boolean[values.size()][2];
        super.notifyDataSetChanged();
    }

    class OnItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private Object target;
        private ViewGroup parent;

        public OnItemLayoutListener(Object target, ViewGroup parent) {

            this.target = target;
            this.parent = parent;
        }

        @Override
        public void onGlobalLayout() {


            // Runs on every layout pass of the row's tree, but acts only when a spread layout is
            // set and this row is it.
            if(spreadLayout == null) {
                return;
            }


            if(!target.equals(spreadLayout)) {
                return;
            }

            if(parent instanceof ListView) {

                ListView list = (ListView)parent;

                final int moreBottom
                        = spreadLayout.getTop() + spreadLayout.getHeight() - list.getScrollY(); //변경된 뷰의 아래 위치좌표

// 현재 보이는 영역의 아래 위치좌표보다 크면 셀렉션 한다.
                if(moreBottom > list.getHeight()) {

                    // For a top of 700, a height of 200 and a scrollY of 0, moreBottom is 900.
                    // With a list 800 high, the visible positions are searched and the matching
                    // one is selected.
                    int first = list.getFirstVisiblePosition();
                    int last = list.getLastVisiblePosition();
                    //리스트뷰의 첫번째 뷰부터 마지막 뷰(실제보이는 범위)까지 순회한다.
                    for(int position = first; position <= last; position++) {

                        if(spreadLayout.equals(list.getChildAt(position))) {

                            list.setSelection(position);

                            break;
                        }
                    }
                }
            } else if(parent instanceof ScrollView) {

                final ScrollView scroll = (ScrollView)parent;

                // The parent's top is added, so the bottom is measured in the scroll view's
                // content coordinates.
                int moreTop = ((ViewGroup)spreadLayout.getParent()).getTop();
                int moreBottom
                        = spreadLayout.getTop() + spreadLayout.getHeight() + moreTop;

                final int contentsHeight = moreBottom;

                // Scrolls only when that bottom reaches or passes the visible bottom, which is
                // scrollY plus height.
                if(contentsHeight >= (scroll.getScrollY() + scroll.getHeight())) {

                    // Posted, so the scroll runs after the current layout pass and reads the
                    // scroll position afresh. For example, a contents bottom of 1200, a scrollY of
                    // 300 and a height of 800 give an offset of 100.
                    scroll.post(new Runnable() {

                        @Override
                        public void run() {

                            final int scrollY = scroll.getScrollY();
                            final int height = scroll.getHeight();
                            final int offset = contentsHeight - (scrollY + height);
                            scroll.scrollBy(0, offset);
                        }
                    });
                }
            }
        }
    }




    @Override
    public void onClick(View v) {

        int i;
        // Only the star image reacts. A selected star means unchecked: clicking it checks it and
        // appends its position, while clicking a checked star unchecks it and removes every copy
        // of its position.
        switch (v.getId()){
            case R.id.star_img:
                star_img = (ImageView) v;
                if( star_img.isSelected() )
                {
                    star_img.setSelected(false);
                    star_img.setBackgroundResource(R.drawable.list_check_on);


                    minAddWord.add((Integer) v.getTag());

                } else {
                    star_img.setSelected(true);
                    star_img.setBackgroundResource(R.drawable.list_check_off);
                    final int intRemoveValue = (int) v.getTag();

                    // The i-- re-tests the same index after a removal, because the next element
                    // shifts into it. The int on the left unboxes each Integer, so values are
                    // compared.
                    for(i=0;i<minAddWord.size();i++)
                    {
                        if (intRemoveValue == minAddWord.get(i))
                        {
                            minAddWord.remove(i);
                            i--;
                        }
                    }
                }

                break;
        }

    }
}
