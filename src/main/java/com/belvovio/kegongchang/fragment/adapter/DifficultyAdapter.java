/*
 * Feeds a list of Difficulty entries to an Android list, showing each entry's title and its level
 * as a star rating.
 */
package com.belvovio.kegongchang.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvovio.kegongchang.R;
import com.belvovio.kegongchang.entity.course.Difficulty;

import java.util.List;

//难度adapter
public class DifficultyAdapter extends BaseAdapter{
    /**
     * Reassigned on every getView call, so it only ever holds the rating bar of the most recently
     * built row.
     */
    RatingBar room_ratingbar;
    private Context context;
    List<Difficulty> difficultyList;

    public DifficultyAdapter(List<Difficulty> difficultyList,Context context){
        this.context = context;
        this.difficultyList = difficultyList;
    }

    @Override
    public int getCount() {
        return difficultyList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        view = View.inflate(context, R.layout.item_diff_list,null);
        TextView tv_diff_text = view.findViewById(R.id.tv_diff_text);
        room_ratingbar = view.findViewById(R.id.room_ratingbar);
        // The level is stored as text and parsed here, so "3" shows three stars and a non-numeric
        // level throws NumberFormatException.
        room_ratingbar.setRating(Float.parseFloat(difficultyList.get(i).getLevel()));
        tv_diff_text.setText(difficultyList.get(i).getTitle());
        return view;
    }
}
