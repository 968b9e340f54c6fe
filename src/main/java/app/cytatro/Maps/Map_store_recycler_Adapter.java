/*
 * Binds each store of a list into a map_store_item row. The adapter keeps the list reference
 * passed to its constructor and has no setter, so the grid changes only when that same list object
 * is refilled and the adapter is notified; assigning a new list in the activity would leave the
 * adapter on the old one. Each holder looks up its three views once when created, and each bind
 * fills them for one position.
 */
package app.cytatro.Maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The store grid under the map: name, address and picture of each store found. It reads the
 * activity's list, which the activity refills and then notifies.
 */
public class Map_store_recycler_Adapter extends RecyclerView.Adapter<Map_store_recycler_Adapter.MyHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Maps_Data_Model> stores;

    public Map_store_recycler_Adapter(Context context, ArrayList<Maps_Data_Model> stores) {
        this.context = context;
        this.stores = stores;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(inflater.inflate(R.layout.map_store_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        Maps_Data_Model store = stores.get(i);
        myHolder.map_store_name.setText(store.getStore());
        // Address and city are joined with ", ", and a null or empty part is skipped: "12 Main St"
        // and "Lyon" give "12 Main St, Lyon", a null address with "Lyon" gives "Lyon", and both
        // missing give "".
        String address = store.getAddress() == null ? "" : store.getAddress();
        if (store.getCity() != null && !store.getCity().isEmpty())
            address = address.isEmpty() ? store.getCity() : address + ", " + store.getCity();
        myHolder.map_store_address.setText(address);
        // A null or empty thumb makes no Picasso request, so no load is started for a store
        // without a picture.
        if (store.getThumb() != null && !store.getThumb().isEmpty())
            Picasso.get().load(store.getThumb()).into(myHolder.map_store_image);
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on every call, so it follows whatever the activity
        // last put there.
        return stores.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView map_store_name, map_store_address;
        ImageView map_store_image;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            map_store_name = itemView.findViewById(R.id.map_store_name);
            map_store_address = itemView.findViewById(R.id.map_store_address);
            map_store_image = itemView.findViewById(R.id.map_store_image);
        }
    }
}
