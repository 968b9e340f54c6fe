/*
 * Robolectric tests of the order screens: MyOrders in buyer and seller mode (chosen by the sale
 * extra), OrderReciept for a seller's note or a buyer's product comment, bookings and live
 * classes, and the seller application page. Data comes from the shared server store or from calls
 * to the booking API over HTTP through call(). User 1 acts as the seller and user 2 as the buyer.
 * Tests open screens and follow the Intents they start, with row lookups borrowed from ShopTest.
 * Failing server tasks check the error toasts and that the receipt stays open.
 */
package app.cytatro;

import static app.cytatro.ShopTest.rowOf;
import static app.cytatro.ShopTest.type;
import static app.cytatro.ShopTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.Reply;

/** My orders and my sales, the receipt with its review and seller's note, and becoming a seller. */
public class OrdersTest extends AppTest {

    @Test
    public void sellerNotesAnOrderThenTheBuyerReadsItAndReviewsTheProduct() {
        loginAs(1);
        // The sale extra switches MyOrders to the seller's list, as the title and the missing
        // bookings section show.
        Intent sales = new Intent().putExtra("sale", true);
        MyOrders mySales = open(MyOrders.class, sales);
        waitFor(() -> texts(mySales).contains("Sketchbook A4"));
        assertEquals("My Sales", ((TextView) mySales.findViewById(R.id.title)).getText().toString());
        assertFalse(texts(mySales).contains("Upcoming bookings"));

        // The arrow opens the receipt in the seller's mode, as the row does.
        rowOf(viewWithText(mySales, "Sketchbook A4")).findViewById(R.id.arrow).performClick();
        OrderReciept sellerReceipt = follow(mySales, OrderReciept.class);
        type(sellerReceipt, R.id.review_singleEdittext, "Shipped today");
        sellerReceipt.findViewById(R.id.submit_ReviewBtn).performClick();
        // The receipt finishes once the server accepts the note, so isFinishing marks that the
        // note was saved.
        waitFor(sellerReceipt::isFinishing);
        // The seller's text is stored on order 901 under vendor_order_note, which the buyer's
        // receipt then shows.
        assertEquals("Shipped today", server.store.find("orders", "order_id", "901").get("vendor_order_note").getAsString());

        loginAs(2);
        MyOrders myOrders = open(MyOrders.class, null);
        waitFor(() -> texts(myOrders).contains("Sketchbook A4"));
        rowOf(viewWithText(myOrders, "Sketchbook A4")).findViewById(R.id.arrowlay).performClick();
        OrderReciept receipt = follow(myOrders, OrderReciept.class);
        List<String> shown = texts(receipt);
        assertTrue(shown.contains("Shipped today"));
        assertEquals("48058", ((TextView) receipt.findViewById(R.id.pincode)).getText().toString());
        assertEquals("$16.00", ((TextView) receipt.findViewById(R.id.totall)).getText().toString()); // two at $8.00

        // Submitting with an empty field is refused with a toast before any text is typed.
        receipt.findViewById(R.id.submit_ReviewBtn).performClick();
        assertEquals("Enter review to post", ShadowToast.getTextOfLatestToast());
        type(receipt, R.id.review_singleEdittext, "Arrived quickly");
        receipt.findViewById(R.id.submit_ReviewBtn).performClick();
        waitFor(receipt::isFinishing);
        JsonObject review = server.store.find("comments", "content", "Arrived quickly");
        // The buyer's text is stored as a comment on product 702, with the buyer, user 2, as its
        // author.
        assertEquals(702, review.get("post").getAsInt());
        assertEquals(2, review.get("comment_author_id").getAsInt());
    }

