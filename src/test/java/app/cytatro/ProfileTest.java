/*
 * Robolectric tests that drive the profile, author, point-history and subscription screens against
 * a local test server, and then check the server's store (users, follows, point_history,
 * coin_purchases, subscriptions) for the effects. A typical test calls loginAs, opens an activity,
 * waits for the screen to fill, clicks views, and asserts on toasts, started intents and stored
 * rows. Several values are static and shared between tests: the billing client's
 * ACCOUNT_PURCHASES, MyProfile.balanceValue and the subscribe click guard. The @Before and @After
 * hooks reset them so the result does not depend on test order. PayPal results are built by
 * reflection in paid, and store purchases are added to ACCOUNT_PURCHASES before the buy button is
 * pressed.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.preference.PowerPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import stubserver.Reply;

/** Profiles, follows, gifts, points (bought through PayPal) and subscriptions (through the billing stand-in). */
// PayPal's SDK loads card.io, whose classes carry stack maps the JVM rejects; Robolectric rewrites them.
public class ProfileTest extends AppTest {

    /**
     * Runs before every test and clears the static state an earlier test may have left behind. It
     * empties the purchases the billing client reports, destroys the app's billing manager
     * instance, resets the subscribe click guard and drops the cached profile balance.
     */
    @Before
    public void freshBilling() {
        BillingClient.ACCOUNT_PURCHASES.clear();
        AppBillingClientManager.getInstance(RuntimeEnvironment.getApplication()).destroy();
        clickGuardReset();
        // Several tests wait for balanceValue to become non-null. A value left over from an
        // earlier test would end that wait at once, and the stale number would be used.
        MyProfile.balanceValue = null;
    }

    /**
     * The language test switches the app to Korean. Restoring the English default locale keeps the
     * English text assertions in later tests valid, and the purchase list is emptied again.
     */
    @After
    public void englishAgain() {
        Locale.setDefault(Locale.ENGLISH);
        BillingClient.ACCOUNT_PURCHASES.clear();
    }

    // ---- my profile -------------------------------------------------------------------------

