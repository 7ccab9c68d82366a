/*
 * Pages an array of university names for a ViewPager, each page an inflated university_page
 * showing one name. The page view itself serves as the key object, which instantiateItem adds to
 * the container and destroyItem later removes.
 */
package com.ralteto;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page per university name, titled with that name for the tabs. setCount limits how many of
 * the names are paged; until it is called every name is.
 */
public class universityPagerAdapter extends PagerAdapter {

    Context context;
    String[] names;
    int count;

    public universityPagerAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
        // count must stay at or below names.length, since instantiateItem and getPageTitle index
        // names directly.
        this.count = names.length;
    }

    /**
     * The pager notices a changed count only after notifyDataSetChanged, which this method does
     * not call.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough to match
        // them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.university_page, container, false);
        TextView name = (TextView) view.findViewById(R.id.university_page_name);
        name.setText(names[position]);
        // The page must be added here, because PagerAdapter leaves adding to the adapter.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names[position];
    }
}
