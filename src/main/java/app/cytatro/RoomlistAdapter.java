/*
 * Binds rooms into rows showing the room id and start time. One control opens the room's agent URL
 * in a browser, and another shares its visitor URL through the system chooser. The click listeners
 * are made anew on each bind and capture that bind's position, so each row acts on the room it was
 * last bound to.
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

import java.util.ArrayList;

public class RoomlistAdapter extends RecyclerView.Adapter<RoomlistAdapter.MyHolder> {

    ArrayList<RoomModelList> roomModelLists;
    Context context;
    LayoutInflater inflater;


    public RoomlistAdapter(Context context, ArrayList<RoomModelList> roomModelLists) {
        this.context = context;
        this.roomModelLists = roomModelLists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.roomlist_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        String expiretime = roomModelLists.get(position).getExpiretime();
        // The expiry time must hold at least three space-separated parts; fewer make the index
        // reads below throw ArrayIndexOutOfBoundsException, and a null value throws at split.
        String[] timearray = expiretime.split(" ");
        String expireDate = timearray[0];
        String expireClock = timearray[1];
        String expireAmPm = timearray[2];

        context.getResources().getDrawable(R.drawable.greendotr);

        Log.d("lkj", "onBindViewHolder: " +roomModelLists.get(position).getLive_status());

        holder.chatname.setText(roomModelLists.get(position).getRoomId());
        holder.chatdate.setText("Start: "+roomModelLists.get(position).getDatetime());


        holder.chatclickhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("clickhereurl", "" + roomModelLists.get(position).agentUrl);
                final String agentUrls = roomModelLists.get(position).agentUrl;
                // try Chrome first, fall back to any browser
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // The component string names Chrome's launcher activity as package/class; if
                    // no such activity exists, startActivity throws ActivityNotFoundException and
                    // control moves to the catch.
                    intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    Log.d("clickhereurl", "in try");
                    // Uri.parse does no validation, so a malformed agent URL still goes into the
                    // intent as is.
                    intent.setData(Uri.parse(agentUrls));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("clickhereurl", "in catch");
                    // ACTION_VIEW with the same URI lets the system pick whichever installed app
                    // handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(agentUrls));
                    context.startActivity(intent);
                }
            }
        });


        holder.sharelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The plain-text type makes any app that accepts text a share target; the subject
                // is fixed and the body is the visitor URL alone.
                sharingIntent.setType("text/plain");
                Log.d("clickhereurl", ""+roomModelLists.get(position).visitorUrl);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "cytatro.app");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,roomModelLists.get(position).visitorUrl);
                // createChooser shows the picker each time instead of reusing a default app.
                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });


    }

    @Override
    public int getItemCount() {
        return roomModelLists.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView chatname, chatdate, chatclickhere;
        ImageView sharelink;


        public MyHolder(View itemView) {
            super(itemView);
            chatname = itemView.findViewById(R.id.chat_recyclerroomname);
            chatdate = itemView.findViewById(R.id.chat_recyclerdate);
            chatclickhere = itemView.findViewById(R.id.chat_clickhere);
            sharelink = itemView.findViewById(R.id.sharelink1);


        }
    }


}
