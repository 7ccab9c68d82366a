/*
 * Shows a three-page onboarding pager with three dot images that mark the current page. The pager
 * adapter builds a new fragment for each position. A page-change listener resets every dot to the
 * hollow image, then fills the dot for the selected page. The first dot is filled directly in
 * onCreate, because the listener only sees page changes made after it is added.
 */
package com.ralteto;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

public class boardingActivity extends FragmentActivity {

    ViewPager viewPager;

    /**
     * Created as a field initializer, so the fragment manager is fetched when the activity object
     * is constructed, before onCreate runs and before the pager exists.
     */
    FragmentStatePagerAdapter pagerAdapter =
            new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public android.support.v4.app.Fragment getItem(int i) {
                    android.support.v4.app.Fragment fragment = new android.support.v4.app.Fragment();
                    // Positions 0, 1 and 2 each get a new instance of their own fragment class, so
                    // the blank fragment made above is always replaced.
                    switch (i) {

                        case 0:
                            fragment = new OnboardingFragment1();
                            break;
                        case 1:
                            fragment = new OnboardingFragment2();
                            break;
                        case 2:
                            fragment = new OnboardingFragment3();
                            break;
                        default:
                            fragment = null;
                            break;
                    }
                    return fragment;
                }

                @Override
                public int getCount() {
                    // Must stay equal to the number of cases in getItem and to the number of dots,
                    // so the pager only asks for positions 0 to 2 and the null default is not
                    // reached.
                    return 3;
                }
            };


    private ImageView firstDot, secondDot, thirdDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding);
        viewPager = (ViewPager) findViewById(R.id.pager);

        firstDot = (ImageView) findViewById(R.id.btn1);
        secondDot = (ImageView) findViewById(R.id.btn2);
        thirdDot = (ImageView) findViewById(R.id.btn3);

        viewPager.setAdapter(pagerAdapter);


        // The page listener is added only after this call, so no onPageSelected fires for page 0.
        // fillFirstDot fills the first dot by hand instead.
        viewPager.setCurrentItem(0);
        fillFirstDot();

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All three dots are reset first so the dot of the page just left does not stay
                // filled. For example, moving from page 0 to page 1 clears the first dot, then
                // fillDot(1) fills the second.
                firstDot.setImageResource(R.drawable.holo_circle);
                secondDot.setImageResource(R.drawable.holo_circle);
                thirdDot.setImageResource(R.drawable.holo_circle);
                fillDot(position);
            }
        });
    }


    /**
     * Fills only the dot for the given page; a position outside 0 to 2 leaves every dot as it is.
     */
    private void fillDot(int position) {
        switch (position) {
            case 0:
                firstDot.setImageResource(R.drawable.fill_circle);
                break;
            case 1:
                secondDot.setImageResource(R.drawable.fill_circle);
                break;
            case 2:
                thirdDot.setImageResource(R.drawable.fill_circle);
                break;
        }
    }

    private void fillFirstDot() {
        firstDot.setImageResource(R.drawable.fill_circle);
    }


}
