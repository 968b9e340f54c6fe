/*
 * Turns a list of subscription history records into RecyclerView rows, one row per record. The
 * constructor keeps the given list reference, and getItemCount reads its size, so the list must
 * not be null. onBindViewHolder fills each row from its record: the order id, the start and expiry
 * dates, a Monthly/Yearly label and an active marker.
 */
package app.cytatro;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.SubscriptionHistoryModelList;

import java.util.ArrayList;

public class SubscriptionHsirotyAdapter extends RecyclerView.Adapter<SubscriptionHsirotyAdapter.MyHolder> {

    LayoutInflater inflater;
    ArrayList<SubscriptionHistoryModelList> data;
    Context context;

    public SubscriptionHsirotyAdapter(Context context,ArrayList<SubscriptionHistoryModelList> data){
        this.context=context;
        this.data=data;
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view=inflater.inflate(R.layout.subscriptionhistory_list,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        holder.subscriptionhistory_orderid.setText(data.get(position).orderId);
        holder.subscriptionhistory_startdate.setText(data.get(position).startDate);
        holder.subscriptionhistory_enddate.setText(data.get(position).expireDate);

        // Only the exact value month gives Monthly; every other value shows Yearly.
        if (data.get(position).subscribeType.equals("month")){

            holder.subtypetxt.setText("Monthly");

        }
        else {
            holder.subtypetxt.setText("Yearly");
        }


        // The check ignores case, so true or TRUE shows the active marker; both branches set
        // visibility because recycled holders keep the previous row's state.
        if (data.get(position).isSubscriber.equalsIgnoreCase("true")){
            holder.history_active.setVisibility(View.VISIBLE);
        }
        else {
            holder.history_active.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        Log.d("2509log", "getItemCount:45 "+data.size());
        return data.size();

    }

    public class MyHolder extends RecyclerView.ViewHolder{

        TextView subscriptionhistory_orderid,subscriptionhistory_enddate,subscriptionhistory_startdate,history_active,subtypetxt;
        public MyHolder(@NonNull View itemView) {
            super(itemView);

            subscriptionhistory_orderid=itemView.findViewById(R.id.subscriptionhistory_orderid);
            subscriptionhistory_enddate=itemView.findViewById(R.id.subscriptionhistory_enddate);
            subscriptionhistory_startdate=itemView.findViewById(R.id.subscriptionhistory_startdate);
            history_active=itemView.findViewById(R.id.history_active);
            subtypetxt=itemView.findViewById(R.id.subtypetxt);

        }
    }
}
