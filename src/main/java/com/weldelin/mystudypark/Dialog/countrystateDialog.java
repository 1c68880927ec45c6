/*
 * Dialog that lists the strings passed as the "countrystate" argument and returns the one the user
 * taps. A CountryStateAdapter displays the list and reports a tap to an inline callback. That
 * callback forwards the tapped text with the "type" argument to the countrystateinfodialog
 * receiver and then dismisses the dialog. The receiver must be set through setcountrystateInfo
 * before a row is tapped, because it is called without a null check.
 */
package com.weldelin.mystudypark.Dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.Adapter.CountryStateAdapter;
import com.weldelin.mystudypark.Adapter.PaymentAdapter;
import com.weldelin.mystudypark.Adapter.PaymentclassAdapter;
import com.weldelin.mystudypark.Adapter.PaymentdurationAdapter;
import com.weldelin.mystudypark.R;

import java.util.ArrayList;

public class countrystateDialog extends DialogFragment {

    private RecyclerView rvShops;
    private String key, type;
    private int pos;
    private ArrayList<String> countrystate;

    private TextView tvTitle;
    private PaymentclassAdapter.paymentclassratedialog paymentclassObj;
    private PaymentAdapter.paymentratedialog paymentratedialogObj;
    private PaymentdurationAdapter.paymentdurationratedialog paymentdurationObj;
    private CountryStateAdapter.countrystatedialog countrystatedialog;

    public countrystateinfodialog countrystateinfodialog;

    /**
     * Stores the receiver that the tap callback calls; it must be set before the user selects a
     * row.
     */
    public void setcountrystateInfo(countrystateinfodialog basic) {
        countrystateinfodialog = basic;
    }

    public countrystateDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        tvTitle = view.findViewById(R.id.tvTitle);
        rvShops = view.findViewById(R.id.rvShops);
        rvShops.setHasFixedSize(true);
        rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));

        countrystatedialog = new CountryStateAdapter.countrystatedialog() {
            @Override
            public void categorybasic(String text) {
                // The selected string goes in the first parameter and the "type" argument in the
                // second.
                countrystateinfodialog.countrystateinfo(text, type);
                dismiss();

            }
        };

        // Without arguments, neither the title nor the adapter is set.
        if (getArguments() != null) {
            Bundle mArgs = getArguments();
            // The title is "Country" for any type value.
            tvTitle.setText("Country");
            type = mArgs.getString("type");
            countrystate = mArgs.getStringArrayList("countrystate");
            // A missing "countrystate" argument gives the adapter a null list.
            CountryStateAdapter adapter = new CountryStateAdapter(countrystate);
            adapter.setcountrystatedialog(countrystatedialog);
            rvShops.setAdapter(adapter);
        }
        return view;
    }

    /**
     * Receiver of the tapped string and the dialog's type, in that order.
     */
    public interface countrystateinfodialog {
        void countrystateinfo(String categorytype, String countrystate);
    }

}
