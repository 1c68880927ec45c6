/*
 * Dialog that picks one value of a payment selection, either a syllabus or a class, depending on
 * the "type" argument. Three inline callbacks are built first. Only one of them is then attached
 * to the adapter that the type calls for. "syllabus" lists the whole Paymentinfo through a
 * PaymentAdapter. "class" lists the details of the entry at "pos", or only its first detail when
 * that detail is Aptitude. Each attached callback sends the selection to the paymentinfodialog
 * receiver, then dismisses the dialog. That receiver must be set through setPaymentInfo first.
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
import com.weldelin.mystudypark.pojos.Paymentinfo;
import com.weldelin.mystudypark.pojos.Paymentsub;

public class paymentdialog extends DialogFragment {

    private RecyclerView rvShops;
    private String key, text, type;
    private int pos;
    private Paymentinfo paymentrate;

    /**
     * Returns an instance with no arguments, which the caller must supply before showing it.
     */
    public static paymentdialog newInstance() {

        paymentdialog frag = new paymentdialog();
        return frag;
    }

    private TextView tvTitle;
    private PaymentclassAdapter.paymentclassratedialog paymentclassObj;
    private PaymentAdapter.paymentratedialog paymentratedialogObj;
    private PaymentdurationAdapter.paymentdurationratedialog paymentdurationObj;

    public void setPaymentInfo(paymentinfodialog basic) {
        paymentinfodialog = basic;
    }

    /**
     * Receiver of every selection this dialog makes, whichever list produced it.
     */
    public interface paymentinfodialog {
        void businessinfo(String businesstype, String categorytype, String categoryid, int catpos);
    }

    public paymentinfodialog paymentinfodialog;

    public paymentdialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        rvShops = view.findViewById(R.id.rvShops);
        tvTitle = view.findViewById(R.id.tvTitle);
        rvShops.setHasFixedSize(true);
        rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A syllabus choice is sent with an empty id and the adapter's position. The host can use
        // that position as "pos" when it opens the class list.
        paymentratedialogObj = new PaymentAdapter.paymentratedialog() {
            @Override
            public void categorybasic(String text, int pos) {
                paymentinfodialog.businessinfo(text, type, "", pos);
                dismiss();

            }

        };
        // A class choice always sends 0 as the position and an empty id.
        paymentclassObj = new PaymentclassAdapter.paymentclassratedialog() {
            @Override
            public void categorybasic(String text, int pos) {
                paymentinfodialog.businessinfo(text, type, "", 0);

                dismiss();

            }

        };
        // A duration choice passes the adapter's id and position through unchanged.
        paymentdurationObj = new PaymentdurationAdapter.paymentdurationratedialog() {

            @Override
            public void categorybasic(String text, String id,int pos) {
                paymentinfodialog.businessinfo(text, type, id, pos);
                dismiss();

            }

        };
        if (getArguments() != null) {
            Bundle mArgs = getArguments();
            text = mArgs.getString("text");
            // The "type" argument must be present, as it is compared with equalsIgnoreCase in
            // every branch below.
            type = mArgs.getString("type");
            paymentrate = (Paymentinfo) mArgs.getSerializable("paymentrate");
            if (type.equalsIgnoreCase("syllabus")) {
                tvTitle.setText("Syllabus");
                // The syllabus list is built from the whole Paymentinfo, so no "pos" argument is
                // needed for this type.
                PaymentAdapter adapter = new PaymentAdapter(paymentrate);
                adapter.setpaymentratedialog(paymentratedialogObj);
                rvShops.setAdapter(adapter);
            } else if (type.equalsIgnoreCase("class")) {
                tvTitle.setText("Class");
                // Here "pos" selects the data entry, usually the position sent back by the earlier
                // syllabus choice; out of range, get throws.
                pos = mArgs.getInt("pos");
                Paymentsub paymentsub = new Paymentsub();
                // An "Aptitude" entry is shown on its own; otherwise all classes of the selection are listed
                for (int j = 0; j < 1; j++) {
                    // Only the first detail (j = 0) is checked, so the chosen entry needs at least
                    // one detail. An Aptitude match gives a single-item list.
                    if (paymentrate.getData().get(pos).getDetails().get(j).getClass_().equalsIgnoreCase("Aptitude")) {
                        paymentsub.getDetails().add(paymentrate.getData().get(pos).getDetails().get(j));
                    } else {
                        paymentsub = paymentrate.getData().get(pos);
                    }
                }

                // The class adapter reports taps through paymentclassObj, which sends position 0
                // whichever row is tapped.
                PaymentclassAdapter adapter = new PaymentclassAdapter(paymentsub);
                adapter.setpaymentclassratedialog(paymentclassObj);
                rvShops.setAdapter(adapter);
            } else {
                // For "duration" nothing is attached here, so the dialog shows the title and list
                // from the layout only.
                if (type.equalsIgnoreCase("duration")) {

                }
            }

        }
        return view;
    }
}
