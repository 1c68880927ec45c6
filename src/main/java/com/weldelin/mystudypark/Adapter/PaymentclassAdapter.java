/*
 * Shows the class name of each ClassDetail in one Paymentsub's details list as a row from
 * list_layout, and reports a tap as that class name with its row index. The list is read from the
 * Paymentsub on every call rather than copied, and setpaymentclassratedialog has to run before the
 * first tap, because each click calls catebasicval directly.
 */
package com.weldelin.mystudypark.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.pojos.Paymentsub;

/**
 * Lists the classes of one Paymentsub (its getDetails()). A tap reports the class and row
 * position to the registered listener.
 */
public class PaymentclassAdapter extends RecyclerView.Adapter<PaymentclassAdapter.ViewHolder> {

    private Paymentsub names;
    public paymentclassratedialog catebasicval;

    public PaymentclassAdapter(Paymentsub listvalues) {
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
    public PaymentclassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout, parent, false);

        PaymentclassAdapter.ViewHolder viewHolder = new PaymentclassAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentclassAdapter.ViewHolder holder, final int position) {

        holder.textViewName.setText(names.getDetails().get(position).getClass_());
        holder.textViewName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Example: details holding classes 9 and 10 give two rows, and tapping the second
                // calls categorybasic("10", 1).
                catebasicval.categorybasic(names.getDetails().get(position).getClass_(),position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Paymentsub starts details as an empty list, so a syllabus whose JSON has no details key
        // shows no rows.
        return names.getDetails().size();
    }

    public interface paymentclassratedialog {
        void categorybasic(String string,int pos);
    }

    public void setpaymentclassratedialog(paymentclassratedialog listen){
        catebasicval =  listen;
    }

}
