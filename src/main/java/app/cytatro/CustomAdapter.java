/*
 * Adapts the shared list of MyResponse rows to a list view, each row showing termName in a label
 * beside a checkbox set from the row's selected flag. Tapping the label flips that flag and
 * recolours the label. Each row is inflated once and keeps a ViewHolder in its tag, and the row
 * index rides on the checkbox tag for the click handler.
 */
package app.cytatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    private Context context;
    Integer pos;
    /**
     * Static, so each new CustomAdapter replaces the list for every instance, and the selection
     * flags can be read through the class.
     */
    public static ArrayList<MyResponse> modelArrayList;

    public CustomAdapter(Context context, ArrayList<MyResponse> modelArrayList) {

        this.context = context;
        CustomAdapter.modelArrayList = modelArrayList;

    }

    @Override
    public int getViewTypeCount() {
        // One view type per position means a recycled view is only handed back to its own row; a
        // list view needs at least one type, so an empty list still reports one.
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        View rowView = view;

        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_view, null, true);
            holder.checkBox = rowView.findViewById(R.id.cb);
            holder.tvAnimal = rowView.findViewById(R.id.animal);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.tvAnimal.setText(modelArrayList.get(i).termName);
        holder.checkBox.setChecked(modelArrayList.get(i).getSelected());

        // The keyed tag holds the row view; the plain tag holds the row index, which the click
        // handler reads back.
        holder.checkBox.setTag(R.integer.btnplusview, rowView);
        holder.checkBox.setTag(i);

        holder.tvAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index from the tag set at the latest bind, so the toggle hits the row
                // this view currently shows.
                pos = (Integer) holder.checkBox.getTag();
                // Flips the row's flag and colours the label to match: primary with white text
                // when selected, gray with black text when not.
                if (modelArrayList.get(pos).getSelected()) {
                    modelArrayList.get(pos).setSelected(false);
                    holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.graybackground));
                    holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    modelArrayList.get(pos).setSelected(true);
                    holder.tvAnimal.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.tvAnimal.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });
        return rowView;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView tvAnimal;
    }

}
