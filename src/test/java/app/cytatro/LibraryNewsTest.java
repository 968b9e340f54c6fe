/*
 * Robolectric tests of the Library screen, paying for a post with points, and the News screens,
 * run in a tall window so that lists lay out all their rows. Tests seed the shared server store
 * directly (bookmark rows, paid_by lists) and log in with loginAs. They then open an activity and
 * wait for texts through the helpers of PostsTest. follow() turns the last started Intent into the
 * next activity. The error tests swap single server tasks for failing replies and check that
 * dialogs close and that screens keep what they showed.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Reply;

/** Library (saved and purchased posts), paying for a post, News and a news item with its comments. */
@Config(qualifiers = "w400dp-h2400dp")
public class LibraryNewsTest extends AppTest {

    /**
     * Marks a post as bought by appending the user id to its paid_by array in the store row
     * itself. The row is looked up by its ID field, so a post missing from the store fails here.
     */
    void buy(int userId, String postId) {
        JsonObject post = server.store.find("posts", "ID", postId);
        JsonArray paidBy = post.getAsJsonArray("paid_by");
        paidBy.add(userId);
    }

    @Test
    public void libraryShowsPurchasedAndSavedAndSearches() {
        loginAs(2);
        // The purchase is recorded before Library opens, so post 803 must be listed alongside the
        // bookmarked post.
        buy(2, "803");
        Library library = open(Library.class, null);
        waitFor(() -> PostsTest.shows(library, "Premium reading list") && PostsTest.shows(library, "Hangul basics"));
        assertTrue(PostsTest.shows(library, "50"));

        ((EditText) library.findViewById(R.id.library_searchedit)).setText("hangul");
        // The lowercase query still keeps "Hangul basics", so the library search ignores case
        // while dropping the non-matching post.
        waitFor(() -> !PostsTest.shows(library, "Premium reading list"));
        assertTrue(PostsTest.shows(library, "Hangul basics"));
    }

    @Test
    public void removeABookmarkAndOpenASavedPost() {
        loginAs(2);
        Library library = open(Library.class, null);
        waitFor(() -> PostsTest.shows(library, "Hangul basics"));
        RecyclerView saved = library.findViewById(R.id.library_savedRecycler);

        // The row's swipe layout takes the click; the page learns that it came from the saved list
        // through its type extra.
        saved.getChildAt(0).findViewById(R.id.swipe_layout).performClick();
        Learn_Video_Activity page = follow(library, Learn_Video_Activity.class);
        assertEquals("saved", page.getIntent().getStringExtra("type"));
        waitFor(() -> PostsTest.shows(page, "Learn the Korean alphabet in one week."));

        // Deleting removes the bookmark on the server and then restarts Library, which is why the
        // test waits for a started activity instead of waiting for the row to vanish.
        saved.getChildAt(0).findViewById(R.id.deleteimg).performClick();
        waitFor(() -> shadowOf(library).peekNextStartedActivity() != null);
        assertTrue(server.store.where("bookmarks", "user_id", "2").isEmpty());
        Library again = follow(library, Library.class);
        // An absence has nothing to wait for, so the queue is drained with settle before checking.
        PostsTest.settle();
        assertFalse(PostsTest.shows(again, "Hangul basics"));
    }

    @Test
    public void serverErrorsLeaveTheLibraryAsItWas() {
        loginAs(2);
        Library library = open(Library.class, null);
        waitFor(() -> PostsTest.shows(library, "Hangul basics"));
        // From here on the list and bookmark tasks fail: the search and the delete must leave the
        // shown rows, start no activity and close any dialog.
        server.task("get_bookmark_purchase_post", req -> Reply.status(500, ""));
        server.task("add_user_bookmarks", req -> Reply.status(500, ""));

        ((EditText) library.findViewById(R.id.library_searchedit)).setText("premium");
        ((RecyclerView) library.findViewById(R.id.library_savedRecycler)).getChildAt(0).findViewById(R.id.deleteimg).performClick();
        PostsTest.settle();
        assertTrue(PostsTest.shows(library, "Hangul basics"));
        assertEquals(null, shadowOf(library).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new Library whose list request fails shows no saved posts and still closes its loading
        // dialog.
        Library again = open(Library.class, null);
        PostsTest.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PostsTest.shows(again, "Hangul basics"));
    }

