/*
 * Dialog that lists duration options from a Durationmain passed as the "paymentrate" argument.
 * When the "type" argument is "duration" (in any case), onCreateView gives the data to a
 * PaymentdurationAdapter. That adapter reports a tap to an inline callback. The callback forwards
 * the chosen text, the type, the option's id and its position to the paymentinfodialog receiver,
 * and then dismisses the dialog.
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

import com.weldelin.mystudypark.Adapter.PaymentAdapter;
import com.weldelin.mystudypark.Adapter.PaymentclassAdapter;
import com.weldelin.mystudypark.Adapter.PaymentdurationAdapter;
import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.pojos.Durationmain;

public class durationdialog extends DialogFragment {

    private RecyclerView rvShops;
    private String key, text, type;
    private int pos;
    private Durationmain paymentrate;

    /**
     * Returns an instance with no arguments; they must be set before showing, or no list appears.
     */
    public static durationdialog newInstance() {

        durationdialog frag = new durationdialog();
        return frag;
    }

    private TextView tvTitle;
    private PaymentclassAdapter.paymentclassratedialog paymentclassObj;
    private PaymentAdapter.paymentratedialog paymentratedialogObj;
    private PaymentdurationAdapter.paymentdurationratedialog paymentdurationObj;

    public void setPaymentInfo(paymentinfodialog basic) {
        paymentinfodialog = basic;
    }

    public interface paymentinfodialog {
        void businessinfo(String businesstype, String categorytype, String categoryid, int catpos);
    }

    public paymentinfodialog paymentinfodialog;

    public durationdialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        rvShops = view.findViewById(R.id.rvShops);
        tvTitle = view.findViewById(R.id.tvTitle);
        rvShops.setHasFixedSize(true);
        rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Unlike the class callback, this one passes the adapter's id and position through
        // unchanged.
        paymentdurationObj = new PaymentdurationAdapter.paymentdurationratedialog() {

            @Override
            public void categorybasic(String text, String id, int pos) {
                paymentinfodialog.businessinfo(text, type, id, pos);
                dismiss();

            }

        };
        if (getArguments() != null) {
            Bundle mArgs = getArguments();
            text = mArgs.getString("text");
            type = mArgs.getString("type");
            paymentrate = (Durationmain) mArgs.getSerializable("paymentrate");
            // The "type" argument must be present; any value other than "duration" leaves the
            // title unchanged and no adapter attached.
            if (type.equalsIgnoreCase("duration")) {
                tvTitle.setText("Duration");
                pos = mArgs.getInt("pos");
                // Only getData of the Durationmain is listed; the "pos" argument read just before
                // does not affect which items are shown.
                PaymentdurationAdapter adapter = new PaymentdurationAdapter(paymentrate.getData());
                adapter.setpaymentdurationratedialog(paymentdurationObj);
                rvShops.setAdapter(adapter);

            }

        }
        return view;
    }

}
