/*
 * Shows the user's live rooms and upcoming rooms under two tabs that share one content area.
 * onCreate wires the tabs, shows a non-cancelable progress dialog and fetches the live list. Each
 * tab tap swaps the highlighted button and the visible layout, then fetches that tab's list again.
 * The fetches run through Retrofit; each reply builds a new adapter for its recycler, hides the
 * other recycler, and sets the shared container linear1 and the two empty-state texts. Back and Up
 * both start LiveChat.
 */
package app.cytatro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ModelClasses.RoomModelList;
import app.cytatro.ModelClasses.RoomlistModel;
import app.cytatro.ModelClasses.UpcomingRoomModelList;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Roomlist extends AppCompatActivity {

    ArrayList<RoomModelList> roomModelLists;
    ArrayList<UpcomingRoomModelList> UpcomingroomModelLists;
    RecyclerView roomlist_recycler, upcomingroomlist_recycler;
    private ProgressDialog mDialog;
    SharedPreferences pref;
    Button tabone, tabtwo;
    LinearLayout linear, linear1;
    RelativeLayout layoutone, layouttwo;
    TextView noliveroom, noupcomingliveroom;
    /**
     * Read once in onCreate from the "Mypref" preferences, 0 when nothing is stored, and sent with
     * both list requests.
     */
    Integer userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomlist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tabone = findViewById(R.id.tabone);
        tabtwo = findViewById(R.id.tabtwo);
        layoutone = findViewById(R.id.layoutone);
        layouttwo = findViewById(R.id.layouttwo);

        roomModelLists = new ArrayList<>();
        UpcomingroomModelLists = new ArrayList<>();
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        // Non-cancelable so the user can't dismiss it while a request runs; every callback path
        // below dismisses it.
        mDialog.setCancelable(false);

        tabone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabone.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tabtwo.setBackgroundColor(getResources().getColor(R.color.white));
                layoutone.setVisibility(View.VISIBLE);
                layouttwo.setVisibility(View.INVISIBLE);
                mDialog.show();
                showliveroom();

            }
        });

        tabtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabtwo.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tabone.setBackgroundColor(getResources().getColor(R.color.white));
                layouttwo.setVisibility(View.VISIBLE);
                layoutone.setVisibility(View.INVISIBLE);
                // showupcomingliveroom does not show the dialog itself, so this call is what
                // covers the upcoming request.
                mDialog.show();
                showupcomingliveroom();
            }
        });
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        roomlist_recycler = findViewById(R.id.Liveroomlist_recycler);
        upcomingroomlist_recycler = findViewById(R.id.upcomingroomlist_recycler);

        linear1 = findViewById(R.id.linear1);
        linear = findViewById(R.id.linear);

        noliveroom = findViewById(R.id.noliveroom);
        noupcomingliveroom = findViewById(R.id.noupcomingliveroom);

        pref = getSharedPreferences("Mypref", this.MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        Log.d("clickhereurl", "user id " + userId);

        // The first fetch runs after every view is looked up because its callback touches linear1,
        // both recyclers and both empty-state texts.
        showliveroom();

    }

    private void showliveroom() {
        mDialog.show();
        ApiInterface ai = ApiClient.getApiClient().create(ApiInterface.class);

        Log.d("clickhereurl", "showliveroom: 131 " + userId);
        // enqueue sends the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the callbacks can change views directly.
        ai.getLiveroomlist(userId).enqueue(new Callback<RoomlistModel>() {
            @Override
            public void onResponse(Call<RoomlistModel> call, Response<RoomlistModel> response) {
                mDialog.cancel();
                mDialog.dismiss();
                linear1.setVisibility(View.VISIBLE);
                // Retrofit returns a body only for 2xx replies; without one the lists stay as they
                // are, as on a failure.
                RoomlistModel roomlistModel = response.body();
                if (roomlistModel == null) {
                    return;
                }
                // The upcoming tab's empty text is hidden here so it can't linger over the live
                // list.
                noupcomingliveroom.setVisibility(View.GONE);
                Log.d("clickhereurl", "message 141 " + roomlistModel.message + "\n " + response.body()+
                        "\n" +new Gson().toJson(response.body()));
                // An empty list hides the whole linear1 container and shows noliveroom instead;
                // with three rooms, noliveroom is hidden and the list shows.
                if (roomlistModel.getRoomModelLists().size() == 0) {
                    linear1.setVisibility(View.GONE);
                    noliveroom.setVisibility(View.VISIBLE);
                } else {
                    noliveroom.setVisibility(View.GONE);
                }
                // Only the live recycler stays visible inside the shared container.
                upcomingroomlist_recycler.setVisibility(View.GONE);
                roomlist_recycler.setVisibility(View.VISIBLE);
                // A new vertical manager and adapter are set on each reply, so every tap rebuilds
                // the list from the latest data.
                RecyclerView.LayoutManager manager = new LinearLayoutManager(Roomlist.this);
                ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
                roomlist_recycler.setLayoutManager(manager);
                roomlist_recycler.setAdapter(new LiveRoomlistAdapter(Roomlist.this, roomlistModel.getRoomModelLists()));
            }

            @Override
            public void onFailure(Call<RoomlistModel> call, Throwable t) {
                Log.d("clickhereurl", "error in room 167 " + t);
                mDialog.dismiss();

            }
        });

    }

    private void showupcomingliveroom() {

        // The device's default zone ID, such as "Asia/Kolkata", is sent along with the user id in
        // the upcoming request.
        TimeZone timeZone = TimeZone.getDefault();
        String timezone = timeZone.getID();
        ApiInterface ai = ApiClient.getApiClient().create(ApiInterface.class);

        ai.getupcomingLiveroomlist(userId, timezone).enqueue(new Callback<RoomlistModel>() {
            @Override
            public void onResponse(Call<RoomlistModel> call, Response<RoomlistModel> response) {
                mDialog.dismiss();
                linear1.setVisibility(View.VISIBLE);
                RoomlistModel upcomingroomlistModel = response.body();
                if (upcomingroomlistModel == null) {
                    return;
                }
                Log.d("clickhereurl", "message 192 " + upcomingroomlistModel.message + "\n " + response.body()+
                        "\n" +new Gson().toJson(response.body()));

                // An empty result hides linear1 and shows noupcomingliveroom; the live tab's text is
                // hidden.
                noliveroom.setVisibility(View.GONE);
                if (upcomingroomlistModel.getRoomModelLists().size() == 0) {
                    linear1.setVisibility(View.GONE);
                    noupcomingliveroom.setVisibility(View.VISIBLE);
                } else {
                    noupcomingliveroom.setVisibility(View.GONE);
                }

                // Only the upcoming recycler stays visible inside the shared container.
                roomlist_recycler.setVisibility(View.GONE);
                upcomingroomlist_recycler.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(Roomlist.this);
                ((LinearLayoutManager) manager).setOrientation(LinearLayoutManager.VERTICAL);
                upcomingroomlist_recycler.setLayoutManager(manager);
                upcomingroomlist_recycler.setAdapter(new UpcomingRoomlistAdapter(Roomlist.this, upcomingroomlistModel.getRoomModelLists()));
            }

            @Override
            public void onFailure(Call<RoomlistModel> call, Throwable t) {
                Log.d("clickhereurl", "error in room 215" + t);
                // As with the live list, a failure leaves the views unchanged.
                mDialog.dismiss();

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back opens LiveChat and then finishes this screen through the default back handling.
        Intent i = new Intent(Roomlist.this, LiveChat.class);
        startActivity(i);

        super.onBackPressed();

    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up also opens LiveChat but leaves this activity in place; returning true marks the event
        // handled.
        Intent i = new Intent(Roomlist.this, LiveChat.class);
        startActivity(i);

        return true;
    }

}
