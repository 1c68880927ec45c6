/*
 * Dialog that lists the classes of one payment selection and reports the chosen one back to its
 * host. onCreateView reads "text", "type", "paymentrate" and "pos" from the arguments. When type
 * is "class", it builds a Paymentsub from the entry at pos and shows it through a
 * PaymentclassAdapter. Picking a row sends the chosen text and the type to the paymentinfodialog
 * callback and closes the dialog. setPaymentInfo has to be called before the user picks a row,
 * because the callback is invoked without a null check.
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

public class classdialog extends DialogFragment {

    private RecyclerView rvShops;
    private String key, text, type;
    private int pos;
    private Paymentinfo paymentrate;

    /**
     * Returns an instance with no arguments; the caller must set arguments before it is shown, or
     * onCreateView shows an empty list.
     */
    public static classdialog newInstance() {

        classdialog frag = new classdialog();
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
     * Receiver of the selection: chosen text, dialog type, an id and a position.
     */
    public interface paymentinfodialog {
        void businessinfo(String businesstype, String categorytype, String categoryid, int catpos);
    }

    public paymentinfodialog paymentinfodialog;

    public classdialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        rvShops = view.findViewById(R.id.rvShops);
        tvTitle = view.findViewById(R.id.tvTitle);
        rvShops.setHasFixedSize(true);
        rvShops.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter's position is ignored: this callback always sends an empty id and 0 as the
        // position.
        paymentclassObj = new PaymentclassAdapter.paymentclassratedialog() {
            @Override
            public void categorybasic(String text, int pos) {
                paymentinfodialog.businessinfo(text, type, "", 0);

                dismiss();

            }

        };

        // Without arguments, the dialog shows the layout with no adapter attached.
        if (getArguments() != null) {
            Bundle mArgs = getArguments();
            text = mArgs.getString("text");
            type = mArgs.getString("type");
            paymentrate = (Paymentinfo) mArgs.getSerializable("paymentrate");
            // The "type" argument must be present, since equalsIgnoreCase is called on it; any
            // type other than "class" (in any case) leaves the list empty.
            if (type.equalsIgnoreCase("class")) {
                tvTitle.setText("Class");
                pos = mArgs.getInt("pos");
                Paymentsub paymentsub = new Paymentsub();
                // An "Aptitude" entry is shown on its own; otherwise all classes of the selection are listed
                for (int j = 0; j < 1; j++) {
                    // Only index 0 is checked, so the entry at pos needs at least one detail. For
                    // example, a first detail of "aptitude" gives a one-item list, and "10" gives
                    // every detail of the entry.
                    if (paymentrate.getData().get(pos).getDetails().get(j).getClass_().equalsIgnoreCase("Aptitude")) {
                        paymentsub.getDetails().add(paymentrate.getData().get(pos).getDetails().get(j));
                    } else {
                        paymentsub = paymentrate.getData().get(pos);
                    }
                }

                // The adapter reports taps through paymentclassObj, which forwards them and
                // dismisses the dialog.
                PaymentclassAdapter adapter = new PaymentclassAdapter(paymentsub);
                adapter.setpaymentclassratedialog(paymentclassObj);
                rvShops.setAdapter(adapter);
            }
        }
        return view;
    }

}
