/*
 * Backs a grid of day cells whose count is the length of the data array; its values are not read.
 * Each cell is labelled from its position, so position 0 shows "DAY 01". A click toggles that
 * position in mSelected, refusing a new one once five are held, redraws the cell and then calls
 * the listener. After that the screen can read getSelectCount and SelectItem.
 */
package com.jalnozo.app.gosivoca4800.widget.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.gosivoca4800.R;

import java.util.ArrayList;

/**
 * Day 선택 그리드 어댑터. 칸을 누르면 선택이 바뀌고, 최대 5개까지 선택된다.
 */
public class DaySel_Part3Adapter extends RecyclerView.Adapter<DaySel_Part3Adapter.ViewHolder> {

    public interface OnListItemSelectedInterface {
        void onItemSelected(View v, int position);
    }

    private Context mContext;
    private int[] mData;
    private OnListItemSelectedInterface mListener;
    /**
     * 선택된 칸의 위치(0부터). 키가 오름차순이라 SelectItem도 Day 순서가 된다.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();

    public DaySel_Part3Adapter(Context context, int[] data, OnListItemSelectedInterface listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_day_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // get returns false for a position never selected, so a fresh cell is white with blue
        // text; a selected one swaps the two colors.
        boolean selected = mSelected.get(position);
        TextView txtDay = (TextView) holder.itemView;
        // %02d pads to two digits: position 8 gives "DAY 09", position 11 gives "DAY 12".
        txtDay.setText(String.format("DAY %02d", position + 1));
        txtDay.setBackgroundResource(selected ? R.color.blue_day : R.color.white);
        txtDay.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.blue_day));
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    public int getSelectCount() {
        // Deselecting deletes the key instead of storing false, so the size is exactly the number
        // of selected cells.
        return mSelected.size();
    }

    /**
     * 선택된 Day 번호(1부터)
     */
    public ArrayList<Integer> SelectItem() {
        ArrayList<Integer> days = new ArrayList<Integer>();
        for (int i = 0; i < mSelected.size(); i++) {
            // Example: cells clicked at positions 4 then 0 give sorted keys 0 and 4, returned as
            // days 1 and 5.
            days.add(mSelected.keyAt(i) + 1);
        }
        return days;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * 이미 5개가 선택되었으면 새 칸은 선택되지 않고, 리스너만 불려 화면이 안내를 다시 띄운다.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mSelected.get(position)) {
                mSelected.delete(position);
            } else if (mSelected.size() < 5) {
                mSelected.put(position, true);
            }
            notifyItemChanged(position);
            mListener.onItemSelected(v, position);
        }
    }
}
