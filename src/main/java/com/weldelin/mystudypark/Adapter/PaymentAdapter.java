/*
 * Shows each entry of a Paymentinfo's data list as one text row and reports taps to a listener.
 * The row count, the label and the tap payload all read the same getData() list by adapter
 * position. The listener must be set through setpaymentratedialog before any row is tapped,
 * because onClick calls it directly.
 */
package com.weldelin.mystudypark.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.pojos.Paymentinfo;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    /**
     * Holds the whole response object, and every binding step reads its rows through
     * names.getData().
     */
    private Paymentinfo names;
    public paymentratedialog catebasicval;

    public PaymentAdapter(Paymentinfo listvalues) {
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
    public PaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout, parent, false);

        PaymentAdapter.ViewHolder viewHolder = new PaymentAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.ViewHolder holder, final int position) {

        // A type of "PSC/BANK" in any letter case is shown under a fixed display label. The click
        // handler below still passes the raw type, so the listener receives "PSC/BANK" and not the
        // label.
        if(names.getData().get(position).getType().equalsIgnoreCase("PSC/BANK")){
            holder.textViewName.setText("Math for competitive exams");
        }else {
            holder.textViewName.setText(names.getData().get(position).getType());
        }




        holder.textViewName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                catebasicval.categorybasic(names.getData().get(position).getType(),position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.getData().size();
    }

    /**
     * Callback that receives the raw type string and the row position of the tapped entry.
     */
    public interface paymentratedialog {
        void categorybasic(String string,int pos);
    }

    public void setpaymentratedialog(paymentratedialog listen){
        catebasicval =  listen;
    }

}
