/*
 * Builds one pager page per country, each holding an expandable list of seven fixed course
 * categories. Each category's children are subdivision names read from the subdivision_master
 * table for that page's country. instantiateItem opens the database, runs one query per category,
 * maps each category name to its list and hands the map to an ExpandablelistAdapter. Group clicks
 * toggle expansion and swap the arrow image. Child clicks start university_list with the category
 * and subdivision, then finish the host, so the context must be an Activity. The categories, map,
 * adapter and database fields are overwritten by each page built.
 */
package com.ralteto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class categoryPagerAdapter extends PagerAdapter {

    /**
     * Holds the adapter of the page built last; each page's list keeps its own adapter.
     */
    ExpandablelistAdapter adapter;
    Context context;
    /**
     * One page per entry; each entry is the page's query value, and it is also the page title from
     * position 1 on.
     */
    String[] countries;
    List<String> categories;
    ImageView groupIndicator;

    /**
     * Sets the group order: a group's position in every page's list equals its index here.
     */
    String[] categoryNames = new String[]{"Law", "Engineering", "Commerce", "MBA", "Arts", "Medicine", "Nursing"};

    /**
     * Static, so every instance shares it; each page reopens it and then closes it.
     */
    protected static SQLiteDatabase database;

    HashMap<String, List<String>> subcategoryMap;

    public categoryPagerAdapter(Context context, String[] countries) {
        this.context = context;
        this.countries = countries;
    }

    /**
     * The page count follows the length of countries; an empty array gives no pages.
     */
    @Override
    public int getCount() {
        return countries.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, since instantiateItem returns that view as the page
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        Log.i("country", "" + countries[position]);
        LayoutInflater layoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the page is attached to the container by addView at the end.
        View view = layoutInflater.inflate(R.layout.catpager_item, null, true);

        // The database is opened each time a page is created, not once per adapter, and closed
        // once the page's lists are read.
        database = context.openOrCreateDatabase("datab", Context.MODE_PRIVATE, null);
        ExpandableListView exp = (ExpandableListView) view.findViewById(R.id.listView1);


        // Rebuilt from categoryNames for every page, so every page holds the same seven names in
        // the same order.
        categories = new ArrayList<String>();
        for (String name : categoryNames) {
            categories.add(name);
        }


        List<String> engineering = new ArrayList<String>();
        List<String> law = new ArrayList<>();
        List<String> commerce = new ArrayList<>();
        List<String> arts = new ArrayList<>();
        List<String> medicine = new ArrayList<>();
        List<String> mba = new ArrayList<>();
        List<String> nursing = new ArrayList<>();


        Cursor cursor;
        // The country is passed as a bound argument, and only the category name is written into
        // the SQL. For example, with countries {"A","B","C"}, the page at position 2 matches only
        // rows whose country is 'C'.
        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='Law' AND country =?", new String[]{countries[position]});

        // If no rows match, moveToFirst returns false and the column read throws. The empty catch
        // then leaves the list empty, so the group shows with no children. The same applies to
        // each query below, and each cursor is closed once read.
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                law.add(subcategory);
            } while (cursor.moveToNext());
        } catch (Exception e) {
        }
        cursor.close();

        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='Engineering' AND country =?", new String[]{countries[position]});
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                engineering.add(subcategory);

            } while (cursor.moveToNext());
        } catch (Exception e) {
        }
        cursor.close();

        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='Commerce' AND country =?", new String[]{countries[position]});
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                commerce.add(subcategory);

            } while (cursor.moveToNext());
        } catch (Exception e) {

        }
        cursor.close();

        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='MBA' AND country =?", new String[]{countries[position]});
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                mba.add(subcategory);

            } while (cursor.moveToNext());
        } catch (Exception e) {

        }
        cursor.close();

        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='Arts' AND country =?", new String[]{countries[position]});
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                arts.add(subcategory);

            } while (cursor.moveToNext());
        } catch (Exception e) {

        }
        cursor.close();

        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='Medicine' AND country =?", new String[]{countries[position]});
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                medicine.add(subcategory);

            } while (cursor.moveToNext());
        } catch (Exception e) {

        }
        cursor.close();

        cursor = database.rawQuery("SELECT * FROM subdivision_master where category ='Nursing' AND country =?", new String[]{countries[position]});
        try {
            cursor.moveToFirst();
            do {
                String subcategory = cursor
                        .getString(cursor.getColumnIndex("sub_division"));
                nursing.add(subcategory);
            } while (cursor.moveToNext());
        } catch (Exception e) {
        }
        cursor.close();
        // Closed only after all seven cursors have been read and closed.
        database.close();

        /**********************
         * Create a hash map
         ***********************/

        subcategoryMap = new HashMap<>();

        // Each of the seven names matches exactly one branch, so every group gets a map entry,
        // even when its list is empty.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).equals("Engineering")) {
                subcategoryMap.put(categories.get(i), engineering);

            } else if (categories.get(i).equals("Law")) {
                subcategoryMap.put(categories.get(i), law);
            } else if (categories.get(i).equals("Medicine")) {
                subcategoryMap.put(categories.get(i), medicine);
            } else if (categories.get(i).equals("Arts")) {

                subcategoryMap.put(categories.get(i), arts);
            } else if (categories.get(i).equals("Commerce")) {

                subcategoryMap.put(categories.get(i), commerce);
            } else if (categories.get(i).equals("MBA")) {
                subcategoryMap.put(categories.get(i), mba);
            } else if (categories.get(i).equals("Nursing")) {
                subcategoryMap.put(categories.get(i), nursing);
            }

        }

        // The page's country is passed on together with the names and the map.
        adapter = new ExpandablelistAdapter(context, categories, subcategoryMap, countries[position]);
        exp.setAdapter(adapter);
        // expand  and collapse the group
        exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            boolean expanded = false;
            int lastPosition = -1;

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {

                // Finds the arrow inside the clicked group row, so only that row's image changes.
                groupIndicator = (ImageView) v.findViewById(R.id.help_group_indicator);
                if (parent.isGroupExpanded(position)) {
                    parent.collapseGroup(position);
                    groupIndicator.setImageResource(R.mipmap.ic_downarrow);

                } else {
                    parent.expandGroup(position);
                    groupIndicator.setImageResource(R.mipmap.ic_uparrow);
                }

                // Returning true marks the click as handled, so the list does not toggle the group
                // a second time after the calls above.
                return true;
            }
        });

        exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // open the university list for the clicked sub category
                Intent intent;

                // The child is read from the clicked page's own list adapter, not from the map of
                // the page built last. Indices follow the categoryNames order and the query's rows.
                String sub_category = (String) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                // categories holds the same seven names for every page, so this index matches the
                // clicked group even if another page was built later.
                String category = categories.get(groupPosition);
                intent = new Intent(context, university_list.class);
                intent.putExtra("sub_category", sub_category);
                intent.putExtra("category", category);
                context.startActivity(intent);
                ((Activity)context).finish();
                return false;
            }
        });

        // The same view is returned below as the page key that isViewFromObject compares against.
        container.addView(view);

        return view;
    }

    /**
     * The view removed is the same one returned by instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Position 0 always shows the fixed title "United States", whatever countries[0] holds;
        // every other position shows its own array entry.
        return position == 0 ? "United States" : countries[position];
    }

}