    @Test
    public void myProfileShowsTheUserTheirRecentPointsAndOpensSettings() {
        // User 2 starts with a 100-point balance that comes from a single +100 history entry. That
        // is why both "100 Points" and "+100 Points" appear, and why the cached balance is 100.
        loginAs(2);
        MyProfile page = open(MyProfile.class, null);
        waitFor(() -> screen(page).contains("Ray Reader") && screen(page).contains("Welcome bonus"));
        List<String> shown = texts(page);
        assertTrue(shown.contains("reader"));
        assertTrue(shown.contains("100 Points"));
        assertTrue(shown.contains("+100 Points"));
        assertEquals(Integer.valueOf(100), MyProfile.balanceValue);
        TabLayout tabs = page.findViewById(R.id.tablayout);
        // Your own profile shows two tabs, the second being Points. An author opened from a
        // product shows only one tab (see the next test).
        assertEquals(2, tabs.getTabCount());
        assertEquals("Points", tabs.getTabAt(1).getText().toString());

        page.findViewById(R.id.setting).performClick();
        assertEquals(Setting.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingAPictureMakesItTheProfilePicture() {
        loginAs(2);
        MyProfile page = open(MyProfile.class, null);
        settle();
        // The content resolver is given a few bytes for this Uri so the page can read the picked
        // image when the result comes back.
        Uri picture = Uri.parse("content://gallery.profile.test/images/7");
        shadowOf(page.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));

        page.findViewById(R.id.selectprofile).performClick();
        // Clicking selectprofile starts the picker for a result. The test answers that request
        // itself with RESULT_OK and the registered Uri.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));

        waitFor(() -> "Profile picture updated".equals(ShadowToast.getTextOfLatestToast()));
        // The newest attachments row is the upload. Its url must become user 2's user_image, which
        // shows the upload was stored before the profile was updated.
        JsonObject attachment = server.store.table("attachments").get(server.store.table("attachments").size() - 1);
        assertEquals(attachment.get("url").getAsString(), server.store.user(2).get("user_image").getAsString());
    }

    @Test
    public void aProductsAuthorOpensWithTheirPostsOnly() {
        loginAs(2);
        // MyProfile receives authorID as an Integer, while AuthorProfilePage below receives it as
        // the String "1". Either way Learn_Video_Activity.authorID ends up as "1".
        Intent fromProduct = new Intent().putExtra("authorID", Integer.valueOf(1)).putExtra("back", "product");
        MyProfile page = open(MyProfile.class, fromProduct);
        waitFor(() -> screen(page).contains("Ada Author"));
        assertEquals("1", Learn_Video_Activity.authorID);
        assertEquals(1, ((TabLayout) page.findViewById(R.id.tablayout)).getTabCount());
        // For someone else's profile, the settings button and the points text are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.setting).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.point_txt).getVisibility());

        // Opened with back=product, pressing back only finishes the page and starts no other
        // activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void loggedOutMyProfileAsksToLogIn() {
        // No loginAs call here, so no user is signed in. The page finishes itself and sends the
        // user to LoginNewActivity.
        MyProfile page = open(MyProfile.class, null);
        assertTrue(page.isFinishing());
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- an author's page --------------------------------------------------------------------

    private AuthorProfilePage authorPage() {
        // Opens author 1's page and waits for it to load. Calling it again creates a fresh page,
        // so any state it shows must come from the server.
        AuthorProfilePage page = open(AuthorProfilePage.class, new Intent().putExtra("authorID", "1"));
        waitFor(() -> screen(page).contains("Ada Author"));
        return page;
    }

    @Test
    public void followingAnAuthorTogglesOnTheServer() {
        loginAs(2);
        AuthorProfilePage page = authorPage();
        assertTrue(texts(page).contains("author"));
        assertEquals("1", Learn_Video_Activity.authorID);

        // The star's drawable resource tells the follow state apart: whitestar means not followed
        // and yellowstartfill means followed.
        ImageView star = page.findViewById(R.id.followwhiteimg);
        assertEquals(R.drawable.whitestar, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // The Mypref preference followstatus reads "Unfollow" once the follow succeeds. Waiting on
        // it ensures the server reply has been handled before the follows table is checked.
        waitFor(() -> "Unfollow".equals(prefs("Mypref").getString("followstatus", "")));
        assertEquals(1, server.store.where("follows", "user_id", "2").size());
        assertEquals(1, server.store.where("follows", "user_id", "2").get(0).get("author_id").getAsInt());
        assertEquals(R.drawable.yellowstartfill, shadowOf(star.getDrawable()).getCreatedFromResId());
        // A second, freshly opened page also shows the filled star. This proves the follow state
        // is read back from the server and not only kept by the first page.
        ImageView starAgain = authorPage().findViewById(R.id.followwhiteimg);
        assertEquals(R.drawable.yellowstartfill, shadowOf(starAgain.getDrawable()).getCreatedFromResId());

        // Clicking the same star again deletes user 2's follows row and returns the star and
        // preference to their not-followed values.
        star.performClick();
        waitFor(() -> "Follow".equals(prefs("Mypref").getString("followstatus", "")));
        assertTrue(server.store.where("follows", "user_id", "2").isEmpty());
        assertEquals(R.drawable.whitestar, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void authorPageOutlivesServerErrors() {
        loginAs(2);
        // The profile and balance requests both fail with 500. The page must still open, and its
        // balance stays unknown.
        server.task("userProfileInformation", req -> Reply.status(500, ""));
        server.task("getUserPointBalance", req -> Reply.status(500, ""));
        AuthorProfilePage page = open(AuthorProfilePage.class, new Intent().putExtra("authorID", "1"));
        settle();
        String error = page.getString(R.string.errortxt);

        // The balance is unknown: the gift goes to the server, which fails too.
        server.task("balanceTransfer", req -> Reply.status(500, ""));
        clickItem(giftsShown(page), "50");
        page.findViewById(R.id.sendCoin).performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        // The earlier error toast is cleared so this wait can only match the toast from the failed
        // follow.
        ShadowToast.reset();
        server.task("FollowAuthor", req -> Reply.status(500, ""));
        page.findViewById(R.id.followwhiteimg).performClick();
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The failed follow leaves followstatus unset, and user 2 keeps all 100 points because the
        // failed transfer moved nothing.
        assertEquals("", prefs("Mypref").getString("followstatus", ""));
        assertEquals(100, points(2));
    }

    @Test
    public void loggedOutFollowAndGiftAskToLogIn() {
        // Logged out: following and gifting each send the user to LoginNewActivity. No follows row
        // is written, and author 1 keeps 500 points.
        AuthorProfilePage page = authorPage();
        page.findViewById(R.id.followwhiteimg).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store.table("follows").isEmpty());

        clickItem(giftsShown(page), "10");
        page.findViewById(R.id.sendCoin).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Any server calls are given time to finish, so an unexpected gift would show up in author
        // 1's points.
        settle();
        assertEquals(500, points(1));
    }

    private static RecyclerView giftsShown(AuthorProfilePage page) {
        // The fab opens the gift list. clickItem only scans children that are laid out, so the
        // wait for all 4 items must come first.
        page.findViewById(R.id.fab).performClick();
        RecyclerView gifts = page.findViewById(R.id.gift_recycler);
        waitFor(() -> gifts.getChildCount() == 4);
        return gifts;
    }

    @Test
    public void sendingAGiftMovesPointsToTheAuthor() {
        loginAs(2);
        AuthorProfilePage page = authorPage();
        settle();
        RecyclerView gifts = giftsShown(page);
        // Send stays disabled until a gift is picked.
        assertFalse(page.findViewById(R.id.sendCoin).isEnabled());
        // Sending 50 from user 2's 100 leaves 100 − 50 = 50. Author 1 goes from 500 to 550.
        clickItem(gifts, "50");
        page.findViewById(R.id.sendCoin).performClick();

        waitFor(() -> "You sent 50 points to author.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, points(2));
        assertEquals(550, points(1));
        // Each user's first point_history row is the one they started with, so get(1) is the row
        // this gift added: −50 for the sender and a received entry for the author.
        assertEquals(-50, server.store.where("point_history", "user_id", "2").get(1).get("points").getAsInt());
        assertEquals("Gift received from reader", server.store.where("point_history", "user_id", "1").get(1).get("entry").getAsString());

        // The page knows the balance left: a gift of 100 now offers points to buy.
        settle();
        // With 50 points left, a 100-point gift cannot be paid. The page opens the buy-points
        // offer instead and moves no points.
        clickItem(gifts, "100");
        page.findViewById(R.id.sendCoin).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotNull(offer.findViewById(R.id.buycoinrecycler));
        assertEquals(50, points(2));
    }

    @Test
    public void lowBalanceDialogStopsItsRefreshWhenThePageCloses() {
        loginAs(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorProfilePage.class).putExtra("authorID", "1");
        // The activity is built through a controller so the test can later destroy it while the
        // dialog is still open.
        ActivityController<AuthorProfilePage> controller = Robolectric.buildActivity(AuthorProfilePage.class, intent).setup();
        AuthorProfilePage page = controller.get();
        waitFor(() -> page.balanceValue != null);
        // A 500-point gift is above the balance of 100, so the low-balance dialog opens and shows
        // 100 in Totalcoin.
        clickItem(giftsShown(page), "500");
        page.findViewById(R.id.sendCoin).performClick();
        TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.Totalcoin);
        waitFor(() -> "100".equals(total.getText().toString()));

        // After the page is destroyed, the balance is set to 999 and the main looper is advanced 3
        // s. Any refresh still scheduled would copy 999 into the dialog, so seeing 100 proves the
        // refresh has stopped.
        controller.pause().stop().destroy();
        page.balanceValue = 999;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("100", total.getText().toString());
    }

    @Test
    public void aGiftAboveTheBalanceOffersPointsBoughtWithPayPal() throws Exception {
        loginAs(2);
        AuthorProfilePage page = authorPage();
        settle();
        clickItem(giftsShown(page), "500");
        page.findViewById(R.id.sendCoin).performClick();

        Dialog offer = ShadowDialog.getLatestDialog();
        RecyclerView packages = offer.findViewById(R.id.buycoinrecycler);
        // The offer loads three point packages. The balance line of 100 is checked to confirm it
        // shows the current balance.
        waitFor(() -> packages.getChildCount() == 3);
        assertTrue(texts(offer.getWindow().getDecorView()).contains("100"));
        // Picking a package can open a newer dialog, so the buy button is looked up on whichever
        // dialog is now the latest.
        clickItem(packages, "550");
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.buycoin).performClick();

        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The 550-point package is sent to PayPal's PaymentActivity as a 4.99 payment.
        PayPalPayment payment = pay.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("4.99", payment.toJSONObject().getString("amount"));
        shadowOf(page).receiveResult(pay, Activity.RESULT_OK, paid("PAYID-GIFT-1"));

        waitFor(() -> "550 points have been added to your balance.".equals(ShadowToast.getTextOfLatestToast()));
        // The completed payment credits the package to the balance: 100 + 550 = 650. The PayPal
        // transaction id is stored once in coin_purchases.
        assertEquals(650, points(2));
        assertEquals(1, server.store.where("coin_purchases", "transaction_id", "PAYID-GIFT-1").size());
        // After the purchase, the page finishes and starts AuthorProfilePage again to reload.
        assertTrue(page.isFinishing());
        assertEquals(AuthorProfilePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the points tab ----------------------------------------------------------------------

    @Test
    public void pointsTabShowsRecentEntriesAndMoreShowsThemAll() {
        loginAs(2);
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        // Five gifts of 1 to 5 points from user 2 to author 1 are sent directly through the API
        // before the page opens. This leaves 6 history rows and a balance of 100 − 15 = 85.
        for (int i = 1; i <= 5; i++) {
            transfer(api, 2, 1, i);
        }
        MyProfile page = open(MyProfile.class, null);
        waitFor(() -> screen(page).contains("-5 Points"));
        assertTrue(screen(page).contains("Gift sent to author"));
        // The tab lists only the newest entries, so the oldest one, the welcome bonus, is left
        // out. The -5 gift is newest and is shown.
        assertFalse(screen(page).contains("Welcome bonus"));

        page.findViewById(R.id.more_pointhistorybtn).performClick();
        PointHistoryMore more = follow(page, PointHistoryMore.class);
        RecyclerView all = more.findViewById(R.id.pointsrecycler);
        waitFor(() -> screen(more).contains("-5 Points"));
        // The newest row is the −5 gift, and it is coloured with colorPointsDecreased.
        int colour = ((TextView) all.getChildAt(0).findViewById(R.id.historypoint)).getCurrentTextColor();
        assertEquals(more.getResources().getColor(R.color.colorPointsDecreased), colour);
        assertEquals(6, all.getAdapter().getItemCount());
        // All 6 rows are in the adapter, but the oldest is only bound after scrolling to position
        // 5.
        all.scrollToPosition(5);
        waitFor(() -> screen(more).contains("Welcome bonus") && screen(more).contains("+100 Points"));

        more.findViewById(R.id.pointhistory_backimg).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void pointsBoughtOnThePointsTabAreCreditedOnce() throws Exception {
        loginAs(2);
        MyProfile page = open(MyProfile.class, null);
        waitFor(() -> MyProfile.balanceValue != null);
        page.findViewById(R.id.profile_buypoints).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        RecyclerView packages = offer.findViewById(R.id.buycoinrecycler);
        waitFor(() -> packages.getChildCount() == 3 && texts(offer.getWindow().getDecorView()).contains("100"));
        // The 1200 package is sent to PayPal as 9.99. Once paid, it brings user 2 from 100 to 1300
        // points and adds a "Bought 1200 points" history entry.
        clickItem(packages, "1200");
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.buycoin).performClick();

        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        PayPalPayment payment = pay.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertEquals("9.99", payment.toJSONObject().getString("amount"));
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, paid("PAYID-TAB-1"));

        waitFor(() -> "1200 points have been added to your balance.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1300, points(2));
        assertEquals("Bought 1200 points", lastHistory(2).get("entry").getAsString());
        // After crediting, the profile starts MyProfile again so it shows the new balance.
        assertEquals(MyProfile.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsDialogStopsItsRefreshWhenTheProfileCloses() {
        loginAs(2);
        // Same check as for the author page, but here the balance is the static
        // MyProfile.balanceValue that the dialog reads.
        ActivityController<MyProfile> controller = Robolectric.buildActivity(MyProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), MyProfile.class)).setup();
        waitFor(() -> MyProfile.balanceValue != null);
        controller.get().findViewById(R.id.profile_buypoints).performClick();
        TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.Totalcoin);
        waitFor(() -> "100".equals(total.getText().toString()));

        controller.pause().stop().destroy();
        MyProfile.balanceValue = 999;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("100", total.getText().toString());
    }

    @Test
    public void repliesAfterLeavingMyProfileAreDropped() throws Exception {
        loginAs(2);
        // The posts and the history answer only once the profile is gone.
        CountDownLatch left = new CountDownLatch(1);
        server.task("getPost", req -> {
            left.await();
            return "{\"total_results\":1,\"current_page\":1,\"total_pages\":1,\"posts\":[{\"ID\":801}]}";
        });
        server.task("userCreditWalletPointTransactionListmainapp", req -> {
            left.await();
            return Reply.DROP;
        });
        try {
            Robolectric.buildActivity(MyProfile.class, new Intent(RuntimeEnvironment.getApplication(), MyProfile.class))
                    .setup().pause().stop().destroy();
        } finally {
            // The latch is released in finally so the held server calls never stay blocked, even
            // if building the activity throws.
            left.countDown();
        }
        // finishServerCalls lets the held calls finish, so their late replies are handled before
        // the test ends.
        finishServerCalls();
    }

    @Test
    public void leavingTheFullHistoryLetsGoOfItsRequest() {
        loginAs(2);
        // The full history request is held open so that its loading dialog is still showing when
        // the page is destroyed.
        CountDownLatch left = new CountDownLatch(1);
        server.task("userCreditWalletPointTransactionList", req -> {
            left.await();
            return Reply.status(500, "");
        });
        try {
            ActivityController<PointHistoryMore> controller = Robolectric.buildActivity(PointHistoryMore.class,
                    new Intent(RuntimeEnvironment.getApplication(), PointHistoryMore.class)).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Destroying the page must dismiss the loading dialog it opened.
            controller.pause().stop().destroy();
            assertFalse(loading.isShowing());
        } finally {
            left.countDown();
        }
        finishServerCalls();
    }

    @Test
    public void myPostsPageBothWaysAndPastAFailedPage() {
        loginAs(2);
        JsonObject mine = server.store.where("posts", "post_author", "2").get(0);
        // Twenty copies of user 2's post, with IDs 900 to 919, are added so the post list spans
        // more than one page and the next button appears.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = mine.deepCopy();
            copy.addProperty("ID", 900 + i);
            server.store.table("posts").add(copy);
        }
        MyProfile page = open(MyProfile.class, null);
        View next = page.findViewById(R.id.userpost_nextbtn);
        View previous = page.findViewById(R.id.userpost_prevbtn);
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        waitFor(() -> previous.getVisibility() == View.VISIBLE);
        // The second click on next reaches the last page, so the next button is hidden. Going back
        // to the previous page shows it again.
        next.performClick();
        assertEquals(View.GONE, next.getVisibility());
        settle();
        previous.performClick();
        settle();
        assertEquals(View.VISIBLE, next.getVisibility());

        // With getPost failing, both previous and next must show the postlist error toast instead
        // of stopping the paging.
        server.task("getPost", req -> Reply.status(500, ""));
        previous.performClick();
        waitFor(() -> "Error in postlist".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        next.performClick();
        waitFor(() -> "Error in postlist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payPalCancelCreditsNothing() {
        loginAs(2);
        MyProfile page = open(MyProfile.class, null);
        waitFor(() -> MyProfile.balanceValue != null);
        page.findViewById(R.id.profile_buypoints).performClick();
        RecyclerView packages = ShadowDialog.getLatestDialog().findViewById(R.id.buycoinrecycler);
        waitFor(() -> packages.getChildCount() == 3);
        clickItem(packages, "100");
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.buycoin).performClick();
        // Cancelling PayPal returns RESULT_CANCELED with no data. The balance stays 100 and no
        // coin_purchases row is written.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(100, points(2));
        assertTrue(server.store.table("coin_purchases").isEmpty());
    }

    @Test
    public void languageKoreanIsKeptAndHomeReopens() {
        loginAs(2);
        MyProfile page = open(MyProfile.class, null);
        settle();
        page.findViewById(R.id.language).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        // Picking Korean stores "ko" under lang in the default PowerPreference file and restarts
        // Learn. A profile opened afterwards shows its strings in Korean.
        languages.findViewById(R.id.koreanlanguage).performClick();
        assertEquals("ko", PowerPreference.getDefaultFile().getString("lang", "en"));
        assertEquals(Learn.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        MyProfile again = open(MyProfile.class, null);
        settle();
        assertTrue(screen(again).contains("포인트 구매"));
    }

    @Test
    public void rateTheAppOpensTheStoreListing() {
        loginAs(2);
        MyProfile page = open(MyProfile.class, null);
        settle();
        page.findViewById(R.id.rasbita_feedbackgoogle).performClick();
        // Rating the app opens an ACTION_VIEW intent on the market details Uri for this package
        // id.
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=app.cytatro", store.getDataString());
    }

    // ---- subscriptions -----------------------------------------------------------------------

    @Test
    public void subscriptionHistoryOpensFromThePointsTab() {
        // User 1 has a stored monthly subscription. The history lists its order id, plan and times
        // without the Active label, and without the empty-list message.
        loginAs(1);
        MyProfile page = open(MyProfile.class, null);
        settle();
        page.findViewById(R.id.rasbita_subscribe).performClick();
        SubscriptionHsiroty history = follow(page, SubscriptionHsiroty.class);
        waitFor(() -> screen(history).contains("GPA.0000-0000-0000-00001"));
        List<String> shown = texts(history);
        assertTrue(shown.contains("Monthly"));
        assertTrue(shown.contains("2025/01/01 10:00"));
        assertTrue(shown.contains("2025/02/01 10:00"));
        assertFalse(shown.contains("Active"));
        assertFalse(shown.contains("You have no subscriptions yet."));
    }

    private SubscriptionHsiroty subscriptionsReady(int userId) {
        loginAs(userId);
        SubscriptionHsiroty page = open(SubscriptionHsiroty.class, null);
        // The loading layout is hidden once the subscription list has loaded, so later text checks
        // see the final list.
        waitFor(() -> page.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return page;
    }

    private static Dialog planDialog(SubscriptionHsiroty page) {
        // The dialog shown before the click is kept for comparison. The wait then only ends on a
        // new dialog, not on a stale one that is still showing.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.subscription_subscribe_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unpaidSubscriptionRecordsNothing() {
        SubscriptionHsiroty page = subscriptionsReady(2);
        assertTrue(screen(page).contains("You have no subscriptions yet."));
        // The billing client holds no purchase for this account, so pressing buy records no
        // subscription, and the empty-list message stays.
        planDialog(page).findViewById(R.id.subscription_buy_btn).performClick();
        settle();
        assertTrue(server.store.where("subscriptions", "user_id", "2").isEmpty());
        assertTrue(screen(page).contains("You have no subscriptions yet."));
    }

    @Test
    public void paidMonthlyIsTheDefaultAndShowsActive() throws Exception {
        // A monthly purchase is placed on the account. Pressing buy then finds it, records it and
        // shows it as Active.
        BillingClient.ACCOUNT_PURCHASES.add(new Purchase("{\"orderId\":\"GPA.1111-2222\",\"productId\":\"cytatro_monthly\","
                + "\"purchaseToken\":\"token-1\",\"purchaseTime\":1765965600000}", "signature"));
        SubscriptionHsiroty page = subscriptionsReady(2);
        planDialog(page).findViewById(R.id.subscription_buy_btn).performClick();

        waitFor(() -> screen(page).contains("GPA.1111-2222"));
        List<String> shown = texts(page);
        assertTrue(shown.contains("Monthly"));
        assertTrue(shown.contains("Active"));
        JsonObject row = server.store.find("subscriptions", "order_id", "GPA.1111-2222");
        // The stored row maps the monthly product to subscribe_type month, with an expire date.
        // The purchase is also acknowledged with the billing client.
        assertEquals("month", row.get("subscribe_type").getAsString());
        assertNotNull(row.get("expire_date"));
        assertTrue(BillingClient.ACCOUNT_PURCHASES.get(0).isAcknowledged());

        page.findViewById(R.id.subscription_subscribe_btn).performClick();
        // Resetting the guard between the two clicks ensures the second click falls outside the 2
        // s window. It then reaches the already-subscribed check and its toast.
        clickGuardReset();
        page.findViewById(R.id.subscription_subscribe_btn).performClick();
        waitFor(() -> "You already have an active subscription.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void learnRestoresAHeldSubscriptionAtStart() throws Exception {
        loginAs(2);
        // Opening Learn with no held purchase records nothing. After a yearly purchase is added,
        // opening Learn again stores it with subscribe_type year, without any buy click.
        open(Learn.class, null);
        settle();
        assertTrue(server.store.where("subscriptions", "user_id", "2").isEmpty());

        BillingClient.ACCOUNT_PURCHASES.add(new Purchase("{\"orderId\":\"GPA.7777\",\"productId\":\"cytatro_yearly\","
                + "\"purchaseToken\":\"token-7\",\"purchaseTime\":1765965600000}", "signature"));
        open(Learn.class, null);
        waitFor(() -> server.store.find("subscriptions", "order_id", "GPA.7777") != null);
        assertEquals("year", server.store.find("subscriptions", "order_id", "GPA.7777").get("subscribe_type").getAsString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Subscribe ignores a click within 2 s of the last (a static); the test clock starts near 0. */
    private static void clickGuardReset() {
        // The last click time is set to −100000 ms. At a clock of 500 ms, for example, 500 −
        // (−100000) = 100500 ms, which is well past the 2000 ms window, so the next click is
        // accepted.
        ReflectionHelpers.setStaticField(SubscriptionHsiroty.class, "mLastTimeClick", -100000L);
    }

    private int points(int userId) {
        // Reads the balance straight from the user's row in the server store, not from any screen.
        return server.store.user(userId).get("points").getAsInt();
    }

    private JsonObject lastHistory(int userId) {
        // Returns the newest history row of the user. It throws if the user has no rows.
        List<JsonObject> rows = server.store.where("point_history", "user_id", String.valueOf(userId));
        return rows.get(rows.size() - 1);
    }

    private static void transfer(ApiInterface api, int from, int to, int amount) {
        try {
            // The call runs synchronously on the test thread, so the server has applied the
            // transfer before the next line. An IOException fails the test as an AssertionError.
            api.getPointTrans(from, to, amount).execute();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the list item that shows exactly this text. */
    private static void clickItem(RecyclerView list, String text) {
        // Only children currently laid out are scanned, and the first one whose texts include the
        // string is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (texts(item).contains(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** The result PayPal's PaymentActivity gives back for a completed payment with this transaction id. */
    private static Intent paid(String transactionId) throws Exception {
        // The ProofOfPayment and PaymentConfirmation constructors are not public, so reflection
        // builds them. The transaction id passed last is the one the app records in
        // coin_purchases.
        Constructor<ProofOfPayment> p = ProofOfPayment.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class);
        p.setAccessible(true);
        ProofOfPayment proof = p.newInstance("approved", "PAY-" + transactionId, "2026-12-17T10:00:00Z", "sale", transactionId);
        Constructor<PaymentConfirmation> c = PaymentConfirmation.class.getDeclaredConstructor(String.class, PayPalPayment.class, ProofOfPayment.class);
        c.setAccessible(true);
        // The confirmation is put under EXTRA_RESULT_CONFIRMATION, the extra the page reads from
        // PaymentActivity's result. It uses the mock environment and no payment object.
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, c.newInstance("mock", null, proof));
    }
}
