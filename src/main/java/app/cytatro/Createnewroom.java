/*
 * Lets a logged-in user schedule a room: pick a date, hour, minute, course and name, post them to
 * the server, then reload the room list. onCreate binds the views, shows a progress dialog and
 * starts two requests: SelectCourse fills the course spinner through SpinJSONNew, and getRoomlist
 * fills the recycler and closes the dialog. updateLabel runs after each date pick, trimming the
 * hour list for today or rebuilding it for other days. onItemSelected stores the minute, course id
 * and hour in fields the save button reads, with timeChosen telling whether an hour was picked.
 */
package app.cytatro;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.CreateRoom;
import app.cytatro.ModelClasses.ProductModelClass;
import app.cytatro.ModelClasses.RoomModelList;
import app.cytatro.ModelClasses.RoomlistModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One listener instance serves the minute, hour and course spinners; onItemSelected tells them
 * apart by view id.
 */
public class Createnewroom extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private ProgressDialog mDialog;
    /**
     * Parallel lists: index i of courseTitles is the label shown in the course spinner, and index
     * i of courseIds is the id sent for it. SpinJSONNew appends to both without clearing.
     */
    private ArrayList<String> courseTitles = new ArrayList<>();
    private ArrayList<String> courseIds = new ArrayList<>();
    int timeChosen;
    CharSequence droppedHour;
    EditText dateEditText, roomenameedt;
    Button savelinkbtn;
    ArrayList<ProductModelClass> productModelClasses;
    String[] separated;
    /**
     * Both start empty; selectedMinutes goes into the saved time as it stands, so it stays blank
     * until the minute spinner reports a selection.
     */
    String selectedTime = "", selectedMinutes = "";
    String Time_AmPm;
    /**
     * current_time is the 12-hour clock hour taken in onCreate and AmPm its half of the day.
     * current_date is today in the MM/dd/yyyy form updateLabel writes, so the two can be compared
     * as plain strings.
     */
    String current_time, AmPm, current_date;
    String Dateindouble, Monthindouble;
    Spinner timespinner, minutespinner;
    int month;
    Calendar myCalendar;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<CharSequence> minutesAdapter, spinner1;
    int position;

    ArrayList<String> spinnertime;
    String hour;
    String selectedAmPm;
    Spinner coursespinner;
    String selectedcours = "";
    SharedPreferences pref;
    /**
     * Read from preferences with 0 as the default; the save button treats 0 as not logged in.
     */
    Integer userId;
    ArrayList<RoomModelList> roomModelLists;
    RecyclerView roomlist_recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnewroom);
        init();
        roomModelLists = new ArrayList<RoomModelList>();
        mDialog = new ProgressDialog(Createnewroom.this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
        roomlist_recycler = findViewById(R.id.roomlist_recycler);

        pref = getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        userId = pref.getInt("userid", 0);
        // Both calls are asynchronous, so their responses can arrive in either order; of the two,
        // only getRoomlist closes the dialog shown above.
        SelectCourse();
        getRoomlist();
        myCalendar = Calendar.getInstance();
        final DecimalFormat twoDigits = new DecimalFormat("00");
        // Calendar.MONTH counts from 0, hence the +1. DecimalFormat("00") pads to two digits:
        // month index 2 becomes 3.0 and prints "03", and day 5 prints "05", giving "03/05/"
        // followed by the year.
        double Month = myCalendar.get(Calendar.MONTH) + 1;
        double Date = myCalendar.get(Calendar.DATE);
        Monthindouble = twoDigits.format(Month);
        Dateindouble = twoDigits.format(Date);
        current_date = Monthindouble + "/" + Dateindouble + "/" + myCalendar.get(Calendar.YEAR);
        Log.d("Time_AmPm3", "current time " + current_date);
        int timeAmPm = myCalendar.get(Calendar.AM_PM);
        if (timeAmPm == Calendar.PM) {
            AmPm = "PM";
        } else {
            AmPm = "AM";
        }
        // Calendar.HOUR runs 0 to 11, so at 14:30 this gives "2" with AmPm "PM", while noon and
        // midnight give "0", which is turned into "12" further down.
        current_time = String.valueOf(myCalendar.get(Calendar.HOUR));

        // The picker changes only the year, month and day of myCalendar, so its hour of day stays
        // the one captured in onCreate; updateLabel relies on that hour when trimming today's
        // list.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on myCalendar's date: today at first, and the last picked date afterwards.
                new DatePickerDialog(Createnewroom.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // Fourteen hours from 8 AM to 9 PM, written as "hour AM/PM" so that entries can equal
        // Time_AmPm when updateLabel trims the list for today.
        spinnertime = new ArrayList<String>();
        spinnertime.add("8 AM");
        spinnertime.add("9 AM");
        spinnertime.add("10 AM");
        spinnertime.add("11 AM");
        spinnertime.add("12 PM");
        spinnertime.add("1 PM");
        spinnertime.add("2 PM");
        spinnertime.add("3 PM");
        spinnertime.add("4 PM");
        spinnertime.add("5 PM");
        spinnertime.add("6 PM");
        spinnertime.add("7 PM");
        spinnertime.add("8 PM");
        spinnertime.add("9 PM");
        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnertime);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (current_time.equals("0")) {
            current_time = "12";
            Log.d("Time_AmPm", "if " + current_time);
        }
        // For example, 14:30 gives "2 PM", the same spelling as the matching hour entry.
        Time_AmPm = current_time + " " + AmPm;
        Log.d("Time_AmPm", "currenttime " + current_time);
        Log.d("Time_AmPm", Time_AmPm);
        // 0 means no hour was picked, and saves then use the current hour. updateLabel gives the
        // hour spinner its listener once a date is picked.
        timeChosen = 0;
        timespinner.setAdapter(dataAdapter);

        // The minute entries come from the R.array.minutes resource and are stored verbatim as
        // selectedMinutes.
        minutesAdapter = ArrayAdapter.createFromResource(this,
                R.array.minutes, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        minutesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        minutespinner.setAdapter(minutesAdapter);
        // Unlike the hour spinner, the minute spinner gets its listener right away.
        minutespinner.setOnItemSelectedListener(this);
        savelinkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomeName = roomenameedt.getText().toString();
                // A date and a room name are both required before the hour, login and course are
                // checked.
                if (dateEditText.getText().toString().equals("")) {
                    Toast.makeText(Createnewroom.this, "Please select date", Toast.LENGTH_SHORT).show();
                } else if (roomeName.equals("")){
                    Toast.makeText(Createnewroom.this, "Please add room name", Toast.LENGTH_SHORT).show();
                } else {
                    // With no hour picked, the hour and half of day captured in onCreate are used;
                    // at 14:30 that sends "2" and "PM".
                    if (timeChosen == 0) {
                        hour = current_time;
                        selectedAmPm = AmPm;
                    }
                    // Built as date, space, hour, colon, minutes, space, AM or PM; with date D,
                    // hour "9", minute entry "30" and "PM" this gives "D 9:30 PM".
                    final String saveLink = dateEditText.getText().toString() + " " + hour + ":" + selectedMinutes + " " + selectedAmPm;

                    // A user id of 0 opens the login screen instead, and the string just built is
                    // dropped.
                    if (userId.equals(0)) {
                        Toast.makeText(Createnewroom.this, R.string.please_log_in_message, Toast.LENGTH_SHORT).show();
                        Intent mIntent = new Intent(Createnewroom.this, LoginNewActivity.class);
                        startActivity(mIntent);
                    } else if (selectedcours.equals("")) {
                        Toast.makeText(Createnewroom.this, "There is no course", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mDialog != null && !mDialog.isShowing())
                            mDialog.show();
                        Log.d("createroom", "selectedcours " + selectedcours);
                        Log.d("createroom", "onClick:savelink " + saveLink);
                        Log.d("createroom", userId + " " + dateEditText.getText().toString() + " " + hour + ":" + selectedMinutes + " " + selectedAmPm + " " + roomeName);
                        // Goes through the shared ApiClient, unlike SelectCourse, which builds its
                        // own Retrofit.
                        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                        Call<CreateRoom> call = apiInterface.getCreateroom(userId, saveLink, roomeName, selectedcours);
                        call.enqueue(new Callback<CreateRoom>() {
                            @Override
                            public void onResponse(Call<CreateRoom> call, retrofit2.Response<CreateRoom> response) {
                                if (mDialog != null && mDialog.isShowing())
                                    mDialog.dismiss();
                                // Retrofit gives a null body for a non-2xx response, which is
                                // reported here like a failure.
                                CreateRoom createRoom = response.body();
                                if (createRoom == null) {
                                    Toast.makeText(Createnewroom.this, "Error for create room", Toast.LENGTH_SHORT).show();
                                } else if (createRoom.status.equals(true)) {
                                    // On success the date and name fields are cleared and the list
                                    // is reloaded; the hour, minute and course picks and
                                    // timeChosen are kept for the next room.
                                    dateEditText.setText("");
                                    roomenameedt.setText("");
                                    Toast.makeText(Createnewroom.this, "" + createRoom.message, Toast.LENGTH_SHORT).show();
                                    // This reload runs with no dialog showing; getRoomlist checks
                                    // isShowing before dismissing.
                                    getRoomlist();
                                    Log.d("createroom", "createroom y " + createRoom.message);
                                } else {
                                    Toast.makeText(Createnewroom.this, "" + createRoom.message, Toast.LENGTH_SHORT).show();
                                    Log.d("createroom", "createroom n " + createRoom.message);
                                }
                            }

                            @Override
                            public void onFailure(Call<CreateRoom> call, Throwable t) {
                                if (mDialog != null && mDialog.isShowing())
                                    mDialog.dismiss();
                                Toast.makeText(Createnewroom.this, "Error for create room", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    private void getRoomlist() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<RoomlistModel> call = apiInterface.getRoomList(userId);
        call.enqueue(new Callback<RoomlistModel>() {
            @Override
            public void onResponse(Call<RoomlistModel> call, Response<RoomlistModel> response) {
                // Closing the dialog here also ends the one shown in onCreate, whether or not the
                // course list has arrived.
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                RoomlistModel roomlistModel = response.body();

                Log.d("clickhereurl", "message " + (roomlistModel != null ? roomlistModel.message : null));
                if (roomlistModel != null) {
                    Log.d("clickhereurl", "not null");
                    // Each load sets a new layout manager and a new adapter over the returned
                    // rows; a null body leaves the previous list on screen.
                    roomlist_recycler.setLayoutManager(new LinearLayoutManager(Createnewroom.this));
                    roomlist_recycler.setAdapter(new RoomlistAdapter(Createnewroom.this, roomlistModel.getRoomModelLists()));
                }
                Log.d("clickhereurl", "null");
            }

            @Override
            public void onFailure(Call<RoomlistModel> call, Throwable t) {
                // On failure the previous list stays and only the dialog is closed.
                Log.d("clickhereurl", "error in room " + t);
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Must run after setContentView, since onCreate uses these views straight after. coursespinner
     * is bound to R.id.selectedcoursetxt, the id onItemSelected checks for courses.
     */
    private void init() {
        dateEditText = findViewById(R.id.Birthday);
        timespinner = findViewById(R.id.timespinner);
        minutespinner = findViewById(R.id.minutespinner);
        roomenameedt = findViewById(R.id.roomenameedt);
        savelinkbtn = findViewById(R.id.savelinkbtn);
        coursespinner = findViewById(R.id.selectedcoursetxt);

    }

    /**
     * Opens LiveChat, then lets the default back handling close this screen.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent(Createnewroom.this, LiveChat.class);
        startActivity(mIntent);
        super.onBackPressed();
    }

    /**
     * Writes the picked date in MM/dd/yyyy with US locale, the same form as current_date, then
     * prepares the hour spinner for that day.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateEditText.setText(sdf.format(myCalendar.getTime()));
        Log.d("Time_AmPm3", "edit " + dateEditText.getText().toString());
        Log.d("Time_AmPm3", "current time for " + current_time);
        Log.d("Time_AmPm3", "current date for " + current_date);
        // Plain string equality is enough because both sides pad the month and day to two digits.
        if (dateEditText.getText().toString().equals(current_date)) {
            Log.d("Time_AmPm3", "same");
            // Today's first hour shown is the current one (8 AM before then), sent until another
            // hour is picked.
            timeChosen = 0;
            timespinner.setOnItemSelectedListener(this);

            // For today, drop the leading hours until the current hour is first. Before 8 AM none
            // has passed; a list already emptied has nothing to drop.
            if (myCalendar.get(Calendar.HOUR_OF_DAY) >= 8 && !spinnertime.isEmpty() && !spinnertime.get(0).equals(Time_AmPm)) {
                Log.d("Time_AmPm1", "count " + dataAdapter.getCount());
                int i = 0;
                // Removes the head until it equals Time_AmPm. After 9 PM, such as "11 PM", nothing
                // matches and every entry is removed.
                while (dataAdapter.getCount() > 0) {
                    Log.d("Time_AmPm2", "value of i is " + i);
                    Log.d("Time_AmPm2", "spinner " + spinnertime.get(0));
                    Log.d("Time_AmPm2", "timeampm " + Time_AmPm);
                    if (spinnertime.get(0).equals(Time_AmPm)) {
                        Log.d("Time_AmPm2", "Equal");
                        break;
                    } else {
                        Log.d("Time_AmPm2", "value of i " + i);
                        // dataAdapter wraps the spinnertime list itself, so removing from the list
                        // lowers getCount, which lets the loop end. The entries are unique, so
                        // removing by value takes the head.
                        droppedHour = dataAdapter.getItem(0);
                        spinnertime.remove(droppedHour);
                        dataAdapter.notifyDataSetChanged();
                        Log.d("Time_AmPm2", "at zero position " + droppedHour);
                    }
                }
            }
            // Setting the adapter again shows the first hour, whatever position an earlier pick left.
            timespinner.setAdapter(dataAdapter);
        } else {
            Log.d("Time_AmPm3", "not same");
            // Other days get a fresh full list and a new adapter over it, restoring any hours
            // trimmed for today. Both fields are replaced together so that the adapter keeps
            // wrapping the list the trimming loop edits.
            spinnertime = new ArrayList<String>();
            spinnertime.add("8 AM");
            spinnertime.add("9 AM");
            spinnertime.add("10 AM");
            spinnertime.add("11 AM");
            spinnertime.add("12 PM");
            spinnertime.add("1 PM");
            spinnertime.add("2 PM");
            spinnertime.add("3 PM");
            spinnertime.add("4 PM");
            spinnertime.add("5 PM");
            spinnertime.add("6 PM");
            spinnertime.add("7 PM");
            spinnertime.add("8 PM");
            spinnertime.add("9 PM");
            dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnertime);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            timespinner.setAdapter(dataAdapter);
            // Attached after the new adapter, as in the same-day branch, so the hour spinner
            // reports picks whatever date is picked.
            timespinner.setOnItemSelectedListener(this);
            Log.d("Time_AmPm2", "reset " + dataAdapter.getItem(position));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.minutespinner:
                // Stored as the entry's text; the save button places it after the colon.
                this.selectedMinutes = "" + parent.getItemAtPosition(position);
                Log.d("Time_AmPm3", "selectedMinutes " + selectedMinutes);
                break;
            case R.id.selectedcoursetxt:
                // ArrayAdapter ids equal positions, so posn indexes courseIds, which runs
                // parallel to the titles shown.
                final long posn = parent.getSelectedItemId();
                Log.d("Responsestring", "posn  " + posn);

                selectedcours = courseIds.get((int) posn);
                Log.d("Responsestring", "posn id  " + selectedcours);
                break;
            case R.id.timespinner:
                // Marks that an hour was picked, so the save button uses hour and selectedAmPm
                // from the split instead of the current time. For example, "10 AM" splits into
                // hour "10" and "AM".
                timeChosen = 1;
                this.selectedTime = "" + parent.getItemAtPosition(position);
                if (selectedTime.matches(".*(AM|PM).*")) {
                    separated = selectedTime.split(" ");
                    hour = separated[0];
                    selectedAmPm = separated[1];
                    Log.d("Time_AmPm3", "a " + hour);
                    Log.d("Time_AmPm3", "b " + selectedAmPm);
                }
                Log.d("Time_AmPm3", "selectedtime " + selectedTime);

                break;
            default:
                break;
        }
    }

    /**
     * Nothing is reset here, so the fields keep their last picks.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Uses its own Retrofit with a scalars converter, so the body arrives as raw text that
     * SpinJSONNew parses by hand.
     */
    private void SelectCourse() {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.serverUrl("https://api.example/index.php/wp-json/booking/api/v1/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Log.d("Responsestring", "SelectCourse: "+userId);
        Call<String> call = apiInterface.getCourse(userId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // A null or empty body leaves the course spinner without an adapter, so
                // selectedcours stays empty and saving shows "There is no course".
                if (response.body() != null && !response.body().equals("")) {
                    Log.d("serviceresponse", "if" + response.body());
                    SpinJSONNew(response.body());
                } else {
                    Log.d("serviceresponse", "else");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // On failure the course list stays empty, with the same effect on saving.
                Toast.makeText(Createnewroom.this, "Error", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Expects an object with error_code and a products array of {"ID": int, "title": string}.
     */
    private void SpinJSONNew(final String response) {
        Log.i("Responsestring", "upr");
        try {
            JSONObject jObj = new JSONObject(response);
            // optInt yields 0 when error_code is missing or not a number, so such a response is
            // read as success.
            Integer errorCode = jObj.optInt("error_code");
            if (errorCode.intValue() == 0) {
                productModelClasses = new ArrayList<>();
                JSONArray dataArray = jObj.getJSONArray("products");
                Log.i("Responsestring", "dataArray  " + dataArray);
                // getJSONArray, getInt and getString throw JSONException on a missing or mistyped
                // key. That happens before any titles are copied, so a bad product leaves the
                // spinner without an adapter.
                for (int j = 0; j < dataArray.length(); j++) {
                    ProductModelClass spinnerModel = new ProductModelClass();
                    JSONObject obj = dataArray.getJSONObject(j);
                    spinnerModel.setID(obj.getInt("ID"));
                    spinnerModel.setTitle(obj.getString("title"));
                    Log.i("Responsestring", "spinnerModel  " + spinnerModel);
                    productModelClasses.add(spinnerModel);
                }
                for (int i = 0; i < productModelClasses.size(); i++) {
                    courseTitles.add(productModelClasses.get(i).getTitle());
                    // IDs are kept as strings because they are sent as selectedcours, a String.
                    courseIds.add(String.valueOf(productModelClasses.get(i).getID()));

                    Log.i("Responsestring", "add ho rha");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, courseTitles);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                coursespinner.setAdapter(adapter);
                coursespinner.setOnItemSelectedListener(this);
            } else {
                Log.i("Responsestring", "data nhi le pa rha");
            }
        } catch (JSONException e) {
            Log.i("Responsestring", "JSONException");
            e.printStackTrace();
        }
    }
}
