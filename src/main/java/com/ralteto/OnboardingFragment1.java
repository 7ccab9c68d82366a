/*
 * Supplies the first onboarding page by inflating its layout unattached, so the host fragment
 * container can attach it.
 */
package com.ralteto;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OnboardingFragment1 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        final View rootView = inflater.inflate(R.layout.onboarding_screen1, container, false);

        return rootView;
    }
}