    @Test
    public void payForAPostWithPoints() {
        loginAs(2);
        Library library = open(Library.class, null);
        // a bookmarked paid post, not bought yet
        JsonObject bookmark = new JsonObject();
        bookmark.addProperty("user_id", 2);
        bookmark.addProperty("post_id", 803);
        // The bookmark is added after Library opened, so it appears only through the request that
        // the search text triggers.
        server.store.table("bookmarks").add(bookmark);
        ((EditText) library.findViewById(R.id.library_searchedit)).setText("premium");
        waitFor(() -> PostsTest.shows(library, "Premium reading list"));
        RecyclerView saved = library.findViewById(R.id.library_savedRecycler);
        saved.getChildAt(0).findViewById(R.id.swipe_layout).performClick();
        Learn_Video_Activity page = follow(library, Learn_Video_Activity.class);
        // post is set once the page has its data, so the closed-content check cannot pass before
        // the post has loaded.
        waitFor(() -> page.post != null);
        assertFalse(PostsTest.shows(page, "Fifty books to read in Korean."));
        assertTrue(PostsTest.shows(page, "Pay 50 points"));

        page.findViewById(R.id.post_page_pay).performClick();
        waitFor(() -> PostsTest.shows(page, "Fifty books to read in Korean."));
        // Paying moves 50 points: the buyer goes from 100 to 50 and user 1 from 500 to 550.
        assertEquals(50, server.store.user(2).get("points").getAsInt());
        assertEquals(550, server.store.user(1).get("points").getAsInt());
    }

    @Test
    public void payingWithTooFewPointsKeepsThePostClosed() {
        // User 3 ends with 0 points, so the payment has to be refused and the content stays
        // hidden.
        loginAs(3);
        JsonObject bookmark = new JsonObject();
        bookmark.addProperty("user_id", 3);
        bookmark.addProperty("post_id", 803);
        server.store.table("bookmarks").add(bookmark);
        Library library = open(Library.class, null);
        waitFor(() -> PostsTest.shows(library, "Premium reading list"));
        ((RecyclerView) library.findViewById(R.id.library_savedRecycler)).getChildAt(0).findViewById(R.id.swipe_layout).performClick();
        Learn_Video_Activity page = follow(library, Learn_Video_Activity.class);
        waitFor(() -> page.post != null);
        page.findViewById(R.id.post_page_pay).performClick();
        // A refusal leaves nothing to wait for, so settle drains the queue before the checks.
        PostsTest.settle();
        assertFalse(PostsTest.shows(page, "Fifty books to read in Korean."));
        assertEquals(0, server.store.user(3).get("points").getAsInt());
    }

    @Test
    public void newsListAndANewsItemWithComments() {
        loginAs(2);
        Learn learn = open(Learn.class, null);
        // The drawer entry starts News from Learn, and follow builds that activity from the
        // started Intent.
        PostsTest.selectDrawerItem(learn, R.id.nav_news);
        News news = follow(learn, News.class);
        waitFor(() -> PostsTest.shows(news, "Cytatro 1.5 is out"));
        // News lists news posts only, so an ordinary post must not appear.
        assertFalse(PostsTest.shows(news, "Hangul basics"));

        PostsTest.tap(news, "Cytatro 1.5 is out");
        NewsSingle single = follow(news, NewsSingle.class);
        assertTrue(PostsTest.shows(single, "Quizzes") && PostsTest.shows(single, "Every post can carry quizzes now."));

        ((EditText) single.findViewById(R.id.news_single_comment_edit)).setText("Great news");
        single.findViewById(R.id.news_single_comment_send).performClick();
        RecyclerView list = single.findViewById(R.id.news_single_comments);
        waitFor(() -> texts(list).contains("Great news"));
        // Pressing Reply on the first comment row aims the next send at that comment, as the
        // parent check below confirms.
        list.getChildAt(0).findViewById(R.id.replytextview).performClick();
        ((EditText) single.findViewById(R.id.news_single_comment_edit)).setText("Me too");
        single.findViewById(R.id.news_single_comment_send).performClick();
        waitFor(() -> texts(list).contains("Me too"));
        JsonObject top = server.store.find("comments", "content", "Great news");
        // The reply is stored with parent set to the id of the top comment it answered.
        assertEquals(top.get("id").getAsInt(), server.store.find("comments", "content", "Me too").get("parent").getAsInt());

        news.onBackPressed();
        // Back from News starts Learn explicitly rather than only finishing.
        assertEquals(Learn.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsClosedWhileLoadingTakesItsDialogAlong() {
        CountDownLatch answer = new CountDownLatch(1);
        // The getPost answer is held until the latch opens (at most 10 seconds), so the loading
        // dialog is still showing while News is torn down.
        server.task("getPost", req -> answer.await(10, TimeUnit.SECONDS) ? Reply.status(500, "") : null);
        ActivityController<News> news = Robolectric.buildActivity(News.class).setup();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the activity must dismiss the dialog it showed.
        news.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // Releasing the request only after destroy makes the late error reply arrive at a dead
        // activity; settle runs its callback inside this test.
        answer.countDown();
        PostsTest.settle();
    }
}
