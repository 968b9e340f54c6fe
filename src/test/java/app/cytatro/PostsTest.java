/*
 * Robolectric tests of the home feed (Learn), the post page (Learn_Video_Activity) with its
 * comments, media and subtitles, and the drawer, run in a tall window so lists lay out many rows.
 * The static helpers at the top are shared with the other test classes. They search the shown view
 * tree for an exact text, click the nearest ancestor that has a click listener, and settle the
 * main looper after each action. Tests seed posts in the shared server store, swap single server
 * tasks for failing or counting ones, and check both the screen and the stored rows.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cytatro.ModelClasses.CommentModelList;

import app.cytatro.backgroundservices.BackgroundAudioService;
import app.cytatro.quizzes.ui.QuizListActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.preference.PowerPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Reply;
import stubserver.Task;

/** Home feed and reading posts: Learn, the post page with its comments, and the drawer. */
@Config(qualifiers = "w400dp-h2400dp")
public class PostsTest extends AppTest {

    // ---- helpers: find what a user sees and tap it ----

    static View find(View root, String text) {
        // Matches only a shown TextView whose trimmed text equals the target, so hidden rows and
        // partial matches are skipped; the target itself is not trimmed.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        // Searches children depth-first in index order, and the first match wins, so when a text
        // appears twice the earlier one in layout order is returned.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no shown TextView under root holds exactly that text.
        return null;
    }

    /** Taps the view showing that text (or the row that holds it, when the row takes the click). */
    static void tap(Activity activity, String text) {
        // The search starts at this window's decor view, so views in dialog windows are not
        // reached.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + screen(activity), view);
        View target = view;
        // Climbs from the text view to the first ancestor with a click listener, so a label inside
        // a clickable row clicks the row. The loop stops at the top View of the hierarchy.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        // settle runs the work the click posted, so callers see its result without their own wait.
        settle();
    }

    static boolean shows(Activity activity, String text) {
        // A text counts only as a whole list entry, so a substring of a longer label does not
        // match.
        return texts(activity).contains(text);
    }

    static void selectDrawerItem(Learn learn, int id) {
        NavigationView nav = learn.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(id);
        // Calls the activity's listener directly instead of opening the drawer, so the item's
        // visibility is not checked here.
        learn.onNavigationItemSelected(item);
        settle();
    }

    static Learn openLearn() {
        return openLearn("Hangul basics");
    }

    static Learn openLearn(String firstPost) {
        Learn learn = open(Learn.class, null);
        // Waits for the "KOREAN" category and the given first post, so both the category list and
        // the posts have loaded before the caller continues.
        waitFor(() -> shows(learn, "KOREAN") && shows(learn, firstPost));
        settle();
        return learn;
    }

    static Learn_Video_Activity openPostFromGrid(Learn learn, String title) {
        tap(learn, title);
        Learn_Video_Activity page = follow(learn, Learn_Video_Activity.class);
        // post is set once the page has its data, and the title check makes sure the tapped post
        // is the one shown.
        waitFor(() -> page.post != null && shows(page, title));
        return page;
    }

