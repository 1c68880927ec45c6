/*
 * Builds the terms view anew on each onCreateView call; the agree button is shown and wired only
 * in the created case, and otherwise keeps whatever visibility the layout gives it.
 */
package com.weldelin.mystudypark;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Shows the group contest terms. Opened with "key" = "created", it also shows the agree button,
 * which leads to CreateGroupFragment.
 */
public class TermsandConditionFragment extends Fragment {

    private Button btnAgree;

    public TermsandConditionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, null);
        btnAgree = (Button) view.findViewById(R.id.btnAgree);
        // Comparing from the literal side means missing arguments or a missing key leave the
        // button alone instead of failing.
        if (getArguments() != null && "created".equals(getArguments().getString("key"))) {
            btnAgree.setVisibility(View.VISIBLE);
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding the swap to the back stack lets Back return to the terms from the
                    // group form.
                    getFragmentManager().beginTransaction().replace(R.id.maincontainer, new CreateGroupFragment()).addToBackStack("").commit();
                }
            });
        }
        return view;
    }
}
