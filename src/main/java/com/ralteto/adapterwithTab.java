package com.ralteto;

import android.content.Context;

/**
 * The offline pager of university_details: one page per name, all of them, titled for the tabs.
 */
public class adapterwithTab extends universityPagerAdapter {

    public adapterwithTab(Context context, String[] names) {
        super(context, names);
    }
}