    /**
     * Adds count free image posts by author 1 in category 703, with IDs from 901 and titles from
     * "Extra post 1" to "Extra post N". With 22 added, page 1 starts at "Extra post 22" and the
     * oldest seeded post moves to page 2.
     */
    void addPosts(int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", 900 + i);
            row.addProperty("post_title", "Extra post " + i);
            row.addProperty("post_content", "text");
            row.addProperty("post_author", "1");
            row.addProperty("format", "image");
            JsonArray cats = new JsonArray();
            cats.add(703);
            row.add("category_ids", cats);
            row.addProperty("is_paid", false);
            server.store.table("posts").add(row);
        }
    }

    // ---- job 1: browse ----

    @Test
    public void browseCategoriesSubcategoriesAndHome() {
        loginAs(2);
        Learn learn = openLearn();
        // The feed shows the categories and ordinary posts but never news posts.
        assertTrue(shows(learn, "BOOK") && shows(learn, "FOOD") && shows(learn, "Kimchi recipe"));
        assertFalse("news stay out of the feed", shows(learn, "Cytatro 1.5 is out"));

        // Tapping a category narrows the feed to its posts and shows its subcategories; tapping a
        // subcategory narrows it again.
        tap(learn, "KOREAN");
        waitFor(() -> shows(learn, "Grammar") && !shows(learn, "Kimchi recipe"));
        assertTrue(shows(learn, "Words") && shows(learn, "Korean verbs video") && shows(learn, "Hangul basics"));

        tap(learn, "Grammar");
        waitFor(() -> !shows(learn, "Korean verbs video"));
        assertTrue(shows(learn, "Hangul basics"));

        // The house button goes back to the unfiltered feed and hides the subcategories.
        learn.findViewById(R.id.house).performClick();
        waitFor(() -> shows(learn, "Kimchi recipe") && !shows(learn, "Grammar"));
    }

    @Test
    public void aLoadAsksForThePostsOnceAndARefreshAfterAFailedOneShowsThem() {
        AtomicInteger asked = new AtomicInteger();
        // The normal getPost handler is taken from the server's private tasks map, so the counting
        // wrapper can hand later requests back to it.
        Task posts = ReflectionHelpers.<Map<String, Task>>getField(server, "tasks").get("getPost");
        // The first request answers 500 and every later one gets the normal posts.
        server.task("getPost", req -> asked.incrementAndGet() == 1 ? Reply.status(500, "") : posts.handle(req));
        loginAs(2);
        Learn learn = open(Learn.class, null);
        waitFor(() -> shows(learn, "KOREAN"));
        settle();
        // Exactly one request after the failed load settles, so a failed load is not retried on
        // its own.
        assertEquals(1, asked.get());
        assertFalse(shows(learn, "Hangul basics"));

        SwipeRefreshLayout swipe = learn.findViewById(R.id.swipeToRefresh);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, as a pull to refresh would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> shows(learn, "Hangul basics"));
        settle();
        // The refresh made the second request, and this time the posts are shown.
        assertEquals(2, asked.get());
    }

    @Test
    public void aFailedProfileAndAQuickExitLeaveLearnWhole() {
        // The profile request fails for the whole test, and Learn must still open and show its
        // feed.
        server.task("userProfileInformation", req -> Reply.status(500, ""));
        loginAs(2);
        openLearn();
        // closed after its categories failed to load, so before any post list was asked for
        server.task("postCategoryList", req -> Reply.DROP);
        ActivityController<Learn> failed = Robolectric.buildActivity(Learn.class).setup();
        settle();
        failed.pause().stop().destroy();
    }

    @Test
    public void nextAndPreviousPage() {
        // 22 extra posts fill more than one page, so the paging buttons come into play.
        addPosts(22);
        loginAs(2);
        Learn learn = openLearn("Extra post 22");
        View more = learn.findViewById(R.id.morebtn);
        View prev = learn.findViewById(R.id.prevbtn);
        // Page 1 shows More but not Prev.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, prev.getVisibility());
        assertFalse("the oldest posts are on page 2", shows(learn, "Hangul basics"));

        more.performClick();
        waitFor(() -> shows(learn, "Hangul basics"));
        assertEquals(View.VISIBLE, prev.getVisibility());
        // The last page shows Prev and hides More.
        assertEquals(View.GONE, more.getVisibility());

        prev.performClick();
        waitFor(() -> shows(learn, "Extra post 22"));
        assertFalse(shows(learn, "Hangul basics"));

        // Home from page 2 goes back to page 1 of all posts
        more.performClick();
        waitFor(() -> shows(learn, "Hangul basics"));
        learn.findViewById(R.id.house).performClick();
        waitFor(() -> shows(learn, "Extra post 22"));
        settle();
        assertFalse(shows(learn, "Hangul basics"));
        // Home resets paging, so Prev is hidden again and page 1 is shown.
        assertEquals(View.GONE, prev.getVisibility());
    }

    // ---- job 2: search ----

    @Test
    public void serverSearchStartsOnPageOneOfTheResults() {
        addPosts(22);
        loginAs(2);
        Learn learn = openLearn("Extra post 22");
        // Moving to page 2 first shows that a search does not keep the current page.
        learn.findViewById(R.id.morebtn).performClick();
        waitFor(() -> shows(learn, "Hangul basics"));

        ((EditText) learn.findViewById(R.id.searchView)).setText("kimchi");
        // A search asks the server and shows its results from page 1, so neither page 2's post nor
        // the extra posts remain.
        waitFor(() -> shows(learn, "Kimchi recipe") && !shows(learn, "Hangul basics"));
        assertFalse(shows(learn, "Extra post 1"));
    }

    @Test
    public void titleFilterIgnoresCase() {
        loginAs(2);
        Learn learn = openLearn();
        SearchView filter = learn.findViewById(R.id.searchViw);
        // With submit false the query still filters as it changes; the upper-case query keeps
        // "Hangul basics", so the filter ignores case.
        filter.setQuery("HANGUL", false);
        waitFor(() -> !shows(learn, "Kimchi recipe"));
        assertTrue(shows(learn, "Hangul basics"));
        // another title searches all the loaded posts, not the last results
        filter.setQuery("kimchi", false);
        waitFor(() -> shows(learn, "Kimchi recipe"));
        assertFalse(shows(learn, "Hangul basics"));
    }

    @Test
    public void anEmptyTitleFilterPutsTheLoadedPostsBackInLearnsList() {
        loginAs(2);
        Learn learn = openLearn();
        // mLearn holds the posts Learn loaded, and its size is recorded to check that filtering
        // does not leave it shrunk.
        int loaded = learn.mLearn.size();
        learn.postHomeRecycler.getFilter().filter("HANGUL");
        waitFor(() -> !shows(learn, "Kimchi recipe"));
        // An empty filter restores the full list both on screen and in Learn's own mLearn.
        learn.postHomeRecycler.getFilter().filter("");
        waitFor(() -> shows(learn, "Kimchi recipe"));
        assertEquals(loaded, learn.mLearn.size());
    }

    // ---- job 3: the post page ----

    @Test
    public void openPostShowsItAndItsComments() {
        loginAs(2);
        Learn learn = openLearn();
        Learn_Video_Activity page = openPostFromGrid(learn, "Hangul basics");
        assertEquals("learn", page.getIntent().getStringExtra("type"));
        waitFor(() -> shows(page, "Very helpful, thank you!") && shows(page, "Glad it helps."));
        assertTrue(shows(page, "Learn the Korean alphabet in one week."));
        assertTrue(shows(page, "Ada Author"));
        // Opening the post counts one view in the stored _post_views, which reads 13 afterwards.
        assertEquals(13, server.store.find("posts", "ID", "801").get("_post_views").getAsInt());
    }

    @Test
    public void paidPostOpensClosedFromTheGridAndIsBought() {
        loginAs(2);
        Learn learn = openLearn();
        // The paid post's price label already shows in the feed.
        assertTrue(shows(learn, "Pay 50 points"));
        Learn_Video_Activity page = openPostFromGrid(learn, "Premium reading list");
        assertFalse(shows(page, "Fifty books to read in Korean."));
        page.findViewById(R.id.post_page_pay).performClick();
        // Paying opens the content on the same page without reopening it.
        waitFor(() -> shows(page, "Fifty books to read in Korean."));
    }

    @Test
    public void commentReplyReplyToReplyAndDelete() {
        loginAs(2);
        Learn learn = openLearn();
        Learn_Video_Activity page = openPostFromGrid(learn, "Hangul basics");
        waitFor(() -> shows(page, "Glad it helps."));

        ((EditText) page.findViewById(R.id.post_page_comment_edit)).setText("My own note");
        page.findViewById(R.id.post_page_comment_send).performClick();
        waitFor(() -> shows(page, "My own note"));

        // reply to the top comment through its inline box
        tap(page, "Very helpful, thank you!");
        RecyclerView list = page.findViewById(R.id.post_page_comments);
        View firstRow = list.getChildAt(0);
        firstRow.findViewById(R.id.replytextview).performClick();
        settle();
        // Rows are read again after each settle because the adapter may rebind or replace the row
        // views when the reply box opens.
        firstRow = list.getChildAt(0);
        ((EditText) firstRow.findViewById(R.id.replyedittext)).setText("A reply");
        firstRow.findViewById(R.id.replyEnter).performClick();
        waitFor(() -> texts(list.getChildAt(0).findViewById(R.id.childcomment_recycler)).contains("A reply"));
        JsonObject reply = server.store.find("comments", "content", "A reply");
        // The reply's parent is 851, the id of the top comment it was typed under.
        assertEquals(851, reply.get("parent").getAsInt());

        // reply to a reply (through the reply list of the first comment)
        RecyclerView children = list.getChildAt(0).findViewById(R.id.childcomment_recycler);
        View child = children.getChildAt(0);
        child.findViewById(R.id.replychild).performClick();
        settle();
        child = children.getChildAt(0);
        ((EditText) child.findViewById(R.id.childreplyedittext)).setText("Reply to a reply");
        child.findViewById(R.id.childreplyEnter).performClick();
        waitFor(() -> server.store.find("comments", "content", "Reply to a reply") != null && shows(page, "Reply to a reply"));
        settle();
        // The parent is 852, the id of the child row that was replied to, not the top comment.
        assertEquals(852, server.store.find("comments", "content", "Reply to a reply").get("parent").getAsInt());

        // a refused reply (only spaces) and one the server fails are not shown as sent
        children = list.getChildAt(0).findViewById(R.id.childcomment_recycler);
        children.getChildAt(0).findViewById(R.id.replychild).performClick();
        settle();
        child = children.getChildAt(0);
        ((EditText) child.findViewById(R.id.childreplyedittext)).setText("  ");
        child.findViewById(R.id.childreplyEnter).performClick();
        // Text made only of spaces is refused with a toast.
        waitFor(() -> "Please add comment".equals(ShadowToast.getTextOfLatestToast()));
        // From here comment creation fails on the server.
        server.task("createPostNewComment", req -> Reply.status(500, ""));
        child = children.getChildAt(0);
        ((EditText) child.findViewById(R.id.childreplyedittext)).setText("Lost reply");
        child.findViewById(R.id.childreplyEnter).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error in PostComments"));
        // A failed send keeps the typed text in the box so it can be sent again.
        assertEquals("Lost reply", ((EditText) children.getChildAt(0).findViewById(R.id.childreplyedittext)).getText().toString());

        // delete one's own top comment; another's comment shows no Delete
        int before = server.store.table("comments").size();
        View own = null;
        // Scans every row so the user's own comment is found wherever the list put it; the last
        // match is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), "My own note") != null) {
                own = list.getChildAt(i);
            }
        }
        own.findViewById(R.id.deletetextview).performClick();
        waitFor(() -> !shows(page, "My own note"));
        // Deleting removes exactly one stored comment.
        assertEquals(before - 1, server.store.table("comments").size());
    }

    @Test
    public void noDeleteForAnotherUsersComment() {
        loginAs(1);
        Learn learn = openLearn();
        Learn_Video_Activity page = openPostFromGrid(learn, "Hangul basics");
        waitFor(() -> shows(page, "Very helpful, thank you!"));
        RecyclerView list = page.findViewById(R.id.post_page_comments);
        // For user 1 the first comment belongs to another user, so its Delete is GONE.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.deletetextview).getVisibility());
    }

    @Test
    public void authorPageEditAndQuizzesFromThePost() {
        loginAs(1);
        Learn learn = openLearn();
        // authorID is static on Learn_Video_Activity and still reads "00" after Learn has loaded.
        assertEquals("00", Learn_Video_Activity.authorID);
        Learn_Video_Activity page = openPostFromGrid(learn, "Hangul basics");

        page.findViewById(R.id.post_page_author_name).performClick();
        Intent author = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthorProfilePage.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("authorID"));
        assertEquals("Follow", prefs("Mypref").getString("followstatus", "")); // the author page's star: not followed yet
        // Pressing the author name set the static authorID to the post's author, "1".
        assertEquals("1", Learn_Video_Activity.authorID);

        // User 1 wrote this post, so Edit is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.post_page_edit).getVisibility());
        page.findViewById(R.id.post_page_edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(EditPostImageActivity.class.getName(), edit.getComponent().getClassName());
        // The post travels as a Serializable under "data" inside the "info" bundle.
        assertEquals("Hangul basics", ((app.cytatro.ModelClasses.LearnModelList) edit.getBundleExtra("info").getSerializable("data")).getPostTitle());

        page.findViewById(R.id.post_page_quiz).performClick();
        Intent quiz = shadowOf(page).getNextStartedActivity();
        assertEquals(QuizListActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz list gets the post id 801 as an int extra; the default of -1 would show that
        // the extra is missing.
        assertEquals(801, quiz.getIntExtra(QuizListActivity.POST_ID_INTENT_KEY, -1));

        Learn_Video_Activity video = openPostFromGrid(learn, "Korean verbs video");
        video.findViewById(R.id.post_page_edit).performClick();
        // A video post opens EditPostActivity instead of the image editor.
        assertEquals(EditPostActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noEditForOtherUsersPosts() {
        loginAs(2);
        Learn_Video_Activity page = openPostFromGrid(openLearn(), "Hangul basics");
        assertEquals(View.GONE, page.findViewById(R.id.post_page_edit).getVisibility());
    }

    @Test
    public void audioPdfAndSubtitlesOfAPost() throws Exception {
        loginAs(2);
        Learn learn = openLearn();
        Learn_Video_Activity page = openPostFromGrid(learn, "Hangul basics");

        page.findViewById(R.id.post_page_audio).performClick();
        boolean audio = false;
        // Drains every started service, because services other than the audio one may be started
        // too, and records whether any of them is BackgroundAudioService.
        for (Intent service = shadowOf(page).getNextStartedService(); service != null; service = shadowOf(page).getNextStartedService()) {
            audio |= service.getComponent() != null && BackgroundAudioService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue("the audio plays in the background service", audio);

        page.findViewById(R.id.post_page_pdf).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        PdfShowActivity shown = follow(page, PdfShowActivity.class);
        // PowerPreference holds the downloaded file's path under filename. ISO-8859-1 maps each
        // byte to one char, so the PDF signature compares byte for byte.
        File pdf = new File(PowerPreference.getDefaultFile().getString("filename"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The PDF view's content description reports the file name and the page count.
        assertEquals(pdf.getName() + "\nPage 1 of 1", shown.findViewById(R.id.pdfView).getContentDescription());

        Learn_Video_Activity video = openPostFromGrid(learn, "Korean verbs video");
        waitFor(() -> shows(video, "가다"));
        assertTrue(shows(video, "to go"));
        // "1/2" marks the first of two subtitle lines.
        assertTrue(shows(video, "1/2"));

        // the language picker swaps the second line to the chosen language
        RecyclerView subtitles = video.findViewById(R.id.post_page_subtitles);
        subtitles.getChildAt(0).findViewById(R.id.change_language_btn).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first language in the dialog list; the button then shows "ko" and the second
        // line no longer shows "to go".
        picker.getListView().performItemClick(null, 0, 0);
        waitFor(() -> !shows(video, "to go"));
        assertEquals("ko", ((TextView) subtitles.getChildAt(0).findViewById(R.id.change_language_btn)).getText().toString());

        // a press on a row pauses the video; the list taking the drag over (a cancel) lets it play on
        video.videoView.start();
        View row = subtitles.getChildAt(0);
        // A DOWN on a row pauses the video, and a CANCEL, as when the list takes over a scroll,
        // lets it play again.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(video.videoView.isPlaying());
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertTrue(video.videoView.isPlaying());

        // a slow swipe left most of the way to the second row snaps to it, the row nearest the middle
        subtitles.scrollBy(subtitles.getWidth() * 6 / 10, 0);
        // After scrolling 60% of the width, for example 240 px of a 400 px list, the second row is
        // nearer the middle, so a slow leftward fling of (100, 0) snaps to position 1.
        assertEquals(1, new SnapHelperOneByOne().findTargetSnapPosition(subtitles.getLayoutManager(), 100, 0));
    }

    @Test
    public void theCommentHolderOfAPositionShowsThatComment() {
        // A bare Activity hosts the adapter so that it is tested apart from the post page.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CommentModelList> comments = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Builds 100 comments with distinct texts from "Note 0" to "Note 99" and no children.
            comments.add(new Gson().fromJson("{\"author_name\":\"Reader\",\"comment_author_id\":\"3\",\"date\":\"March 1 2021\","
                    + "\"content\":\"Note " + i + "\",\"comment_child\":[]}", CommentModelList.class));
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        CommentListAdapter adapter = new CommentListAdapter(host, comments, v -> { });
        list.setAdapter(adapter);
        host.setContentView(list);
        settle();
        // Scrolling far past the end recycles holders and binds them to new positions.
        list.scrollBy(0, 100000);
        settle();
        for (int i = 0; i < 100; i++) {
            // getViewByPosition may give null for a row off screen, but any holder it returns must
            // show the comment of that position, so a recycled holder is never reported under its
            // old position.
            CommentListAdapter.MyHolder holder = adapter.getViewByPosition(i);
            assertTrue("row " + i, holder == null || ("Note " + i).equals(holder.commentmsg.getText().toString()));
        }
        // The last row is on screen after the scroll, so its holder must be found.
        assertNotNull(adapter.getViewByPosition(99));
    }

    @Test
    public void likeAndBookmarkToggle() {
        loginAs(2);
        Learn_Video_Activity page = openPostFromGrid(openLearn(), "Kimchi recipe");
        page.findViewById(R.id.post_page_like).performClick();
        // The like label shows the count after the press.
        waitFor(() -> shows(page, "Like (1)"));
        page.findViewById(R.id.post_page_bookmark).performClick();
        settle();
        // Bookmarking toggles: the first press stores one bookmark for post 804 and the second
        // removes it.
        assertEquals(1, server.store.where("bookmarks", "post_id", "804").size());
        page.findViewById(R.id.post_page_bookmark).performClick();
        settle();
        assertEquals(0, server.store.where("bookmarks", "post_id", "804").size());
    }

    // ---- job 6: the drawer and the bottom bar ----

    @Test
    public void drawerOpensItsScreens() {
        loginAs(1);
        Learn learn = openLearn();
        selectDrawerItem(learn, R.id.nav_mysales);
        Intent sales = shadowOf(learn).getNextStartedActivity();
        assertEquals(MyOrders.class.getName(), sales.getComponent().getClassName());
        // My Sales and My Orders open the same MyOrders screen, told apart by the sale extra.
        assertTrue(sales.getBooleanExtra("sale", false));
        selectDrawerItem(learn, R.id.nav_myorders);
        assertFalse(shadowOf(learn).getNextStartedActivity().getBooleanExtra("sale", false));
        selectDrawerItem(learn, R.id.nav_savedpost);
        assertEquals(Library.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
        selectDrawerItem(learn, R.id.nav_news);
        assertEquals(News.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
        selectDrawerItem(learn, R.id.nav_livechat);
        assertEquals(LiveChat.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
        selectDrawerItem(learn, R.id.nav_Category);
        assertEquals(Navigation.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
        // The bottom bar's draw button opens the picture grid, and its profile button opens
        // MyProfile.
        learn.findViewById(R.id.draw).performClick();
        assertEquals(app.cytatro.ColorImage.gridActivity.GridViewActivity.class.getName(),
                shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
        learn.findViewById(R.id.profile).performClick();
        assertEquals(MyProfile.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());

        selectDrawerItem(learn, R.id.nav_logout);
        // Logout stores 0 as the user id and swaps the drawer entries: Login is shown and saved
        // posts are hidden.
        assertEquals(0, prefs("Mypref").getInt("userid", 0));
        NavigationView nav = learn.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_login).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_savedpost).isVisible());
        selectDrawerItem(learn, R.id.nav_login);
        assertEquals(app.cytatro.LoginNew.LoginNewActivity.class.getName(),
                shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salesEntryFollowsTheVendorFlagOfTheProfile() {
        loginAs(2);
        Learn learn = openLearn();
        NavigationView nav = learn.findViewById(R.id.nav_view);
        // User 2 is not a vendor, so My Sales is hidden while News stays visible.
        assertFalse(nav.getMenu().findItem(R.id.nav_mysales).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_news).isVisible());

        // the server now counts the reader as a vendor: the profile refresh stores the flag Learn reads
        server.store.user(2).addProperty("is_vendor", true);
        // This Learn's profile request stores the new flag, but Learn reads the flag when it is
        // created, so only the next Learn shows My Sales.
        openLearn();
        waitFor(() -> prefs("Mypref").getBoolean("is_vendor", false));
        Learn third = openLearn();
        NavigationView nav3 = third.findViewById(R.id.nav_view);
        assertTrue(nav3.getMenu().findItem(R.id.nav_mysales).isVisible());
    }

    @Test
    public void loggedOutReaderIsSentToLogin() {
        Learn learn = openLearn();
        // When logged out, tapping a post starts the login screen instead of the post page.
        tap(learn, "Hangul basics");
        assertEquals(app.cytatro.LoginNew.LoginNewActivity.class.getName(),
                shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createPostAsAuthorReaderOrLoggedOut() {
        Learn out = openLearn();
        out.findViewById(R.id.createpost).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A logged-out user gets a toast and starts nothing; a reader gets "Apply for author";
        // only the author, user 1, reaches CreatePost.
        assertEquals("Please enter username and password.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(out).getNextStartedActivity());

        loginAs(2);
        Learn reader = openLearn();
        reader.findViewById(R.id.createpost).performClick();
        waitFor(() -> "Apply for author".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(reader).getNextStartedActivity());

        loginAs(1);
        Learn learn = openLearn();
        learn.findViewById(R.id.createpost).performClick();
        waitFor(() -> shadowOf(learn).peekNextStartedActivity() != null);
        assertEquals(CreatePost.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
    }
}
