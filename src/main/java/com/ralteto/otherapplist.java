/*
 * Supplies the rows of the OtherApps list. The ArrayAdapter base holds only names, which fixes the
 * row count. The overridden getView builds each row by hand, filling it from all three arrays at
 * the row's position.
 */
package com.ralteto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of OtherApps: each app's icon, title and name. names, titles and icons are read at the
 * same position; names sets the row count.
 */
public class otherapplist extends ArrayAdapter<String> {
    private final Context context;
    private final String[] names;
    private final String[] titles;
    private final int[] icons;

    public otherapplist(Context context, String[] names, String[] titles, int[] icons) {
        // Passing names to the base makes getCount return names.length, so titles and icons must
        // be at least as long, or getView indexes past their ends.
        super(context, R.layout.appslayout, names);
        this.context = context;
        this.names = names;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing the passed view. With a null root
        // the attach flag has no effect, so the row comes back unattached.
        view = inflater.inflate(R.layout.appslayout, null, true);
        ImageView imageView = (ImageView) view.findViewById(R.id.app_icon);
        TextView textViewTitle = (TextView) view.findViewById(R.id.app_title);
        TextView textViewName = (TextView) view.findViewById(R.id.app_name);

        imageView.setImageResource(icons[position]);
        textViewTitle.setText(titles[position]);
        textViewName.setText(names[position]);
        return view;
    }
}
