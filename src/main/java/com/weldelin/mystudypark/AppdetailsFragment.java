/*
 * Shows the about-app screen. Its OK button moves on to the syllabus selection screen.
 */
package com.weldelin.mystudypark;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

/**
 * A simple {@link Fragment} subclass.
 */
public class AppdetailsFragment extends Fragment {

    private WebView wvContent;
    private WebSettings webSettings;
    private Button btnOk;

    /**
     * The layout is inflated with a null parent, so layout parameters from container are not
     * applied to its root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_aboutapp, null);

        btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace swaps whatever is in maincontainer for a new syllabusselectionfragment.
                // addToBackStack(null) lets Back return to this about screen.
                getFragmentManager().beginTransaction().replace(
                        R.id.maincontainer,
                        new syllabusselectionfragment()).addToBackStack(null).commit();
            }
        });

        return view;
    }
}
