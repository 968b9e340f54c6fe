/*
 * Lists upcoming rooms from a RoomModelList list: each row shows the room id, start time, agent
 * name and product image, plus a countdown that runs 30 seconds from the moment the row is bound
 * and then reads "Live". Tapping a row opens the room's visitorUrl, first in one named browser
 * activity and, if that activity is absent, in whatever app handles viewing the URL. The list is
 * held by reference, so changes to it appear only after the caller notifies the adapter.
 */
package app.cytatro;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.RoomModelList;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpcomingRoomlistAdapter  extends RecyclerView.Adapter<UpcomingRoomlistAdapter.MyHolder> {

    Context context;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    LayoutInflater inflater;
    ArrayList<RoomModelList> roomModelLists;

    public UpcomingRoomlistAdapter(Context context, ArrayList<RoomModelList> roomModelLists) {
        this.context = context;
        this.roomModelLists = roomModelLists;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public UpcomingRoomlistAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.upcomingroomlist_recycler,parent,false));
    }


    @Override
    public void onBindViewHolder(MyHolder myHolder, int position) {
        myHolder.chatname.setText(roomModelLists.get(position).getRoomId());
        myHolder.chatdate.setText("Start Time: "+roomModelLists.get(position).getDatetime());
        Log.d("popo", "onBindViewHolder: "+ roomModelLists.get(position).getPrice());
        String price = roomModelLists.get(position).getPrice();
        if(!price.equals("") && !price.equals("0") && !price.equals("0.00"))
        {
            price = "$"+price;
        }
        myHolder.liveroom_Coursename.setText(roomModelLists.get(position).agentName);
        // Picasso rejects an empty path; null clears the row's image instead.
        String image = roomModelLists.get(position).productimage;
        Picasso.get().load(image == null || image.trim().isEmpty() ? null : image).into(myHolder.vendorimage);

        // A new 30-second timer starts on each bind, replacing the holder's earlier one. Every tick
        // shows whole seconds left, so 29500 ms shows 29. "Live" appears when it ends.
        if (myHolder.timer != null) {
            myHolder.timer.cancel();
        }
        myHolder.timer = new CountDownTimer(30000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {

                myHolder.countdown.setText(millisUntilFinished/1000+"");

            }

            @Override
            public void onFinish() {
                myHolder.countdown.setText("Live");

            }

        }.start();

    }

    @Override
    public int getItemCount() {
        return roomModelLists.size();
    }

    /**
     * An inner class, not static, so the click listener can read roomModelLists and context. The
     * listener is set once per holder and looks up the row by position at tap time, so it follows
     * rebinds.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView chatname, chatdate,chatclickhere,liveroom_Coursename,countdown;
        ImageView vendorimage;
        /**
         * Held so that the next bind of this holder can cancel the previous countdown before
         * starting a new one; without it, a recycled row would run two timers writing to the same
         * view.
         */
        CountDownTimer timer;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            chatname = itemView.findViewById(R.id.chat_recyclerroomname);
            chatdate = itemView.findViewById(R.id.chat_recyclerdate);
            chatclickhere = itemView.findViewById(R.id.chat_clickhere);
            vendorimage = itemView.findViewById(R.id.vendorimg);
            liveroom_Coursename = itemView.findViewById(R.id.liveroom_Coursename);
            countdown = itemView.findViewById(R.id.countdown);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("clickhereurl", ""+roomModelLists.get(getPosition()).agentUrl);
                    String visitorUrl = roomModelLists.get(getPosition()).visitorUrl;
                    try{

                        Intent in = new Intent(Intent.ACTION_MAIN);
                        // The component string names a specific package and activity. If it is
                        // absent, startActivity throws ActivityNotFoundException and the catch
                        // below uses a general view intent.
                        in.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                        in.addCategory(Intent.CATEGORY_LAUNCHER);
                        Log.d("clickhereurl", "in try");

                        in.setData(Uri.parse(visitorUrl));

                        context.startActivity(in);
                    }catch (ActivityNotFoundException anfe){
                        Log.d("clickhereurl", "in catch");

                        // Lets the system choose any app that handles the URL.
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(visitorUrl));
                        context.startActivity(in);
                    }
                }
            });


        }
    }
}
