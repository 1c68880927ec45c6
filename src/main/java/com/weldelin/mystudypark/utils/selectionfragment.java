/*
 * Fragment whose view is the fragment_selection layout inflated with no parent, so the root's
 * layout_ attributes are not applied to it.
 */
package com.weldelin.mystudypark.utils;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldelin.mystudypark.R;

public class selectionfragment extends Fragment{

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_selection,null);
    }
}
