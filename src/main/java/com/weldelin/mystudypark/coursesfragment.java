/*
 * Builds a list of class numbers for the syllabus argument and hands it, with the activity's
 * FragmentManager and the syllabus, to classlistAdapter in a vertical list. The syllabus match
 * ignores case, and a name outside the four known ones gives an empty list.
 */
package com.weldelin.mystudypark;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.Adapter.classlistAdapter;

import java.util.ArrayList;

/**
 * Lists the classes of the syllabus passed as "syllabus": kerala 6 to 10, cbse 9 and 10,
 * Aptitude and DIPLOMA the single entry 6.
 */
public class coursesfragment extends Fragment {

    private RecyclerView _rvClasses;
    private FragmentManager fm;
    private String syllabus;
    private ArrayList<Integer> classList = new ArrayList<>();

    public coursesfragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courses, null);
        _rvClasses = (RecyclerView) view.findViewById(R.id.rvClasses);
        fm = getActivity().getFragmentManager();
        if (getArguments() != null) {
            syllabus = getArguments().getString("syllabus");
        }
        // classList is a field that outlives the view, so it is cleared before refilling;
        // otherwise a second onCreateView would show kerala's 6 to 10 twice.
        classList.clear();
        if (syllabus.equalsIgnoreCase("kerala")) {
            // Example: KERALA also matches and gives five rows: 6, 7, 8, 9 and 10.
            for (int i = 6; i <= 10; i++) {
                classList.add(i);
            }
        } else if (syllabus.equalsIgnoreCase("cbse")) {
            classList.add(9);
            classList.add(10);
        } else if (syllabus.equalsIgnoreCase("Aptitude") || syllabus.equalsIgnoreCase("DIPLOMA")) {
            classList.add(6);
        }
        _rvClasses.setLayoutManager(new LinearLayoutManager(getActivity()));
        _rvClasses.setAdapter(new classlistAdapter(getActivity(), fm, classList, syllabus));
        return view;
    }
}
