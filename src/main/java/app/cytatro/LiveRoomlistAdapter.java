/*
 * Binds live-room entries into rows showing the room id, start time, agent name and product image,
 * and opens the room's visitor URL when a row is tapped. The list is held by reference, so the row
 * count follows its current size. A tap first tries a launcher activity named by an explicit
 * component, passing the URL as data. If that activity is not installed, it falls back to a plain
 * view intent for the URL.
 */
package app.cytatro;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.RoomModelList;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveRoomlistAdapter extends RecyclerView.Adapter<LiveRoomlistAdapter.MyHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<RoomModelList> roomModelLists;

    public LiveRoomlistAdapter(Context context, ArrayList<RoomModelList> roomModelLists) {
        this.context = context;
        this.roomModelLists = roomModelLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyHolder(inflater.inflate(R.layout.liveroomlist_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        holder.chatname.setText(roomModelLists.get(position).getRoomId());
        // The datetime string is shown as received, after a "Start Time: " prefix.
        holder.chatdate.setText("Start Time: " + roomModelLists.get(position).getDatetime());
        Log.d("popo", "onBindViewHolder: " + roomModelLists.get(position).getPrice());

        String price = roomModelLists.get(position).getPrice();
        if (price.equals("") || price.equals("0") || price.equals("0.00")) {

        } else {
            String newprice = "$" + price;

        }
        holder.liveroom_Coursename.setText(roomModelLists.get(position).agentName);

        // Picasso loads the image asynchronously into the row's ImageView. It rejects an empty
        // path; null clears the row's image instead.
        String image = roomModelLists.get(position).productimage;
        Picasso.get().load(image == null || image.trim().isEmpty() ? null : image).into(holder.vendorimage);

    }

    @Override
    public int getItemCount() {
        return roomModelLists.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView chatname, chatdate, chatclickhere, liveroom_Coursename;
        ImageView vendorimage;

        public MyHolder(View itemView) {
            super(itemView);
            chatname = itemView.findViewById(R.id.chat_recyclerroomname);
            chatdate = itemView.findViewById(R.id.chat_recyclerdate);
            chatclickhere = itemView.findViewById(R.id.chat_clickhere);
            vendorimage = itemView.findViewById(R.id.vendorimg);
            liveroom_Coursename = itemView.findViewById(R.id.liveroom_Coursename);
            // The listener is set once per holder and reads the position at tap time, so a
            // recycled row opens the URL of the entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("clickhereurl", "" + roomModelLists.get(getPosition()).agentUrl);
                    String visitorUrl = roomModelLists.get(getPosition()).visitorUrl;

                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // An explicit component makes startActivity throw
                        // ActivityNotFoundException when that package is absent, which leads to
                        // the fallback below.
                        intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        Log.d("clickhereurl", "in try");
                        intent.setData(Uri.parse(visitorUrl));
                        context.startActivity(intent);

                    } catch (ActivityNotFoundException ex) {
                        Log.d("clickhereurl", "in catch");
                        // The fallback lets any installed app that can view this URI handle it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(visitorUrl));
                        context.startActivity(i);

                    }
                }
            });
        }
    }
}
