/*
 * Supplies the last onboarding page, whose button ends onboarding and moves on to ChooseCategory.
 */
package com.ralteto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class OnboardingFragment3 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.onboarding_screen3, container, false);
        // The layout must contain a Button with id go, or the cast and the listener setup fail.
        Button go=(Button)rootView.findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves onboarding_complete as true in my_preferences before leaving, so the flag
                // is written even though the host activity is finished right after.
                getActivity().getSharedPreferences("my_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("onboarding_complete", true)
                        .apply();
                Intent gomain = new Intent(getActivity(), ChooseCategory.class);
                startActivity(gomain);
                // Finishing the host activity removes the onboarding pages from the back stack, so
                // Back from ChooseCategory does not return here.
                getActivity().finish();

            }
        });
        return rootView;
    }
}
