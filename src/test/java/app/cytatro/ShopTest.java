/*
 * Drives the shop screens under Robolectric against a stub server whose tables the tests read and
 * whose endpoints they script: Navigation's product grid with search, category and sort, and
 * SingleProduct's details, reviews, PayPal purchase and date or time-slot booking. Each test opens
 * a screen with open or openProduct, acts through the view helpers at the bottom, and polls with
 * waitFor until the views or the server's store reach the expected state. server.task gives an
 * endpoint a scripted answer, such as a 500, which is how the error paths are reached. PayPal
 * never runs: a test reads the payment request from the started intent and hands back a
 * confirmation built by paid.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import app.cytatro.LoginNew.LoginNewActivity;
import stubserver.Reply;

/** The shop: the product grid, a product page with its reviews, buying and booking. */
// PayPal's SDK loads card.io, whose classes carry stack maps the JVM rejects; Robolectric rewrites them.
public class ShopTest extends AppTest {

    @Test
    public void shopGridSearchesFiltersByCategorySortsAndOpensAProduct() {
        Navigation nav = open(Navigation.class, null);
        // Both category chips and a non-empty grid must be present before searching, so the search
        // acts on a loaded screen.
        waitFor(() -> texts(nav).contains("Courses") && texts(nav).contains("Art supplies") && !gridTitles(nav).isEmpty());
        settle();

        type(nav, R.id.searchView, "watercolour");
        nav.findViewById(R.id.search_btnId).performClick();
        waitFor(() -> gridTitles(nav).equals(List.of("Watercolour Brush Set")));
        // Clears the search before picking a category, so the next grid comes from the category
        // alone and not from the watercolour result.
        nav.findViewById(R.id.ic_clear).performClick();

        click(viewWithText(nav, "Courses"));
        // The courses and their subcategories' products, the best sold first.
        waitFor(() -> texts(nav).contains("Korean lessons") && gridTitles(nav).equals(List.of("Free Trial Lesson", "Art Studio Rental")));

        click(viewWithText(nav, "Korean lessons"));
        waitFor(() -> gridTitles(nav).size() == 2 && gridTitles(nav).contains("Free Trial Lesson"));

        Spinner sort = nav.findViewById(R.id.sortby_spinner);
        // Sort positions 4 and 3 give opposite orders of the same two products, so each wait
        // checks the exact order and not just the contents.
        sort.setSelection(4);
        waitFor(() -> gridTitles(nav).equals(List.of("Korean Conversation Day", "Free Trial Lesson")));
        sort.setSelection(3);
        waitFor(() -> gridTitles(nav).equals(List.of("Free Trial Lesson", "Korean Conversation Day")));

        click(viewWithText(nav, "Korean Conversation Day"));
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(SingleProduct.class.getName(), next.getComponent().getClassName());
        // The product page is opened by id through the product_id extra, here the id of the
        // product tapped.
        assertEquals(704, next.getIntExtra("product_id", 0));
    }

    @Test
    public void aSubcategoryOfTheOpeningCategoryFiltersTheGrid() {
        // Opening with a category_id extra shows that category's subcategories as chips.
        Navigation nav = open(Navigation.class, new Intent().putExtra("category_id", 301));
        waitFor(() -> texts(nav).contains("Korean lessons"));
        click(viewWithText(nav, "Korean lessons"));
        waitFor(() -> gridTitles(nav).size() == 2 && gridTitles(nav).contains("Korean Conversation Day"));
        // After filtering by one subcategory, the other subcategory chip stays on screen.
        assertTrue(texts(nav).contains("Drawing classes"));
    }

