package app.cytatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.ProductModelClass;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SingleProductAdapter extends RecyclerView.Adapter<SingleProductAdapter.MyHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<ProductModelClass> single;



    public SingleProductAdapter(Context con, ArrayList<ProductModelClass> pro) {
        context = con;
        single = pro;
        inflater = LayoutInflater.from(con);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view1 = inflater.inflate(R.layout.single_item, viewGroup, false);
        MyHolder holder = new MyHolder(view1);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        myHolder.text.setText(single.get(i).getTitle());
        // The preference is read on every bind, so a currency change shows on rows as they rebind.
        SharedPreferences pref=context.getSharedPreferences("currency", Context.MODE_PRIVATE);
        int currency=pref.getInt("selected_currency",1);
        // Currency value 1, also the default, shows "$". Any other value shows "₩".
        if (currency == 1) {
            myHolder.currency.setText("$");
        } else {
            myHolder.currency.setText("₩");
        }
        // Only value 2 converts, at a fixed 1133 per unit: a price of "10" is shown as 11330.0.
        // Float.parseFloat throws on a non-numeric price.
        if (currency == 2) {
            float exchange=1133;
            float rate=Float.parseFloat(single.get(i).getPrice())*exchange;
            myHolder.price.setText(String.valueOf(rate));
        } else {
            myHolder.price.setText(String.valueOf(single.get(i).getPrice()));
        }
        myHolder.text3.setText(single.get(i).getFullDescription());
        Picasso.get().load(single.get(i).getImageId()).fit().centerInside().into(myHolder.img);

    }

    @Override
    public int getItemCount() {
        return single.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView text,text3,text2,price,currency;
        public ImageView img;
        public MyHolder(View itemView) {
            super(itemView);
           text=itemView.findViewById(R.id.pro_name);
           price=itemView.findViewById(R.id.price);
           currency=itemView.findViewById(R.id.currency);
           text3=itemView.findViewById(R.id.desc);
            img = itemView.findViewById(R.id.single_img);
        }
    }

}
