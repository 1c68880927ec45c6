/*
 * Lists Durationsub entries by their duration text. On a tap it hands the listener the duration
 * and price joined by a comma, plus the entry's id and row position. The list is kept by
 * reference, so later changes to it appear once the caller notifies the adapter. The listener is
 * set through setpaymentdurationratedialog and must be in place before any tap.
 */
package com.weldelin.mystudypark.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.R;
import com.weldelin.mystudypark.pojos.Durationsub;

import java.util.List;

public class PaymentdurationAdapter extends RecyclerView.Adapter<PaymentdurationAdapter.ViewHolder> {

    private List<Durationsub> names;
    public paymentdurationratedialog catebasicval;

    public PaymentdurationAdapter(List<Durationsub> listvalues) {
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
    public PaymentdurationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout, parent, false);

        PaymentdurationAdapter.ViewHolder viewHolder = new PaymentdurationAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PaymentdurationAdapter.ViewHolder holder, final int position) {

        holder.textViewName.setText(names.get(position).getDuration());
        holder.textViewName.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // For a duration "3 months" and price "499" the first argument is "3 months,499".
                // A receiver can split it at the comma only if the duration text itself holds
                // none.
                catebasicval.categorybasic(names.get(position).getDuration()+","+names.get(position).getPrice(),names.get(position).getId(),position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public interface paymentdurationratedialog {
        void categorybasic(String string,String id,int pos);
    }

    public void setpaymentdurationratedialog(paymentdurationratedialog listen){
        catebasicval =  listen;
    }

}
