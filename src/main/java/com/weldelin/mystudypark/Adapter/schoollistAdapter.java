/*
 * Shows chapter titles as a numbered RecyclerView list and routes row taps by position. A tap on
 * the first row opens a selectionfragment in the maincontainer, passing chapter details in a
 * Bundle. A tap on any other row goes to the chapterclick listener set through
 * setchapterclicklistener. Row numbers are 1-based and are read back from the number TextView when
 * a tap is handled. A Realm instance is taken from RealmController when the adapter is
 * constructed.
 */
package com.weldelin.mystudypark.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.selectionfragment;
import com.weldelin.mystudypark.utils.RealmController;

import io.realm.Realm;

import java.util.ArrayList;

public class schoollistAdapter extends RecyclerView.Adapter<schoollistAdapter.MyViewHolder> {

    private final FragmentManager manager;
    private final ArrayList<String> listChapters;
    private final Activity context;
    private final int classValue;
    private final String syllabus;
    private Validity class_validity;
    private final Realm realm;
    private chapterclick chapterListener;

    /**
     * Callback for taps on rows after the first: it gets the zero-based position, the chapter
     * title and the 1-based number as it is shown, for example 2, the chapter at index 2 and "3".
     */
    public interface chapterclick {
        void clicked(int pos, String chapter, String chapterno);
    }

    /**
     * If no listener is set, taps on every row except the first do nothing, because
     * onBindViewHolder checks for null before calling.
     */
    public void setchapterclicklistener(chapterclick chapterListenerObj) {
        chapterListener = chapterListenerObj;
    }

    /**
     * The list passed in is kept by reference, so item count and titles follow any later changes
     * to it, but the adapter is not notified of those changes.
     */
    public schoollistAdapter(Activity context, FragmentManager manager, ArrayList<String> engchapters, int classVal, String syllabus) {
        this.manager = manager;
        this.listChapters = engchapters;
        this.context = context;
        this.classValue = classVal;
        this.syllabus = syllabus;
        realm = RealmController.with(context).getRealm();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView _txtvNumber;
        private final TextView _txtvTopic;
        private final LinearLayout _llContainer;

        public MyViewHolder(View v) {
            super(v);
            _txtvNumber = v.findViewById(R.id.txtvNumber);
            _txtvTopic = v.findViewById(R.id.txtvTopic);
            _llContainer = v.findViewById(R.id.llcontainer);

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chapters_new_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder._txtvTopic.setText(listChapters.get(position));
        // Concatenating with an empty string turns the int into text; passing a bare int to
        // setText would be read as a string resource id. Position 0 shows "1" and position 4 shows
        // "5".
        holder._txtvNumber.setText("" + (position + 1));
        // The listener is set again on every bind, so a recycled holder acts on the position it
        // was last bound to rather than an earlier one.
        holder._llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first chapter navigates directly from the adapter; every other row is
                // handed to the external listener.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("classValue", classValue);
                    bundle.putString("Chapter", listChapters.get(position));
                    bundle.putString("syllabus", syllabus);
                    // The chapter number is taken from the TextView, so it equals position + 1 as
                    // text, which is "1" in this branch.
                    bundle.putString("chapterno", holder._txtvNumber.getText().toString());
                    selectionfragment selectionfragment = new selectionfragment();
                    selectionfragment.setArguments(bundle);
                    // Adding the transaction to the back stack lets the back button return from
                    // the selection screen to this list.
                    manager.beginTransaction().replace(R.id.maincontainer, selectionfragment).addToBackStack(null).commit();
                } else {
                    if (chapterListener != null)
                        chapterListener.clicked(position, listChapters.get(position),holder._txtvNumber.getText().toString());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per chapter title; an empty list shows no rows.
        return listChapters.size();
    }

}
