package com.ralteto;

import android.content.Context;

import java.util.List;

/**
 * The favourites list: word rows and native ads, shown and tapped as in the history list. A tap
 * opens HistoryWords on the word's row in the current level's history table, since HistoryWords
 * pages through that table by id.
 */
public class RecyclerViewAdapter extends hRecyclerViewAdapter {

    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
        super(context, recyclerViewItems);
    }
}
