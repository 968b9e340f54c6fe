/*
 * Robolectric tests drive the store map, the live-room hub, room scheduling and the live and
 * upcoming room lists against the stub server from AppTest. Each test opens screens, feeds them
 * input such as positions, clicks and picked dates, then polls with waitFor until asynchronous
 * loads land before asserting on visible texts, toasts, started intents or rows in server.store.
 * server.task swaps the reply of one server task, which is how the failure cases are made. Several
 * tests change the JVM default time zone so that "now" falls at a chosen hour, and the @After hook
 * puts the device zone back.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.Maps.MapsActivity;
import stubserver.Reply;

/** The store map and the live rooms: the hub, scheduling a room, the live and upcoming lists. */
public class RoomsMapTest extends AppTest {

    /**
     * Captured when the instance is built, so it holds the zone in force before this test's
     * setDefault calls.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // TimeZone.setDefault is JVM-wide, so without this restore a zone chosen by one test would
        // leak into the date formatting and hour lists of every later test.
        TimeZone.setDefault(deviceZone);
    }

    // ---- the store map ----

    @Test
    public void storeMapOpensFromTheDrawerAndLoadsCategoriesAndStoresOnceThePositionIsKnown() {
        // fromDrawer fires the drawer item inside Learn, and follow then takes MapsActivity as the
        // activity that item started.
        MapsActivity map = follow(fromDrawer(R.id.nav_storemap), MapsActivity.class);
        settle();
        // With no position yet the store grid is asserted empty, so stores only load once a
        // location is known.
        assertTrue(stores(map).isEmpty());

        // Calling the LocationListener callback directly hands over a position without any
        // location provider; the load that follows is asynchronous, hence the waitFor on three
        // rows.
        map.onLocationChanged(location(37.5665, 126.9780));
        waitFor(() -> stores(map).size() == 3);
        assertEquals(List.of("Busan Book Harbour", "Gangnam Sketch Studio", "Ada's Art Corner"), stores(map));
        List<String> shown = texts(map);
        assertTrue(shown.containsAll(List.of("Art supplies", "Books", "Drawing classes", "45 Teheran-ro, Seoul")));
    }

    @Test
    public void storeMapFiltersByCategorySearchTextAndRadiusAroundThePosition() {
        MapsActivity map = open(MapsActivity.class, null);
        map.onLocationChanged(location(37.5665, 126.9780));
        waitFor(() -> stores(map).size() == 3);

        // A category holds the stores of its subcategories too.
        button(map, "Art supplies").performClick();
        waitFor(() -> stores(map).equals(List.of("Gangnam Sketch Studio", "Ada's Art Corner")));
        // Drawing classes narrows the two Art supplies stores to one, so a category click replaces
        // the filter rather than adding to it.
        button(map, "Drawing classes").performClick();
        waitFor(() -> stores(map).equals(List.of("Gangnam Sketch Studio")));
        // Books is a separate category, so the list switches to its single store.
        button(map, "Books").performClick();
        waitFor(() -> stores(map).equals(List.of("Busan Book Harbour")));

        // Search text, from the keyboard's search action, within the chosen category.
        EditText search = map.findViewById(R.id.edt_searchbox);
        search.setText("gangnam");
        // The clear icon shows as soon as the field holds text, before any search action.
        assertEquals(View.VISIBLE, map.findViewById(R.id.ic_clear).getVisibility());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs inside the Books category chosen last, and no Books store matches
        // "gangnam", so the list is empty.
        waitFor(() -> stores(map).isEmpty());
        // Switching category keeps the typed text, so the match appears among the Art supplies
        // stores.
        button(map, "Art supplies").performClick();
        waitFor(() -> stores(map).equals(List.of("Gangnam Sketch Studio")));
        // Clearing drops the text but keeps the Art supplies category, giving back its two stores.
        map.findViewById(R.id.ic_clear).performClick();
        waitFor(() -> stores(map).size() == 2);

        // My location: the stores within the radius of the position, nearest first.
        Spinner radius = map.findViewById(R.id.radius);
        // The default radius entry reads "200".
        assertEquals("200", radius.getSelectedItem().toString());
        // The nearest-first order puts Ada's Art Corner ahead of Gangnam Sketch Studio, and both
        // lie within the default radius.
        map.findViewById(R.id.ic_current_location).performClick();
        waitFor(() -> stores(map).equals(List.of("Ada's Art Corner", "Gangnam Sketch Studio")));
        radius.setSelection(2); // 5 km
        // settle lets the spinner's selection reach the screen before the location button queries
        // again.
        settle();
        map.findViewById(R.id.ic_current_location).performClick();
        // The smaller radius leaves only the nearest store.
        waitFor(() -> stores(map).equals(List.of("Ada's Art Corner")));
    }

    // ---- live rooms ----

    @Test
    public void liveChatOffersRoomCreationToVendorsOnly() {
        // User 2 is the non-vendor account here: the create button is gone and its label is not
        // shown.
        loginAs(2);
        LiveChat reader = follow(fromDrawer(R.id.nav_livechat), LiveChat.class);
        assertEquals(View.GONE, reader.findViewById(R.id.createnewroom).getVisibility());
        assertFalse(texts(reader).contains("Create a room"));
        reader.findViewById(R.id.roomlist).performClick();
        follow(reader, Roomlist.class);

        // User 1 is the vendor, for whom both the create and list entries show.
        loginAs(1);
        LiveChat vendor = open(LiveChat.class, null);
        assertTrue(texts(vendor).containsAll(List.of("Create a room", "Live rooms")));
        vendor.findViewById(R.id.createnewroom).performClick();
        follow(vendor, Createnewroom.class);
    }

    @Test
    public void vendorSchedulesARoomForACourseAndSharesItsVisitorLink() {
        loginAs(1);
        Createnewroom screen = open(Createnewroom.class, null);
        Spinner courses = screen.findViewById(R.id.selectedcoursetxt);
        // The course spinner fills asynchronously from the server; seven courses are expected,
        // sorted by price.
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 7);
        assertEquals("Free Trial Lesson", courses.getAdapter().getItem(0)); // cheapest first
        courses.setSelection(indexOf(courses, "Online Calligraphy Course"));

        // Calendar months are zero-based, so DECEMBER is passed to the picker and the screen
        // writes the date back as MM/dd/yyyy.
        pickDate(screen, 2030, Calendar.DECEMBER, 31);
        assertEquals("12/31/2030", ((EditText) screen.findViewById(R.id.Birthday)).getText().toString());
        Spinner hours = screen.findViewById(R.id.timespinner);
        hours.setSelection(indexOf(hours, "3 PM"));
        Spinner minutes = screen.findViewById(R.id.minutespinner);
        minutes.setSelection(indexOf(minutes, "15"));
        ((EditText) screen.findViewById(R.id.roomenameedt)).setText("Calligraphy Q&A");
        // settle lets the spinner selections and the name text reach the screen before save reads
        // them.
        settle();
        screen.findViewById(R.id.savelinkbtn).performClick();
        // Both the new row and the toast are awaited, since the save completes asynchronously.
        waitFor(() -> texts(screen).contains("Calligraphy Q&A") && "Room created".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject room = server.store.table("rooms").get(0);
        // The stored datetime joins the picked date, hour and minute into one "MM/dd/yyyy h:mm a"
        // string.
        assertEquals("12/31/2030 3:15 PM", room.get("datetime").getAsString());
        // The course id stored is the one behind the chosen course label.
        assertEquals(705, room.get("course_id").getAsInt());
        assertEquals(1, room.get("host_id").getAsInt());
        assertTrue(texts(screen).contains("Start: 12/31/2030 3:15 PM"));
        // After a successful save the date field is emptied.
        assertEquals("", ((EditText) screen.findViewById(R.id.Birthday)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.roomlist_recycler);
        View row = list.getChildAt(0);
        row.findViewById(R.id.sharelink1).performClick();
        // The share button starts a chooser, whose wrapped EXTRA_INTENT carries the room's
        // visitor_url as the shared text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(room.get("visitor_url").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
        // The chat link opens the room's agent_url as the intent's data URI.
        row.findViewById(R.id.chat_clickhere).performClick();
        assertEquals(room.get("agent_url").getAsString(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRoomForTodayTakesTheChosenHour() {
        // A device zone where it is 10 AM now, so today's hours run from 10 AM to 9 PM.
        int offset = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offsets are folded into -12..+14: at 23:xx UTC, 10 - 23 = -13 becomes +11.
        if (offset < -12) offset += 24;
        if (offset > 14) offset -= 24;
        // "%+03d" writes a sign and two digits, so -4 becomes "GMT-04:00" and 11 becomes
        // "GMT+11:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset)));
        // Taken after the zone change, so today's date is the one of the new zone.
        Calendar today = Calendar.getInstance();

        loginAs(1);
        Createnewroom screen = open(Createnewroom.class, null);
        Spinner courses = screen.findViewById(R.id.selectedcoursetxt);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        pickDate(screen, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Spinner hours = screen.findViewById(R.id.timespinner);
        // For today the hour list starts at the current hour, so the first selected entry is 10
        // AM.
        assertEquals("10 AM", hours.getSelectedItem().toString());
        hours.setSelection(indexOf(hours, "2 PM"));
        ((EditText) screen.findViewById(R.id.roomenameedt)).setText("Afternoon class");
        settle();
        screen.findViewById(R.id.savelinkbtn).performClick();
        waitFor(() -> !server.store.table("rooms").isEmpty());

        String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(today.getTime());
        // The expected date comes from the same zone the screen used, so it matches the saved
        // datetime.
        assertEquals(date + " 2:00 PM", server.store.table("rooms").get(0).get("datetime").getAsString());
    }

    @Test
    public void todayPickedAfterAnHourOfAnotherDateShowsAndSavesTheCurrentHour() {
        // zoneWhereItIs gives a zone where the clock now shows 10, using the same offset
        // arithmetic as the test above.
        TimeZone.setDefault(zoneWhereItIs(10));
        loginAs(1);
        Createnewroom screen = open(Createnewroom.class, null);
        Spinner courses = screen.findViewById(R.id.selectedcoursetxt);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        pickDate(screen, 2030, Calendar.DECEMBER, 31);
        Spinner hours = screen.findViewById(R.id.timespinner);
        hours.setSelection(indexOf(hours, "3 PM"));
        settle();
        // Picking today after 3 PM was chosen for another date must rebuild the hour list; the
        // selection resets to the current hour instead of keeping 3 PM.
        String date = pickToday(screen);
        assertEquals("10 AM", hours.getSelectedItem().toString());
        ((EditText) screen.findViewById(R.id.roomenameedt)).setText("Morning class");
        settle();
        screen.findViewById(R.id.savelinkbtn).performClick();
        waitFor(() -> !server.store.table("rooms").isEmpty());
        // The saved time follows the rebuilt list, 10:00 AM, not the 3 PM chosen earlier.
        assertEquals(date + " 10:00 AM", server.store.table("rooms").get(0).get("datetime").getAsString());
    }

    @Test
    public void todayOutsideTheBookableHoursOffersTheHoursStillAhead() {
        // At 11 PM every hour of today has passed, also when today is picked twice.
        TimeZone.setDefault(zoneWhereItIs(23));
        Createnewroom late = open(Createnewroom.class, null);
        pickToday(late);
        // The second pick checks that rebuilding an already empty hour list still leaves it empty.
        pickToday(late);
        assertEquals(0, ((Spinner) late.findViewById(R.id.timespinner)).getAdapter().getCount());

        // At 7 AM every hour is still ahead.
        TimeZone.setDefault(zoneWhereItIs(7));
        Createnewroom early = open(Createnewroom.class, null);
        pickToday(early);
        Spinner hours = early.findViewById(R.id.timespinner);
        // At 7 AM the list holds 14 hours, 8 AM through 9 PM (8 to 21 inclusive), and its first
        // entry is selected.
        assertEquals(14, hours.getAdapter().getCount());
        assertEquals("8 AM", hours.getSelectedItem().toString());
    }

    @Test
    public void aRoomTheServerFailsToCreateSaysSo() {
        // The createRoom task answers HTTP 500 with an empty body, which the screen must treat as
        // a failure.
        server.task("createRoom", req -> Reply.status(500, ""));
        loginAs(1);
        Createnewroom screen = open(Createnewroom.class, null);
        Spinner courses = screen.findViewById(R.id.selectedcoursetxt);
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0);
        pickDate(screen, 2030, Calendar.JUNE, 1);
        ((EditText) screen.findViewById(R.id.roomenameedt)).setText("Calligraphy Q&A");
        screen.findViewById(R.id.savelinkbtn).performClick();
        waitFor(() -> "Error for create room".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is dismissed on the error path too, not only on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savingARoomNeedsADateANameALoginAndACourse() {
        loginAs(1);
        Createnewroom screen = open(Createnewroom.class, null);
        settle();
        screen.findViewById(R.id.savelinkbtn).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        pickDate(screen, 2030, Calendar.JUNE, 1);
        screen.findViewById(R.id.savelinkbtn).performClick();
        assertEquals("Please add room name", ShadowToast.getTextOfLatestToast());

        // A user with no courses of their own.
        loginAs(3);
        Createnewroom other = open(Createnewroom.class, null);
        settle();
        pickDate(other, 2030, Calendar.JUNE, 1);
        ((EditText) other.findViewById(R.id.roomenameedt)).setText("Nothing to teach");
        other.findViewById(R.id.savelinkbtn).performClick();
        assertEquals("There is no course", ShadowToast.getTextOfLatestToast());

        // Logged out: the login screen opens.
        prefs("Mypref").edit().remove("userid").commit();
        Createnewroom loggedOut = open(Createnewroom.class, null);
        settle();
        pickDate(loggedOut, 2030, Calendar.JUNE, 1);
        ((EditText) loggedOut.findViewById(R.id.roomenameedt)).setText("Anonymous");
        loggedOut.findViewById(R.id.savelinkbtn).performClick();
        assertEquals(loggedOut.getString(R.string.please_log_in_message), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginNewActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        settle();
        // None of the refused saves stored a room.
        assertTrue(server.store.table("rooms").isEmpty());
    }

    @Test
    public void roomListShowsLiveRoomsAndUpcomingOnesInTheDeviceZone() throws Exception {
        // The pattern truncates to the hour, in UTC: at 14:37 UTC it gives the current date
        // followed by "2:00 PM", a room starting this hour and so live now.
        SimpleDateFormat hour = new SimpleDateFormat("MM/dd/yyyy h:00 a", Locale.US);
        hour.setTimeZone(TimeZone.getTimeZone("UTC"));
        String liveStart = hour.format(new Date());
        createRoomOnServer(liveStart, "Drawing now", 703);
        createRoomOnServer("12/31/2030 3:15 PM", "New year lesson", 704);
        // The zone changes after the rooms are created, so only the display of times is affected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));

        loginAs(2);
        Roomlist rooms = open(Roomlist.class, null);
        waitFor(() -> texts(rooms).contains("Drawing now"));
        // The live list shows the start string as the server stored it, unconverted.
        assertTrue(texts(rooms).containsAll(List.of("Start Time: " + liveStart, "Ada Author")));
        assertFalse(texts(rooms).contains("New year lesson"));
        RecyclerView live = rooms.findViewById(R.id.Liveroomlist_recycler);
        // The adapter's roomModelLists is read directly to check the first room's live status.
        assertEquals("live", ((LiveRoomlistAdapter) live.getAdapter()).roomModelLists.get(0).getLive_status());
        // Tapping a live row opens its visitor_url.
        live.getChildAt(0).performClick();
        JsonObject liveRoom = server.store.find("rooms", "room_name", "Drawing now");
        assertEquals(liveRoom.get("visitor_url").getAsString(), shadowOf(rooms).getNextStartedActivity().getDataString());

        // tabtwo switches to the upcoming list, which loads separately.
        rooms.findViewById(R.id.tabtwo).performClick();
        waitFor(() -> texts(rooms).contains("New year lesson"));
        // 3:15 PM on the site's clock (UTC) is 12:15 AM the next day in Seoul.
        assertTrue(texts(rooms).contains("Start Time: 01/01/2031 12:15 AM"));
        assertFalse(texts(rooms).contains("Drawing now"));
    }

    @Test
    public void emptyRoomListsSaySo() {
        loginAs(2);
        Roomlist rooms = open(Roomlist.class, null);
        // With no rooms on the server, each tab shows its own empty message once its load
        // finishes.
        waitFor(() -> rooms.findViewById(R.id.noliveroom).getVisibility() == View.VISIBLE);
        assertTrue(texts(rooms).contains("There is no live room now"));

        rooms.findViewById(R.id.tabtwo).performClick();
        waitFor(() -> rooms.findViewById(R.id.noupcomingliveroom).getVisibility() == View.VISIBLE);
        // Switching tab hides the live tab's empty message.
        assertEquals(View.GONE, rooms.findViewById(R.id.noliveroom).getVisibility());
        assertTrue(texts(rooms).contains("There is no upcoming room"));
    }

    @Test
    public void roomListsAnsweredWithAnErrorCloseTheirLoadingDialog() {
        // Both list tasks fail, so each tab's load goes down the error path.
        server.task("showLiveRoomList", req -> Reply.status(500, ""));
        server.task("showUpcomingRoomList", req -> Reply.status(500, ""));
        loginAs(2);
        Roomlist rooms = open(Roomlist.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        rooms.findViewById(R.id.tabtwo).performClick();
        // The tab switch opens a fresh loading dialog, which the failed load must also close.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roomsWithoutAPictureAreListed() {
        // A minimal reply whose "product image" is empty checks that rows render without a picture
        // on both tabs.
        String bare = "{\"status\":true,\"message\":\"Rooms\",\"data\":[{\"roomId\":\"Bare room\","
                + "\"datetime\":\"12/31/2030 3:15 PM\",\"product image\":\"\",\"price\":\"0\"}]}";
        server.task("showLiveRoomList", req -> bare);
        server.task("showUpcomingRoomList", req -> bare);
        loginAs(2);
        Roomlist rooms = open(Roomlist.class, null);
        waitFor(() -> texts(rooms).contains("Bare room"));
        rooms.findViewById(R.id.tabtwo).performClick();
        waitFor(() -> texts(rooms).contains("Bare room"));
    }

    @Test
    public void anUpcomingRowBoundAgainKeepsOneCountdown() throws Exception {
        // A far-future start keeps the countdown from ever reaching Live within the test's
        // simulated time.
        createRoomOnServer("12/31/2030 3:15 PM", "New year lesson", 704);
        loginAs(2);
        Roomlist rooms = open(Roomlist.class, null);
        rooms.findViewById(R.id.tabtwo).performClick();
        waitFor(() -> texts(rooms).contains("New year lesson"));
        RecyclerView upcoming = rooms.findViewById(R.id.upcomingroomlist_recycler);
        // Running the main looper 10 s lets the row's first countdown tick before the rebind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Forces the upcoming row to be bound again, as on a list refresh.
        upcoming.getAdapter().notifyDataSetChanged();
        settle();
        List<String> shown = new ArrayList<>();
        ((TextView) upcoming.getChildAt(0).findViewById(R.id.countdown)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The row's countdown started again at its new bind: 25 s on, it is not yet live.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // Ticks were seen, so a countdown still runs after the rebind, and none of them showed
        // Live.
        assertFalse(shown.isEmpty());
        assertFalse(shown.contains("Live"));
    }

    // ---- helpers ----

    // Learn, with the drawer item chosen.
    private static Learn fromDrawer(int item) {
        // Learn is the activity that hosts the navigation drawer.
        Learn learn = open(Learn.class, null);
        settle();
        // Clearing started activities drops whatever Learn launched on opening, so the next one is
        // the drawer item's target.
        shadowOf(learn).clearNextStartedActivities();
        NavigationView nav = learn.findViewById(R.id.nav_view);
        // The drawer callback is called directly rather than through a click on the menu view.
        learn.onNavigationItemSelected(nav.getMenu().findItem(item));
        return learn;
    }

    private static Location location(double lat, double lng) {
        // The provider name "gps" is only a label on the Location object; no provider is queried.
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    // The store names of the store grid, in order.
    private static List<String> stores(MapsActivity map) {
        // Only rows the RecyclerView has laid out as children are read, so the list reflects what
        // is on screen.
        RecyclerView grid = map.findViewById(R.id.map_store_recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.map_store_name)).getText().toString());
        }
        return out;
    }

    private static View button(MapsActivity map, String label) {
        RecyclerView strip = map.findViewById(R.id.map_cat_list);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView b = strip.getChildAt(i).findViewById(R.id.maps_cat_title);
            // contentEquals compares the label with the title's CharSequence exactly, case
            // included.
            if (label.contentEquals(b.getText())) return b;
        }
        // A missing label fails the test with that label named.
        throw new AssertionError("no category " + label);
    }

    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared by toString, which works for both course and hour or minute
            // adapters.
            if (item.equals(spinner.getAdapter().getItem(i).toString())) return i;
        }
        throw new AssertionError("no " + item);
    }

    // A device zone where the clock shows that hour now.
    private static TimeZone zoneWhereItIs(int hour) {
        // Same fold as in aRoomForTodayTakesTheChosenHour: e.g. hour 7 at 20:xx UTC gives -13,
        // folded to +11, "GMT+11:00".
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        if (offset < -12) offset += 24;
        if (offset > 14) offset -= 24;
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", offset));
    }

    // Picks today's date; returns it as the screen writes it.
    private static String pickToday(Createnewroom screen) {
        // Read in the default zone at call time, which is the zone the screen uses for today.
        Calendar today = Calendar.getInstance();
        pickDate(screen, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Formatted as the screen writes the date field, MM/dd/yyyy, for building expected
        // datetimes.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(today.getTime());
    }

    private static void pickDate(Createnewroom screen, int year, int month, int day) {
        // Clicking the date field opens a DatePickerDialog, fetched as the latest dialog from the
        // shadow.
        screen.findViewById(R.id.Birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // month is zero-based, as in Calendar.
        dialog.updateDate(year, month, day);
        // The positive button fires the screen's date listener, and settle lets the screen rebuild
        // its hour list before the caller goes on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    // A room of the vendor (user 1), created through the server's own task.
    private void createRoomOnServer(String datetime, String name, int course) throws Exception {
        // URLEncoder uses form encoding: "New year lesson" becomes "New+year+lesson" and
        // "12/31/2030 3:15 PM" becomes "12%2F31%2F2030+3%3A15+PM".
        String query = "task=createRoom&current_user_id=1&room_name=" + URLEncoder.encode(name, StandardCharsets.UTF_8)
                + "&datetime=" + URLEncoder.encode(datetime, StandardCharsets.UTF_8) + "&select_course=" + course;
        // A direct GET to the stub server's mobile endpoint creates the room without going through
        // any screen.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index.php/wp-json/booking/api/v1/mobile?" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            // The reply body must report "status":true, so setup fails loudly if the room was not
            // created; try-with-resources closes the stream.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":true"));
        }
    }
}
