/*
 * Lists point-history entries, each with its description, signed point change and date, and
 * colours the change by its sign.
 */
package app.cytatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.GetPointHistory;

import java.util.ArrayList;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.PointsHolder> {

    /**
     * Held by reference, so changes to this list show only after the caller notifies the adapter.
     */
    private ArrayList<GetPointHistory> phistory;
    private LayoutInflater inflater;
    Context context;

    public PointHistoryAdapter(Context context, ArrayList<GetPointHistory> phistory) {
        this.context = context;
        this.phistory = phistory;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PointsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.points_fragmentlist, parent, false);
        return new PointsHolder(view);
    }

    @Override
    public void onBindViewHolder(PointsHolder holder, int position) {
        // The points text written here is replaced by the branch below, which adds the " Points"
        // suffix.
        holder.pentry.setText(phistory.get(position).entry);
        holder.ppoint.setText(phistory.get(position).points);
        holder.pdate.setText(phistory.get(position).date);
        // The points string is parsed as a decimal integer to pick the colour, so a value like
        // "1.5" or an empty string throws NumberFormatException. For example, "-20" gets
        // colorPointsDecreased and shows "-20 Points", while "0" shows in black.
        int point = Integer.parseInt(phistory.get(position).points);
        if(point == 0){
            holder.ppoint.setTextColor(context.getResources().getColor(R.color.black));
            holder.ppoint.setText(phistory.get(position).points+ " Points");
        }else  if(point < 0){
            holder.ppoint.setTextColor(context.getResources().getColor(R.color.colorPointsDecreased));
            holder.ppoint.setText(phistory.get(position).points+ " Points");
        } else {
            holder.ppoint.setTextColor(context.getResources().getColor(R.color.colorPointsIncreased));
            holder.ppoint.setText(phistory.get(position).points+ " Points");
        }
    }

    @Override
    public int getItemCount() {
        return phistory.size();
    }

    /**
     * Caches the three TextViews of one row so that binding does not search the view tree again.
     */
    public class PointsHolder extends RecyclerView.ViewHolder {
        TextView pdate, ppoint, pentry;

        public PointsHolder(View itemView) {
            super(itemView);
            pdate = itemView.findViewById(R.id.historydate);
            ppoint = itemView.findViewById(R.id.historypoint);
            pentry = itemView.findViewById(R.id.historyentry);
        }
    }
}