    @Test
    public void errorAnswersToNotesReviewsAndOrderListsAreShownAndTheScreenStays() {
        loginAs(1);
        // Only the note task fails, so the seller's list and receipt still load and the error
        // comes from the submit.
        server.task("addVendorOrderNote", req -> Reply.status(500, ""));
        MyOrders mySales = open(MyOrders.class, new Intent().putExtra("sale", true));
        waitFor(() -> texts(mySales).contains("Sketchbook A4"));
        rowOf(viewWithText(mySales, "Sketchbook A4")).findViewById(R.id.arrow).performClick();
        OrderReciept sellerReceipt = follow(mySales, OrderReciept.class);
        type(sellerReceipt, R.id.review_singleEdittext, "Shipped today");
        sellerReceipt.findViewById(R.id.submit_ReviewBtn).performClick();
        // The toast carries the HTTP status, here "Error 500", and the receipt must stay open so
        // the text is not lost.
        waitFor(() -> "Error 500".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sellerReceipt.isFinishing());

        loginAs(2);
        // Using 503 instead of 500 shows that the toast repeats whatever status the server sent.
        server.task("addUserOderItemReview", req -> Reply.status(503, ""));
        MyOrders myOrders = open(MyOrders.class, null);
        waitFor(() -> texts(myOrders).contains("Sketchbook A4"));
        rowOf(viewWithText(myOrders, "Sketchbook A4")).findViewById(R.id.arrowlay).performClick();
        OrderReciept receipt = follow(myOrders, OrderReciept.class);
        type(receipt, R.id.review_singleEdittext, "Arrived quickly");
        receipt.findViewById(R.id.submit_ReviewBtn).performClick();
        waitFor(() -> "Error 503".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(receipt.isFinishing());

        server.task("getOrdersListByUser", req -> Reply.status(500, ""));
        open(MyOrders.class, null);
        // A failing order list uses a different wording: "Error in" followed by the status.
        waitFor(() -> "Error in 500".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBookingRowOpensItsOwnOrder() throws Exception {
        loginAs(2);
        // Four days ahead in UTC keeps the booking in the upcoming section whatever the phone's
        // time zone.
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(4);
        // A booking, then a later plain order: the booking's order is not at the booking's position.
        call("task=createbooking&product_id=703&start_date_month=" + day.getMonthValue() + "&start_date_day=" + day.getDayOfMonth()
                + "&start_date_year=" + day.getYear() + "&start_date_time=11:00&total=20&duration=1&user_id=2&timezone=UTC");
        call("task=createOrder&product_id=701&user_id=2&qty=1");
        // The booking's order id is read back from the store so that the receipt can be matched
        // against it.
        int bookingOrder = server.store.find("bookings", "product_id", "703").get("order_id").getAsInt();

        MyOrders myOrders = open(MyOrders.class, null);
        waitFor(() -> texts(myOrders).contains("Upcoming bookings"));
        List<String> shown = texts(myOrders);
        // The entry right after the "My Orders" heading is the later plain order, so plain orders
        // are listed apart from the bookings.
        assertEquals("Watercolour Brush Set", shown.get(shown.indexOf("My Orders") + 1));
        assertTrue(shown.contains("No class time"));
        // A class shows its start in the phone's time zone.
        assertTrue(shown.contains(day.atTime(11, 0).atZone(ZoneOffset.UTC).withZoneSameInstant(TimeZone.getDefault().toZoneId())
                .format(DateTimeFormatter.ofPattern("MM/dd/yyyy h:mm a", Locale.US))));

        RecyclerView upcoming = myOrders.findViewById(R.id.order_bookingrecyclerupcoming);
        // Clicking the first upcoming booking must open that booking's own order, found by id, not
        // the order at the same position in the order list.
        assertEquals("Portrait Drawing Class", ((TextView) upcoming.getChildAt(0).findViewById(R.id.order_booking_PronameUP)).getText().toString());
        upcoming.getChildAt(0).performClick();
        OrderReciept receipt = follow(myOrders, OrderReciept.class);
        assertEquals(String.valueOf(bookingOrder), ((TextView) receipt.findViewById(R.id.orderno)).getText().toString());
    }

    @Test
    public void aCourseOrderLinksToItsLiveClass() throws Exception {
        // Tomorrow in UTC. The room datetime is sent as MM/dd/yyyy followed by 10:00 AM, with +
        // standing for spaces in the query.
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(1);
        call("task=createRoom&current_user_id=1&room_name=Calligraphy+live&select_course=705&datetime="
                + day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + "+10:00+AM");
        call("task=createOrder&product_id=705&user_id=2&qty=1");
        // The visitor link is read from the created room, so the test does not depend on how the
        // server builds it.
        String visitorUrl = server.store.find("rooms", "course_id", "705").get("visitor_url").getAsString();

        loginAs(2);
        MyOrders myOrders = open(MyOrders.class, null);
        waitFor(() -> texts(myOrders).contains("Online Calligraphy Course"));
        rowOf(viewWithText(myOrders, "Online Calligraphy Course")).findViewById(R.id.arrowlay).performClick();
        OrderReciept receipt = follow(myOrders, OrderReciept.class);
        receipt.findViewById(R.id.livelinkid).performClick();
        // The live link starts an activity whose data is exactly the room's visitor URL.
        assertEquals(visitorUrl, shadowOf(receipt).getNextStartedActivity().getDataString());
    }

    @Test
    public void becomingASellerShowsTheFormAndBackRefreshesTheVendorFlag() throws Exception {
        loginAs(2);
        // The default of true makes the check fail when the flag is absent, so the preferences
        // must hold a stored false.
        assertFalse(prefs("Mypref").getBoolean("is_vendor", true));
        Learn learn = open(Learn.class, null);
        MenuItem entry = ((NavigationView) learn.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_applyseller);
        assertTrue(entry.isVisible());
        learn.onNavigationItemSelected(entry);
        ApplyforSeller apply = follow(learn, ApplyforSeller.class);
        String form = shadowOf((WebView) apply.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page loads the server's registration form with the user id as a query parameter.
        assertEquals(server.url() + "/vendor-registration-form/?user_id=2", form);

        // The form as the WebView submits it.
        HttpURLConnection post = (HttpURLConnection) new URL(form).openConnection();
        post.setDoOutput(true);
        // Writing a URL-encoded body with doOutput set makes this a POST, the submission that
        // turns user 2 into a vendor on the server.
        post.getOutputStream().write("store_name=Ray%27s+Prints&city=Busan".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        apply.onBackPressed();
        assertEquals(Learn.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // Back triggers a profile request whose vendor flag is written to the preferences, so the
        // test waits for it to become true.
        waitFor(() -> prefs("Mypref").getBoolean("is_vendor", false));
        assertTrue(server.store.user(2).get("is_vendor").getAsBoolean());
    }

    @Test
    public void backFromTheSellerFormKeepsTheStoredFlagsWhenTheProfileFails() {
        loginAs(2);
        // The profile request fails, so the flag stored at login must survive the back navigation.
        server.task("userProfileInformation", req -> Reply.status(500, ""));
        ApplyforSeller apply = open(ApplyforSeller.class, null);
        apply.onBackPressed();
        assertEquals(Learn.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        settle();
        // The default of true again means only a stored false passes.
        assertFalse(prefs("Mypref").getBoolean("is_vendor", true));
    }

    /**
     * Sends a GET with the given query to the booking API and requires "error_code":"0" in the
     * body, which also serves as the failure message. The body is returned for callers that need
     * it.
     */
    private String call(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/index.php/wp-json/booking/api/v1/mobile?" + query).openConnection();
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("\"error_code\":\"0\""));
        return body;
    }
}