    @Test
    public void productPageShowsDetailsRelatedAndReviewsAndTakesAndDeletesAReview() {
        loginAs(2);
        SingleProduct page = openProduct(701);
        waitFor(() -> texts(page).contains("Lovely soft brushes.") && texts(page).contains("Sketchbook A4"));
        List<String> shown = texts(page);
        assertTrue(shown.contains("12.00"));
        assertTrue(shown.contains("15.00"));
        assertTrue(shown.contains("Small | Large"));
        assertTrue(shown.contains("Good value for the price."));
        // The comment count is taken first so that the two rejected submissions below can be shown
        // to have added no row.
        int before = server.store.table("comments").size();

        type(page, R.id.review_singleEdittext, "Great set");
        page.findViewById(R.id.submit_ReviewBtn).performClick();
        // A review text with no rating is refused with a toast.
        assertEquals("Rating or Review should not be Empty!!!", ShadowToast.getTextOfLatestToast());
        // The text is cleared and a rating set, so this second attempt checks the other case:
        // stars with no text.
        type(page, R.id.review_singleEdittext, "");
        ((RatingBar) page.findViewById(R.id.ratingBar_single)).setRating(4);
        page.findViewById(R.id.submit_ReviewBtn).performClick();
        assertEquals("Rating or Review should not be Empty!!!", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(before, server.store.table("comments").size());

        // The rating of 4 set above is still on the bar, so with text added both parts are present
        // and the review is accepted.
        type(page, R.id.review_singleEdittext, "Great set");
        page.findViewById(R.id.submit_ReviewBtn).performClick();
        // Waits for both the server row and the list row, since the list is reloaded after the
        // server stores the review.
        waitFor(() -> review(701, "Great set") != null && rowWithText(page, "Great set") != null);
        JsonObject review = review(701, "Great set");
        assertEquals(2, review.get("comment_author_id").getAsInt());
        assertEquals(4, review.get("rating").getAsInt());

        // Only the user's own reviews carry the delete control; it removes the review.
        View row = rowWithText(page, "Great set");
        View delete = row.findViewById(R.id.review_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // A review by another author keeps its delete control GONE.
        assertEquals(View.GONE, rowOf(viewWithText(page, "Good value for the price.")).findViewById(R.id.review_delete).getVisibility());
        delete.performClick();
        waitFor(() -> rowWithText(page, "Great set") == null);
        assertNull(review(701, "Great set"));
    }

    @Test
    public void buyingPaysThroughPayPalAtTheLoadedPriceThenPlacesTheOrder() throws Exception {
        loginAs(2);
        // Opened as a related product is: without a "price" extra.
        SingleProduct page = openProduct(701);
        // Two taps on plus take the quantity from 1 to 3.
        page.findViewById(R.id.plus).performClick();
        page.findViewById(R.id.plus).performClick();
        assertEquals("3", ((TextView) page.findViewById(R.id.quanitiytext)).getText().toString());

        page.findViewById(R.id.buy).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // compareTo is used so that 36 and 36.00 count as equal; 36 is three of the 12.00 the page
        // showed.
        assertEquals(0, new BigDecimal("36").compareTo(amount(pay)));
        // Delivers the built confirmation to the page as PaymentActivity's RESULT_OK result, which
        // places the order.
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, paid(pay));

        waitFor(() -> "Order Placed".equals(ShadowToast.getTextOfLatestToast()));
        // order finds user 2's order row for product 701, and its quantity must be the 3 chosen on
        // the page.
        assertEquals(3, order(2, 701).get("quantity").getAsInt());
    }

    @Test
    public void productPageShowsTheServersErrorsAsErrors() throws Exception {
        loginAs(2);
        // These three endpoints answer 500 before the page opens; a failing related-products call
        // still lets the page and its reviews load.
        server.task("getRelatedProduct", req -> Reply.status(500, ""));
        server.task("DeleteCommentApi", req -> Reply.status(500, ""));
        server.task("createOrder", req -> Reply.status(500, ""));
        SingleProduct page = openProduct(701);
        waitFor(() -> rowWithText(page, "Lovely soft brushes.") != null);

        rowWithText(page, "Lovely soft brushes.").findViewById(R.id.review_delete).performClick();
        waitFor(() -> "Error in deleting Comment ".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete error the progress dialog must be dismissed and not left over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.task("createReview", req -> Reply.status(500, ""));
        type(page, R.id.review_singleEdittext, "Great set");
        ((RatingBar) page.findViewById(R.id.ratingBar_single)).setRating(4);
        page.findViewById(R.id.submit_ReviewBtn).performClick();
        waitFor(() -> "Review Error 500".equals(ShadowToast.getTextOfLatestToast()));
        // A review whose stars come back as a fraction.
        server.task("createReview", req -> "{\"status\":true,\"error_code\":\"0\",\"id\":999,\"rating\":4.5,\"review\":\"Great set\"}");
        server.task("getReviews", req -> Reply.status(500, ""));
        page.findViewById(R.id.submit_ReviewBtn).performClick();
        // The review is accepted even though its rating comes back as 4.5, and the failing reload
        // of the reviews then shows its own toast.
        waitFor(() -> ShadowToast.showedToast("Review Added successfully") && ShadowToast.showedToast("Error 500"));

        page.findViewById(R.id.buy).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, paid(pay));
        // The order call fails with 500 after a successful payment result, and its status is shown
        // in the toast.
        waitFor(() -> "Error in Order 500".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestIsSentToLoginToBuyOrReview() {
        // No loginAs here, so the page is opened as a guest.
        SingleProduct page = openProduct(702);
        page.findViewById(R.id.buy).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.submit_ReviewBtn).performClick();
        // Reviewing as a guest also leads to the login screen, just as buying does.
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookingATimeSlotPaysThenBooksAndMyOrdersListsIt() throws Exception {
        loginAs(2);
        SingleProduct page = openProduct(703);
        // Opening this bookable product starts a service, taken from the queue here so later
        // checks see the next started activity.
        Intent paypalService = shadowOf(page).getNextStartedService();
        assertNotNull(paypalService);
        View bookNow = page.findViewById(R.id.booknowBtn);
        assertEquals(View.VISIBLE, bookNow.getVisibility());
        // Book now is shown but stays disabled until a day, and where needed a slot, has been
        // chosen.
        assertFalse(bookNow.isEnabled());
        assertEquals("Times are in " + TimeZone.getDefault().getID(), ((TextView) page.findViewById(R.id.localtz)).getText().toString());
        // The page asks for runtime permissions, which Robolectric records as a started activity
        // with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());

        // A UTC date three days ahead stays in the future whatever the device's zone, so the day
        // is not refused as passed.
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(3);
        pickDay(page, day);
        RecyclerView slots = page.findViewById(R.id.recycler_timeslot);
        waitFor(() -> slots.getChildCount() == 4);
        // The second of the four slots is picked; the booking's start of 10:00 below shows that
        // this slot begins at 10:00.
        slots.getChildAt(1).performClick();
        waitFor(() -> bookNow.isEnabled());
        // The cost text for one slot is 20.0, and the PayPal amount below must match it as 20.
        assertEquals("20.0", ((TextView) page.findViewById(R.id.bookingcostTxt)).getText().toString());

        bookNow.performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, new BigDecimal("20").compareTo(amount(pay)));
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, paid(pay));

        // The page moves on to another screen once the booking is stored.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        JsonObject booking = server.store.find("bookings", "product_id", "703");
        assertEquals(day.atTime(10, 0).toString(), booking.get("start").getAsString());
        assertEquals(2, booking.get("user_id").getAsInt());
        MyOrders orders = follow(page, MyOrders.class);
        // The booked product appears under upcoming bookings in MyOrders.
        waitFor(() -> texts(orders).contains("Upcoming bookings") && texts(orders).contains("Portrait Drawing Class"));

        // The booked hour is no longer offered.
        pickDay(page, day);
        waitFor(() -> slots.getChildCount() == 3);
    }

    @Test
    public void anAllDayProductIsCostedByTheDayAndABookedDayIsRefused() throws Exception {
        loginAs(2);
        // Product 704 has no slot list: picking a day is enough to enable Book now.
        SingleProduct page = openProduct(704);
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(5);
        pickDay(page, day);
        waitFor(() -> page.findViewById(R.id.booknowBtn).isEnabled());
        // The whole day is costed at 50.0 instead of a price per slot.
        assertEquals("50.0", ((TextView) page.findViewById(R.id.bookingcostTxt)).getText().toString());
        page.findViewById(R.id.booknowBtn).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, paid(pay));
        waitFor(() -> server.store.find("bookings", "product_id", "704") != null);

        pickDay(page, day);
        // Picking a day that is already booked is refused with a toast, and Book now stays
        // disabled.
        waitFor(() -> "This date is booked".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.findViewById(R.id.booknowBtn).isEnabled());
        // A day two days back is refused as passed.
        pickDay(page, LocalDate.now(ZoneOffset.UTC).minusDays(2));
        waitFor(() -> "This date has passed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFreeBookingSkipsPayPal() {
        loginAs(2);
        // Product 707 costs nothing, so Book now creates the booking with no payment result fed
        // back.
        SingleProduct page = openProduct(707);
        pickDay(page, LocalDate.now(ZoneOffset.UTC).plusDays(2));
        RecyclerView slots = page.findViewById(R.id.recycler_timeslot);
        waitFor(() -> slots.getChildCount() == 2);
        slots.getChildAt(0).performClick();
        waitFor(() -> page.findViewById(R.id.booknowBtn).isEnabled());
        page.findViewById(R.id.booknowBtn).performClick();
        waitFor(() -> server.store.find("bookings", "product_id", "707") != null);
        settle();
        // After the booking the page opens MyOrders.
        assertEquals(MyOrders.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDayPickedAfterASlotOnAnotherIsBookedForItselfAndErrorsAreShown() {
        loginAs(2);
        SingleProduct page = openProduct(707);
        View bookNow = page.findViewById(R.id.booknowBtn);
        // The cost lookup for a chosen slot fails first, so the slot tap shows the error and
        // leaves Book now disabled.
        server.task("getcostfromselecteddate", req -> Reply.status(500, ""));
        pickDay(page, LocalDate.now(ZoneOffset.UTC).plusDays(2));
        RecyclerView slots = page.findViewById(R.id.recycler_timeslot);
        waitFor(() -> slots.getChildCount() == 2);
        slots.getChildAt(0).performClick();
        waitFor(() -> "Error 500".equals(ShadowToast.getTextOfLatestToast()));
        // With the cost answered as 0, tapping the same slot again enables Book now.
        server.task("getcostfromselecteddate", req -> "{\"error_code\":\"0\",\"data\":0}");
        slots.getChildAt(0).performClick();
        waitFor(bookNow::isEnabled);

        // Another day the lesson is offered for the whole day.
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(3);
        // The other day offers a single all-day block whose value_date is built from that day as
        // day-month-year.
        server.task("gettimeblockusingdate", req -> "{\"error_code\":\"0\",\"data\":[{\"label\":\"0:00\",\"value\":\"0:00\",\"value_date\":\""
                + day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear() + "\",\"local\":\"All day\"}]}");
        AtomicReference<String> booked = new AtomicReference<>();
        // Records the day and time the booking was sent with, then fails it so the cancellation
        // toast can be checked.
        server.task("createbooking", req -> {
            booked.set(req.param("start_date_day") + " " + req.param("start_date_time"));
            return Reply.status(500, "");
        });
        pickDay(page, day);
        waitFor(bookNow::isEnabled);
        bookNow.performClick();
        waitFor(() -> "Booking Cancelled 500".equals(ShadowToast.getTextOfLatestToast()));
        // The booking carries the newly picked day with its 0:00 block, not the slot chosen
        // earlier on the other day; for the 14th it would be "14 0:00".
        assertEquals(day.getDayOfMonth() + " 0:00", booked.get());
    }

    @Test
    public void bookingDateErrorsAreShownAndReleaseTheScreen() {
        loginAs(2);
        SingleProduct page = openProduct(704);
        LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(5);
        // The cost request gets no usable answer, which shows the toast "Error  " and must still
        // dismiss the progress dialog.
        server.task("getcostfromselecteddate", req -> Reply.DROP);
        pickDay(page, day);
        waitFor(() -> "Error  ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.task("getcostfromselecteddate", req -> Reply.status(500, ""));
        pickDay(page, day);
        waitFor(() -> "Error 500".equals(ShadowToast.getTextOfLatestToast()));

        // A failing time-block lookup shows its status in its own toast.
        server.task("gettimeblockusingdate", req -> Reply.status(500, ""));
        pickDay(page, day);
        waitFor(() -> "Error in Bookable Product 500".equals(ShadowToast.getTextOfLatestToast()));
        // An empty block list means the day has nothing left to book, so it is refused as booked.
        server.task("gettimeblockusingdate", req -> "{\"error_code\":\"0\",\"data\":[]}");
        pickDay(page, day);
        waitFor(() -> "This date is booked".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.findViewById(R.id.booknowBtn).isEnabled());
    }

    // ---- helpers ----

    static SingleProduct openProduct(int id) {
        Intent intent = new Intent();
        intent.putExtra("product_id", id);
        SingleProduct page = open(SingleProduct.class, intent);
        // The view R.id.linear becoming visible marks the page as loaded, so callers can act on it
        // at once.
        waitFor(() -> page.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Chooses a day on the calendar as a tap on it does. */
    static void pickDay(SingleProduct page, LocalDate day) {
        CalendarView calendar = page.findViewById(R.id.single_cal);
        // CalendarView keeps its date listener inside a private delegate, so both are reached by
        // reflection and the listener is called as a real tap would.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // CalendarView months count from 0, so March (month value 3) is passed as 2.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    static BigDecimal amount(Intent pay) {
        PayPalPayment payment = pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // Reads a private field of the PayPalPayment parcelled into the intent; the tests compare
        // it with compareTo against the expected price.
        return ReflectionHelpers.getField(payment, "b");
    }

    /** The result PayPal's PaymentActivity hands back after a completed payment. */
    static Intent paid(Intent pay) throws Exception {
        // The constructor is not public, so it is made accessible to build the confirmation from
        // the requested payment with no proof of payment.
        Constructor<PaymentConfirmation> c = PaymentConfirmation.class.getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        c.setAccessible(true);
        PaymentConfirmation confirmation = c.newInstance("mock", pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT), null);
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation);
    }

    JsonObject review(int productId, String text) {
        // Returns the first stored comment on the product whose content equals the text exactly,
        // or null when none does.
        for (JsonObject c : server.store.where("comments", "post", String.valueOf(productId))) {
            if (text.equals(c.get("content").getAsString())) return c;
        }
        return null;
    }

    JsonObject order(int userId, int productId) {
        // Returns the first of the user's orders for the product, or null when there is none.
        for (JsonObject o : server.store.where("orders", "customer_id", String.valueOf(userId))) {
            if (o.get("product_id").getAsInt() == productId) return o;
        }
        return null;
    }

    static List<String> gridTitles(Navigation nav) {
        RecyclerView grid = nav.findViewById(R.id.home_product_recycler);
        List<String> out = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so the list holds the visible
        // titles in screen order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.cat_store_title)).getText().toString());
        }
        return out;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static View viewWithText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        // The failure message carries screen(activity), so a failing lookup shows what the screen
        // held.
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + screen(activity));
        return found;
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any view above it is hidden, so hidden branches are
        // skipped whole.
        if (!view.isShown()) return null;
        // The text is trimmed before comparing, and the tree is searched depth first, so the first
        // match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest view holding it that answers taps. */
    static void click(View view) {
        View v = view;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The row of the review list that shows the text, or null. */
    static View rowWithText(SingleProduct page, String text) {
        RecyclerView list = page.findViewById(R.id.review_Recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares the untrimmed review text exactly, and only rows that are laid out are
            // searched.
            if (text.equals(((TextView) list.getChildAt(i).findViewById(R.id.review_text)).getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** The list row holding the view. */
    static View rowOf(View view) {
        View v = view;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
