/*
 * Shows each string of a list as one row inflated from list_layout and passes the text of a tapped
 * row to a countrystatedialog. The adapter keeps the caller's list object itself, not a copy, so
 * later edits to it show once the caller notifies the adapter. setcountrystatedialog has to run
 * before the first tap, because each click calls catebasicval directly.
 */
package com.weldelin.mystudypark.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;

import java.util.ArrayList;

/**
 * Lists plain strings (the countries). A tap reports the string to the registered listener.
 */
public class CountryStateAdapter extends RecyclerView.Adapter<CountryStateAdapter.ViewHolder> {

    private ArrayList<String> names;
    /**
     * Null until setcountrystatedialog stores a listener; being public, it can also be assigned
     * directly.
     */
    public countrystatedialog catebasicval;

    public CountryStateAdapter(ArrayList<String> listvalues) {
        names = listvalues;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;

        public ViewHolder(View itemView) {
            super(itemView);

            this.textViewName = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }

    @Override
    public CountryStateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout, parent, false);

        CountryStateAdapter.ViewHolder viewHolder = new CountryStateAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CountryStateAdapter.ViewHolder holder, final int position) {

        holder.textViewName.setText(names.get(position));
        // Setting the listener on every bind replaces the one left by the row a recycled holder
        // showed before, so a tap reports this row's text.
        holder.textViewName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                catebasicval.categorybasic(names.get(position));

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so rows added to the shared list appear only
        // after the adapter is notified.
        return names.size();
    }

    public interface countrystatedialog {
        void categorybasic(String string);
    }

    public void setcountrystatedialog(countrystatedialog listen){
        catebasicval =  listen;
    }

}
