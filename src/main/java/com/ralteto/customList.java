/*
 * Builds each row of a category list with its name, an example line and a radio image. Only the
 * row whose position matches the one saved in the "position" preferences under "pos" is shown
 * checked. When nothing has been saved, the default of 0 checks the first row.
 */
package com.ralteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class customList extends ArrayAdapter<String> {
    private final Context context;
    private final String[] category;
    private final String[] examples;

    /**
     * examples is read at the same index as category, so it must be at least as long; category
     * sets the row count.
     */
    public customList(Context context, String[] category,String[] examples) {
        super(context, R.layout.categorylist, category);
        this.context = context;
        this.category = category;
        this.examples = examples;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the view passed in is not reused.
        view = inflater.inflate(R.layout.categorylist, null, true);
        TextView textViewcat = (TextView) view.findViewById(R.id.category);
        ImageView imageView=(ImageView)view.findViewById(R.id.imageView5);
        TextView textViewexm  = (TextView) view.findViewById(R.id.example);

        textViewcat.setText(category[position]);
        textViewexm.setText(context.getString(R.string.example)+examples[position]);

        // The saved position is read again for each row, so a newly saved choice shows once the
        // list redraws its rows.
        SharedPreferences prefs = context.getSharedPreferences("position", Context.MODE_PRIVATE);
        int savedPosition= prefs.getInt("pos", 0);
        if(position==savedPosition){
            imageView.setImageResource(R.drawable.ic_radiobutton_checked);
        }else{
            imageView.setImageResource(R.drawable.ic_radiobutton_unchecked);
        }
        return view;
    }
}
