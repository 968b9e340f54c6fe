package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.LoginNew.LoginNewActivity;
import app.cytatro.ModelClasses.LearnModelList;
import app.cytatro.richtext.RichEditText;

import bg.devlabs.fullscreenvideoview.FullscreenVideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.preference.PowerPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Reply;

/** Creating posts (image, video), adding images, editing, and the author's post list. */
public class CreatePostTest extends AppTest {

    /** The device's media: a content URI per picked file, its _data path and MIME type. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Maps a content URI's string form to the file written for it; media() and document() fill
         * it, and a URI never registered here makes query and openFile fail.
         */
        static final Map<String, File> FILES = new HashMap<>();
        /**
         * The MIME type per URI string, answered by getType; a URI never registered gives null.
         */
        static final Map<String, String> TYPES = new HashMap<>();

        /**
         * Returning true marks the provider as loaded, so Robolectric.setupContentProvider can
         * hand it out.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Projection, selection and sort are ignored: every query returns one row whose only
         * column, _data, is the picked file's absolute path, so a screen that resolves a path
         * reads the real file on disk.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{FILES.get(uri.toString()).getAbsolutePath()});
            return cursor;
        }

        /**
         * The type the screens see through ContentResolver.getType, e.g. "image/png" for a URI
         * made by media("cover.png", "image/png", ...).
         */
        @Override
        public String getType(Uri uri) {
            return TYPES.get(uri.toString());
        }

        /**
         * The mode asked for is ignored; the file is always opened read-only.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(FILES.get(uri.toString()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The provider only serves reads: insert gives no URI, and delete and update report zero
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A document provider: the picked file's name and content, and no _data path. */
    public static class DocumentMedia extends FakeMedia {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(FakeMedia.class, "cytatro.testmedia");
        // A parent with two children: tests tap "Paintings" in the top list and a child in the sub
        // list, which is why stored ids read [9101,9102] or [9101,9103].
        category(9101, "Paintings", 0);
        category(9102, "Watercolour", 9101);
        category(9103, "Oil", 9101);
        // The category picked last, kept in statics: a new process starts with none.
        CreatePostImage.newSingleTermid = null;
        CreatePostVideo.newSingleTermid = null;
        EditPostActivity.newSingleTermid = null;
    }

    // ---- job 1: the chooser ----

    @Test
    public void chooserOpensImageAndVideoScreensAndBottomBar() {
        // A null intent becomes an empty one in AppTest.open; nobody is logged in for this test.
        CreatePost chooser = open(CreatePost.class, null);
        assertTrue(screen(chooser), texts(chooser).contains("Image post"));
        chooser.findViewById(R.id.submitimagecard).performClick();
        // getNextStartedActivity removes the intent it returns, so each following assertion sees
        // only the start caused by the next click.
        assertEquals(CreatePostImage.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        chooser.findViewById(R.id.submitvideocard).performClick();
        assertEquals(CreatePostVideo.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        chooser.findViewById(R.id.draw).performClick();
        assertEquals(app.cytatro.ColorImage.gridActivity.GridViewActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        chooser.findViewById(R.id.house).performClick();
        assertEquals(Learn.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        // Nobody is logged in: the profile button asks to log in.
        chooser.findViewById(R.id.profile).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 2 and 4: an image post with everything picked, then an image added to it ----

    @Test
    public void imagePostIsCreatedWithCategoriesPicturesAudioAndPrice() throws IOException {
        // Writes user 1's login into the app's preferences, so the screen sends 1 as the post's
        // author.
        loginAs(1);
        JsonObject parent = post(1, "image", "Parent lesson");
        CreatePostImage screen = open(CreatePostImage.class, null);
        // The top category list fills from a server reply; tapRow waits for the row, and the sub
        // list only gets Watercolour after Paintings is tapped.
        RecyclerView categories = screen.findViewById(R.id.chkRecycler);
        tapRow(categories, "Paintings");
        tapRow(screen.findViewById(R.id.chkRecyclersub), "Watercolour");
        Spinner parents = screen.findViewById(R.id.spCompany);
        // The parent spinner gets its adapter only when the post list arrives, so the selection
        // waits for it and settles afterwards.
        waitFor(() -> parents.getAdapter() != null);
        parents.setSelection(indexOf(parents, "Parent lesson"));
        settle();

        ((EditText) screen.findViewById(R.id.submitImg_title)).setText("Morning sketch");
        // The Imageadd button shows once a cover is picked; the wait also needs the cover's upload
        // in the store before rotating it.
        pick(screen, screen.findViewById(R.id.button_selectImg), media("cover.png", "image/png", png()));
        waitFor(() -> screen.findViewById(R.id.Imageadd).isShown() && upload("cover.png") != null);
        // Turning the cover sets the preview's rotation and sends the turned picture as a second
        // upload of cover.png, checked further down.
        screen.findViewById(R.id.button2_rotateImg).performClick();
        assertEquals(90f, screen.findViewById(R.id.imageview).getRotation(), 0.1f);
        pick(screen, screen.findViewById(R.id.Imageadd), media("extra.png", "image/png", png()));
        // The picked audio is shown by its file name, which is what the text check finds.
        pick(screen, screen.findViewById(R.id.button3_audio), media("song.mp3", "audio/mpeg", new byte[]{1, 2, 3}));
        assertTrue(screen(screen), texts(screen).contains("song.mp3"));
        RichEditText editor = screen.findViewById(R.id.createImagecontent_edittext);
        editor.setText("A quiet morning.");
        // The cursor goes to the end so that the inline picture lands after the text; the wait is
        // for exactly one ImageSpan in the editor.
        editor.setSelection(editor.length());
        pick(screen, screen.findViewById(R.id.browseimg), media("inline.png", "image/png", png()));
        waitFor(() -> editor.getText().getSpans(0, editor.length(), ImageSpan.class).length == 1);
        ((EditText) screen.findViewById(R.id.tags_edittxt)).setText("ink,paper");
        ((EditText) screen.findViewById(R.id.location_edittxt)).setText("Lisbon");
        ((CheckBox) screen.findViewById(R.id.chkboxx)).setChecked(true);
        ((EditText) screen.findViewById(R.id.pointvalx)).setText("25");
        // Submit comes only after every upload has arrived, cover.png twice (the original and the
        // turned one), so each URL asserted on the stored row already exists.
        waitFor(() -> upload("song.mp3") != null && upload("extra.png") != null && upload("inline.png") != null
                && uploads("cover.png").size() == 2);
        settle();

        screen.findViewById(R.id.submitimgbtn).performClick();
        // The row's presence shows the create call reached the server, and isFinishing shows the
        // screen closed after it.
        waitFor(() -> stored("Morning sketch") != null && screen.isFinishing());
        JsonObject row = stored("Morning sketch");
        assertEquals("image", row.get("format").getAsString());
        // Gson prints the JSON array compactly, so the ids compare as "[9101,9102]" with no
        // spaces.
        assertEquals("[9101,9102]", row.get("category_ids").toString());
        assertEquals(parent.get("ID").getAsInt(), row.get("post_parent").getAsInt());
        // The cover is its turned upload, which took the place of the first.
        assertEquals(uploads("cover.png").get(1), row.get("post_image_url").getAsString());
        // Only containment is checked, so the gallery may hold more than the extra picture.
        assertTrue(row.get("gallary_images").toString(), row.get("gallary_images").toString().contains(upload("extra.png")));
        assertEquals(upload("song.mp3"), row.get("audio_file_url").getAsString());
        String content = row.get("post_content").getAsString();
        // The content is sent as HTML, with the inline picture as an img tag pointing at its
        // upload.
        assertTrue(content, content.contains("A quiet morning.") && content.contains("<img src=\"" + upload("inline.png")));
        assertTrue(row.get("is_paid").getAsBoolean());
        assertEquals("25", row.get("Paid_post_value").getAsString());
        assertEquals("Lisbon", row.get("location").getAsString());
        assertEquals("1", row.get("post_author").getAsString());

        // The post's id and title go on to AddImagetoPost, which adds one more picture.
        AddImagetoPost add = follow(screen, AddImagetoPost.class);
        // The created post's id is kept in PowerPreference's default file under "newpostid" for
        // AddImagetoPost.
        assertEquals(row.get("ID").getAsInt(), PowerPreference.getDefaultFile().getInt("newpostid"));
        assertTrue(screen(add), texts(add).contains("Morning sketch"));
        // The submit button stays hidden until a picture has been picked.
        assertFalse(add.findViewById(R.id.submitimagebutton).isShown());
        pick(add, add.findViewById(R.id.addimagebutton), media("later.png", "image/png", png()));
        add.findViewById(R.id.submitimagebutton).performClick();
        // The wait ends when the stored post's gallery holds the later upload; the toast may come
        // after that, hence its own wait.
        waitFor(() -> row.get("gallary_images").toString().contains("later.png"));
        waitFor(() -> "Image added to the post".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful add, the screen starts AddImagetoPost again for one more picture.
        assertEquals(AddImagetoPost.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // "Click Here": no more images; the stored post is forgotten and Learn opens.
        add.findViewById(R.id.addimageclickhere).performClick();
        assertEquals(Learn.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // getInt gives 0 for the cleared key, the same as for one never set.
        assertEquals(0, PowerPreference.getDefaultFile().getInt("newpostid"));
    }

    /**
     * The checks run in order: a missing category is reported before a missing cover, and nothing
     * reaches the store.
     */
    @Test
    public void imagePostNeedsACategoryAndACoverImage() {
        loginAs(1);
        CreatePostImage screen = open(CreatePostImage.class, null);
        ((EditText) screen.findViewById(R.id.submitImg_title)).setText("No cover");
        ((EditText) screen.findViewById(R.id.createImagecontent_edittext)).setText("Words");
        screen.findViewById(R.id.submitimgbtn).performClick();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        tapRow(screen.findViewById(R.id.chkRecycler), "Paintings");
        screen.findViewById(R.id.submitimgbtn).performClick();
        // The settle lets the category tap's work finish before the cover toast is read.
        settle();
        assertEquals("Please Select Cover Image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored("No cover"));
    }

    /**
     * Two covers are picked in turn and the second is turned; after a refused submit an extra
     * picture is added, and the final row must carry only the turned second cover and the extra
     * picture, not the first cover.
     */
    @Test
    public void replacedAndTurnedCoverIsSentOnceWithImagesAddedAfterARefusedSubmit() throws IOException {
        loginAs(1);
        CreatePostImage screen = open(CreatePostImage.class, null);
        tapRow(screen.findViewById(R.id.chkRecycler), "Paintings");
        ((EditText) screen.findViewById(R.id.createImagecontent_edittext)).setText("Words");
        pick(screen, screen.findViewById(R.id.button_selectImg), media("first.png", "image/png", png()));
        waitFor(() -> upload("first.png") != null);
        settle();
        Uri second = media("second.png", "image/png", png());
        // Robolectric's bitmap decoding reports 8 by 6 for this URI, matching the png() bytes, so
        // the turned upload can be measured.
        ShadowBitmapFactory.provideWidthAndHeightHints(second, 8, 6);
        pick(screen, screen.findViewById(R.id.button_selectImg), second);
        waitFor(() -> upload("second.png") != null);
        settle();
        screen.findViewById(R.id.button2_rotateImg).performClick();
        // The turned cover is a second upload under the same name; uploads() lists both in arrival
        // order.
        waitFor(() -> uploads("second.png").size() == 2);
        settle();
        // A blank title passes the form, and the server refuses it: the form stays with its images.
        ((EditText) screen.findViewById(R.id.submitImg_title)).setText(" ");
        screen.findViewById(R.id.submitimgbtn).performClick();
        // The toast carries the server's own message after the app's prefix.
        waitFor(() -> "Error in submit image Post title is required".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the form open with its pictures still picked.
        assertFalse(screen.isFinishing());
        pick(screen, screen.findViewById(R.id.Imageadd), media("extra.png", "image/png", png()));
        waitFor(() -> upload("extra.png") != null);
        settle();

        ((EditText) screen.findViewById(R.id.submitImg_title)).setText("Turned cover");
        screen.findViewById(R.id.submitimgbtn).performClick();
        waitFor(() -> stored("Turned cover") != null);
        JsonObject row = stored("Turned cover");
        String cover = uploads("second.png").get(1);
        assertEquals(cover, row.get("post_image_url").getAsString());
        // Exactly one gallery entry: the first cover and both cover uploads are absent.
        assertEquals("[\"" + upload("extra.png") + "\"]", row.get("gallary_images").toString());
        // The 8 by 6 picture went up turned.
        try (InputStream in = new URL(cover).openStream()) {
            // Read back from the server's URL: an 8 wide, 6 high picture turned by 90 degrees
            // comes back 6 wide and 8 high.
            BufferedImage turned = ImageIO.read(in);
            assertEquals(6, turned.getWidth());
            assertEquals(8, turned.getHeight());
        }
    }

    // ---- job 3: video posts ----

    @Test
    public void videoPostFromYoutubeLinkIsPreviewedAndCreated() {
        // The video form: turning switch1 on shows the link field, and a link gets a preview once
        // settled.
        loginAs(1);
        CreatePostVideo screen = open(CreatePostVideo.class, null);
        tapRow(screen.findViewById(R.id.chkRecycler1), "Paintings");
        tapRow(screen.findViewById(R.id.chkRecyclersub1), "Oil");
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        ((EditText) screen.findViewById(R.id.url)).setText("https://youtu.be/abc123XYZ");
        settle();
        assertTrue(screen(screen), texts(screen).contains("YouTube video abc123XYZ"));

        ((EditText) screen.findViewById(R.id.submitVideo_title)).setText("Brush basics");
        ((EditText) screen.findViewById(R.id.contentid)).setText("How to hold a brush.");
        ((CheckBox) screen.findViewById(R.id.chkboxxvidd)).setChecked(true);
        ((EditText) screen.findViewById(R.id.pointvalxvidd)).setText("15");
        // Category ids follow the taps: Paintings then Oil gives [9101,9103].
        screen.findViewById(R.id.subpost).performClick();
        waitFor(() -> stored("Brush basics") != null);
        JsonObject row = stored("Brush basics");
        assertEquals("video", row.get("format").getAsString());
        assertEquals("https://youtu.be/abc123XYZ", row.get("video_url").getAsString());
        assertEquals("[9101,9103]", row.get("category_ids").toString());
        assertEquals("15", row.get("Paid_post_value").getAsString());
        // As with image posts, the new post's id is left under "newpostid" once the screen closes.
        waitFor(() -> screen.isFinishing());
        assertEquals(row.get("ID").getAsInt(), PowerPreference.getDefaultFile().getInt("newpostid"));
    }

    /**
     * An Instagram post link is looked up on the server, which answers with an mp4 under
     * /media/insta named by the post's code, so the video view's URI changes only after that
     * reply; a direct mp4 link is played at once with no wait.
     */
    @Test
    public void instagramAndDirectLinksPlayInTheVideoView() {
        loginAs(1);
        CreatePostVideo screen = open(CreatePostVideo.class, null);
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        EditText url = screen.findViewById(R.id.url);
        url.setText("https://www.instagram.com/p/CxVid01/");
        waitFor(() -> (server.url() + "/media/insta/CxVid01.mp4").equals(playing(screen)));
        url.setText(server.url() + "/media/clip.mp4");
        assertEquals(server.url() + "/media/clip.mp4", playing(screen));
    }

    /**
     * The thumbnail goes up through imgbtn before the video itself is browsed.
     */
    @Test
    public void videoFileAndThumbnailAreUploadedAndSent() throws IOException {
        loginAs(1);
        CreatePostVideo screen = open(CreatePostVideo.class, null);
        pick(screen, screen.findViewById(R.id.imgbtn), media("thumb.png", "image/png", png()));
        waitFor(() -> upload("thumb.png") != null);
        settle();
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        Button browse = screen.findViewById(R.id.showbtn);
        assertEquals("Browse", browse.getText().toString());
        // The bytes are only file content for the upload; the player never decodes them.
        Uri clip = media("clip.mp4", "video/mp4", "\0\0\0\30ftypmp42 not a picture".getBytes());
        // ShadowMediaPlayer needs media info for each data source it prepares; here a 4000 ms
        // duration and no preparation delay for the picked URI.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(screen, clip),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(4000, 0));
        pick(screen, browse, clip);
        // Once uploaded, the clip's server URL is both what the view plays and what the link field
        // shows.
        waitFor(() -> upload("clip.mp4") != null && upload("clip.mp4").equals(playing(screen)));
        assertEquals(upload("clip.mp4"), ((EditText) screen.findViewById(R.id.url)).getText().toString());

        ((EditText) screen.findViewById(R.id.submitVideo_title)).setText("My clip");
        ((EditText) screen.findViewById(R.id.contentid)).setText("Filmed today.");
        screen.findViewById(R.id.subpost).performClick();
        // The category check runs before anything is sent, so the first tap only shows the toast.
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        tapRow(screen.findViewById(R.id.chkRecycler1), "Paintings");
        screen.findViewById(R.id.subpost).performClick();
        waitFor(() -> stored("My clip") != null);
        assertEquals(upload("clip.mp4"), stored("My clip").get("video_attachment_url").getAsString());
        assertEquals("[9101]", stored("My clip").get("category_ids").toString());
    }

    /**
     * Each part swaps one server task for a 500 reply through server.task and checks that the
     * screen reports the status, closes its loading dialog and stays open.
     */
    @Test
    public void createScreensShowErrorStatusesAndEndTheirLoadingDialogs() throws IOException {
        loginAs(1);
        server.task("createPost", req -> Reply.status(500, ""));
        CreatePostImage image = open(CreatePostImage.class, null);
        tapRow(image.findViewById(R.id.chkRecycler), "Paintings");
        ((EditText) image.findViewById(R.id.submitImg_title)).setText("Refused");
        ((EditText) image.findViewById(R.id.createImagecontent_edittext)).setText("Words");
        pick(image, image.findViewById(R.id.button_selectImg), media("cover.png", "image/png", png()));
        waitFor(() -> upload("cover.png") != null);
        settle();
        image.findViewById(R.id.submitimgbtn).performClick();
        waitFor(() -> "Error in submit image 500".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(image.isFinishing());

        // Adding an image to a post: a pick from a document provider goes up, and linking it fails.
        server.task("addAttachmentToPost", req -> Reply.status(500, ""));
        // AddImagetoPost reads its target post from "newpostid", so a seeded post's id is stored
        // there first.
        PowerPreference.getDefaultFile().setInt("newpostid", post(1, "image", "Finished").get("ID").getAsInt());
        AddImagetoPost add = open(AddImagetoPost.class, null);
        pick(add, add.findViewById(R.id.addimagebutton), document("page.png", "image/png", png()));
        add.findViewById(R.id.submitimagebutton).performClick();
        waitFor(() -> upload("page.png") != null && "Error: 500".equals(ShadowToast.getTextOfLatestToast()));
        // The upload itself succeeded; only the linking call failed, and the loading dialog was
        // still dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        CreatePostVideo video = open(CreatePostVideo.class, null);
        tapRow(video.findViewById(R.id.chkRecycler1), "Paintings");
        // The upload task fails only from here on, after the category list has loaded, so the
        // thumbnail pick is what meets it.
        server.task("uploadFile", req -> Reply.status(500, ""));
        pick(video, video.findViewById(R.id.imgbtn), media("thumb.png", "image/png", png()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((Switch) video.findViewById(R.id.switch1)).setChecked(true);
        ((EditText) video.findViewById(R.id.url)).setText("https://youtu.be/abc123XYZ");
        ((EditText) video.findViewById(R.id.submitVideo_title)).setText("Refused clip");
        ((EditText) video.findViewById(R.id.contentid)).setText("Words");
        // createPost still answers 500 from the start of this test, so the video submit fails with
        // "Error: 500".
        video.findViewById(R.id.subpost).performClick();
        waitFor(() -> "Error: 500".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(video.isFinishing());

        // The categories fail to load: submit still checks the form.
        server.task("postCategoryList", req -> Reply.status(500, ""));
        CreatePostImage unsorted = open(CreatePostImage.class, null);
        settle();
        unsorted.findViewById(R.id.submitimgbtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Fill title"));
    }

    // ---- job 5: editing ----

    @Test
    public void editVideoPostSavesChangesAndKeepsTheRest() throws IOException {
        loginAs(1);
        // The extra fields go into the seeded row before editIntent, which fetches the post from
        // the server, so the screen opens with them.
        JsonObject row = post(1, "video", "Old title");
        row.addProperty("video_url", "https://www.youtube.com/watch?v=old1");
        row.addProperty("is_paid", true);
        row.addProperty("Paid_post_value", "30");
        row.addProperty("location", "Oslo");
        EditPostActivity screen = open(EditPostActivity.class, editIntent(row));
        settle();
        assertTrue(screen(screen), texts(screen).contains("YouTube video old1"));
        assertTrue(((CheckBox) screen.findViewById(R.id.chkboxxvidd)).isChecked());
        EditText price = screen.findViewById(R.id.pointvalxvidd);
        // A paid post shows its price field already filled.
        assertTrue(price.isShown());
        assertEquals("30", price.getText().toString());

        ((EditText) screen.findViewById(R.id.submitVideo_title)).setText("New title");
        price.setText("40");
        tapRow(screen.findViewById(R.id.chkRecycler1), "Paintings");
        screen.findViewById(R.id.subpost).performClick();
        // The wait ends on the new title; the other checks show untouched fields (location, link)
        // survive the update and the price and categories take their new values.
        waitFor(() -> "New title".equals(row.get("post_title").getAsString()));
        assertEquals("[9101]", row.get("category_ids").toString());
        assertTrue(row.get("is_paid").getAsBoolean());
        assertEquals("40", row.get("Paid_post_value").getAsString());
        assertEquals("Oslo", row.get("location").getAsString());
        assertEquals("https://www.youtube.com/watch?v=old1", row.get("video_url").getAsString());
        waitFor(() -> "Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editImagePostChangesTitleAndCoverAndKeepsItsContent() throws IOException {
        loginAs(1);
        JsonObject row = post(1, "image", "Sea view");
        // The content is HTML; the editor shows only its text, while the saved content keeps the
        // bold tag.
        row.addProperty("post_content", "<p>Waves and <b>gulls</b></p>");
        row.addProperty("location", "Rome");
        EditPostImageActivity screen = open(EditPostImageActivity.class, editIntent(row));
        RichEditText editor = screen.findViewById(R.id.createImagecontent_edittext);
        assertEquals("Waves and gulls", editor.getText().toString().trim());

        ((EditText) screen.findViewById(R.id.submitImg_title)).setText("Sea view at dusk");
        pick(screen, screen.findViewById(R.id.button_selectImg), media("dusk.png", "image/png", png()));
        waitFor(() -> upload("dusk.png") != null);
        settle();
        screen.findViewById(R.id.submitimgbtn).performClick();
        waitFor(() -> "Sea view at dusk".equals(row.get("post_title").getAsString()));
        assertEquals(upload("dusk.png"), row.get("post_image_url").getAsString());
        String content = row.get("post_content").getAsString();
        assertTrue(content, content.contains("Waves and <b>gulls</b>"));
        assertEquals("Rome", row.get("location").getAsString());
    }

    @Test
    public void editVideoPostSendsTheNewLinkTheParentAndTheFormattedContent() throws IOException {
        loginAs(1);
        JsonObject parent = post(1, "image", "Parent lesson");
        JsonObject row = post(1, "video", "Lesson clip");
        // A link with no scheme must still be recognised and previewed by its id.
        row.addProperty("video_url", "youtu.be/short1");
        row.addProperty("post_content", "<p>Waves and <b>gulls</b></p>");
        EditPostActivity screen = open(EditPostActivity.class, editIntent(row));
        settle();
        // A short link without a scheme, then a watch link without one.
        assertTrue(screen(screen), texts(screen).contains("YouTube video short1"));
        Spinner parents = screen.findViewById(R.id.spCompanyi);
        waitFor(() -> parents.getAdapter() != null);
        // The parent list arrives by server reply; settling before and after the selection lets
        // the screen take it in.
        settle();
        parents.setSelection(indexOf(parents, "Parent lesson"));
        settle();
        // The link view is a TextView here: set as a finished video upload sets it.
        ((TextView) screen.findViewById(R.id.url)).setText("www.youtube.com/watch?v=new2");
        settle();
        assertTrue(screen(screen), texts(screen).contains("YouTube video new2"));

        // The saved link is sent as typed, without a scheme added.
        screen.findViewById(R.id.subpost).performClick();
        waitFor(() -> "www.youtube.com/watch?v=new2".equals(row.get("video_url").getAsString()));
        assertEquals(parent.get("ID").getAsInt(), row.get("post_parent").getAsInt());
        String content = row.get("post_content").getAsString();
        assertTrue(content, content.contains("Waves and <b>gulls</b>"));
    }

    @Test
    public void editVideoScreenTakesDocumentPicksAndShowsFailedCalls() throws IOException {
        // A post with no link or cover: a picture from a document provider, which has no _data
        // path, must still upload and end its dialog.
        loginAs(1);
        JsonObject row = post(1, "video", "Lesson clip");
        EditPostActivity screen = open(EditPostActivity.class, editIntent(row));
        settle();
        pick(screen, screen.findViewById(R.id.imgbtn), document("doc.png", "image/png", png()));
        waitFor(() -> upload("doc.png") != null && !ShadowDialog.getLatestDialog().isShowing());
        // No such Instagram post: the lookup answers 404, with no body.
        ((TextView) screen.findViewById(R.id.url)).setText("https://www.instagram.com/p/Gone404/");
        settle();
        // The failing upload is set only after the first pick, so the first went up and the second
        // meets the 500.
        server.task("uploadFile", req -> Reply.status(500, ""));
        pick(screen, screen.findViewById(R.id.imgbtn), media("cover.png", "image/png", png()));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("1607"));
    }

    @Test
    public void editImagePostKeepsItsPriceTakesPicturesAndUploadsTheTurnedCover() throws IOException {
        loginAs(1);
        JsonObject row = post(1, "image", "Sea view");
        // A gallery seeded with one path must come back unchanged after the edit.
        JsonArray gallery = new JsonArray();
        gallery.add("/media/posts/shore.png");
        row.add("gallary_images", gallery);
        row.addProperty("is_paid", true);
        row.addProperty("Paid_post_value", "20");
        EditPostImageActivity screen = open(EditPostImageActivity.class, editIntent(row));
        // The price field shows because the seeded post is paid.
        assertTrue(screen.findViewById(R.id.pointvalx).isShown());
        Uri upright = document("upright.png", "image/png", png());
        ShadowBitmapFactory.provideWidthAndHeightHints(upright, 8, 6);
        pick(screen, screen.findViewById(R.id.button_selectImg), upright);
        waitFor(() -> upload("upright.png") != null);
        settle();
        screen.findViewById(R.id.button2_rotateImg).performClick();
        // Turning the cover uploads a new file named cover-90.jpg rather than a second copy under
        // the picked name.
        waitFor(() -> upload("cover-90.jpg") != null);
        settle();
        RichEditText editor = screen.findViewById(R.id.createImagecontent_edittext);
        editor.setSelection(editor.length());
        pick(screen, screen.findViewById(R.id.browseimg), media("inline.png", "image/png", png()));
        waitFor(() -> editor.getText().getSpans(0, editor.length(), ImageSpan.class).length == 1);
        // The inline pick must leave no loading dialog open before submit.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.submitimgbtn).performClick();
        waitFor(() -> upload("cover-90.jpg").equals(row.get("post_image_url").getAsString()));
        assertEquals("[\"/media/posts/shore.png\"]", row.get("gallary_images").toString());
        assertTrue(row.get("is_paid").getAsBoolean());
        assertEquals("20", row.get("Paid_post_value").getAsString());
        assertTrue(row.get("post_content").getAsString().contains(upload("inline.png")));
        // The 8 by 6 picture went up turned.
        try (java.io.InputStream in = new java.net.URL(upload("cover-90.jpg")).openStream()) {
            BufferedImage turned = ImageIO.read(in);
            assertEquals(6, turned.getWidth());
            assertEquals(8, turned.getHeight());
        }
    }

    /**
     * The update task fails, so the screen must stay open and the stored title keep its old value.
     */
    @Test
    public void editImagePostStaysOpenWhenTheSaveFails() throws IOException {
        loginAs(1);
        JsonObject row = post(1, "image", "Sea view");
        EditPostImageActivity screen = open(EditPostImageActivity.class, editIntent(row));
        ((EditText) screen.findViewById(R.id.submitImg_title)).setText("Sea view at dusk");
        server.task("updatePost", req -> Reply.status(500, ""));
        screen.findViewById(R.id.submitimgbtn).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error in submit image"));
        assertFalse(screen.isFinishing());
        assertEquals("Sea view", row.get("post_title").getAsString());
    }

    // ---- job 6: the author's posts ----

    @Test
    public void authorsPostsArePagedByTen() {
        // User 2 views user 1's page, so the list is another author's posts, not the viewer's own.
        loginAs(2);
        // The author has eleven posts: one more than a page.
        for (int i = server.store.where("posts", "post_author", "1").size(); i < 11; i++) {
            post(1, "image", "Study " + i);
        }
        // A post by another author that must not appear in the count.
        post(2, "image", "Someone else's");
        // An author's page, as a product page opens it.
        MyProfile page = open(MyProfile.class, new Intent().putExtra("authorID", 1));
        waitFor(() -> page.findViewById(R.id.mypostrecycler) != null
                && ((RecyclerView) page.findViewById(R.id.mypostrecycler)).getAdapter() != null);
        RecyclerView list = page.findViewById(R.id.mypostrecycler);
        // The first page holds ten of the eleven; the second, after Next, holds the one left, with
        // Previous shown and Next hidden.
        assertEquals(10, list.getAdapter().getItemCount());
        Button next = page.findViewById(R.id.userpost_nextbtn);
        assertTrue(next.isShown());
        next.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(page.findViewById(R.id.userpost_prevbtn).isShown());
        assertFalse(next.isShown());
    }


    // ---- helpers ----

    private void category(int id, String name, int parent) {
        // A post category row; parent 0 marks a top-level category, and the image is left empty.
        JsonObject c = new JsonObject();
        c.addProperty("term_id", id);
        c.addProperty("term_name", name);
        c.addProperty("term_image", "");
        c.addProperty("parent", parent);
        server.store.table("post_categories").add(c);
    }

    /**
     * Seeds a post row directly in the server's store and returns it; the author is a string, as
     * the store's lookups in this file match it ("post_author", "1").
     */
    private JsonObject post(int author, String format, String title) {
        JsonObject row = new JsonObject();
        // Ids come from the store's own counter, so seeded posts never share an id with posts the
        // app creates.
        row.addProperty("ID", server.store.nextId());
        row.addProperty("post_title", title);
        row.addProperty("post_content", "<p>Text of " + title + "</p>");
        row.addProperty("post_author", String.valueOf(author));
        row.addProperty("post_date", "2026-12-01 10:00:00");
        row.addProperty("post_status", "publish");
        row.addProperty("format", format);
        row.add("category_ids", new JsonArray());
        // The cover path varies with the title's length: "Sea view" has 8 characters, giving
        // /media/posts/cover8.png.
        row.addProperty("post_image_url", "/media/posts/cover" + title.length() + ".png");
        server.store.table("posts").add(row);
        return row;
    }

    /**
     * Locked on the store, since the server's threads write it while the test reads.
     */
    private JsonObject stored(String title) {
        synchronized (server.store) {
            return server.store.find("posts", "post_title", title);
        }
    }

    /** The URLs the server serves every upload of that file name from, in the order they arrived. */
    private List<String> uploads(String name) {
        // Matching is by the name field only, so a file uploaded twice, as a turned cover is,
        // gives two URLs, oldest first.
        List<String> urls = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject a : server.store.table("attachments")) {
                if (name.equals(a.get("name").getAsString())) urls.add(a.get("url").getAsString());
            }
        }
        return urls;
    }

    /** The URL the server serves an upload of that file name from, or null before it arrives. */
    private String upload(String name) {
        // The first match wins, so for a twice-uploaded name this is the original, not the turned
        // copy.
        synchronized (server.store) {
            for (JsonObject a : server.store.table("attachments")) {
                if (name.equals(a.get("name").getAsString())) return a.get("url").getAsString();
            }
        }
        return null;
    }

    /** The intent the post page opens an edit screen with: the post under "info"/"data". */
    private Intent editIntent(JsonObject row) throws IOException {
        // Calls the app's own API synchronously on the test thread and takes the first post of the
        // reply, so the extra is exactly what the server serves for that id.
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        LearnModelList post = api.getPostDetails(row.get("ID").getAsInt()).execute().body().mLearn.get(0);
        Bundle bundle = new Bundle();
        // The post page's layout: a Bundle under "info" holding the post under "data".
        bundle.putSerializable("data", post);
        return new Intent().putExtra("info", bundle);
    }

    /** Waits for the row with that text in the list (a server reply), then taps it. */
    private static void tapRow(RecyclerView list, String text) {
        // The row comes from a server reply, so it is awaited; the settle lets the tap's own
        // calls, such as loading subcategories, finish.
        waitFor(() -> find(list, text) != null);
        find(list, text).performClick();
        settle();
    }

    /**
     * Depth-first, first match wins; the text must equal the whole label, and unlike collect this
     * does not skip hidden views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Items are compared with equals, so the adapter must hold the titles as strings; a missing
     * title fails the test.
     */
    private static int indexOf(Spinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (title.equals(spinner.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError(title + " not listed");
    }

    /** Taps the button, then answers the picker it opened with the file. */
    private static void pick(Activity activity, View button, Uri file) {
        // The button must start an activity for a result; the RESULT_OK reply carries the URI as
        // its data, reaching the screen's onActivityResult, and the settle lets the upload that
        // follows begin.
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        settle();
    }

    /** A file on the device, as the media picker hands it over. */
    private static Uri media(String name, String mime, byte[] bytes) throws IOException {
        // Writes the bytes under the app's cache and registers the URI in both maps; picking the
        // same name again overwrites the file and the entries.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        Uri uri = Uri.parse("content://cytatro.testmedia/" + name);
        FakeMedia.FILES.put(uri.toString(), file);
        FakeMedia.TYPES.put(uri.toString(), mime);
        return uri;
    }

    /** A file picked from a document provider. */
    private static Uri document(String name, String mime, byte[] bytes) throws IOException {
        // Registers DocumentMedia again on each call; the file is written through media(), so it
        // is also reachable under the testmedia URI.
        Robolectric.setupContentProvider(DocumentMedia.class, "cytatro.testdocs");
        Uri uri = Uri.parse("content://cytatro.testdocs/" + name);
        // The document URI reuses the file that media() just registered for the same name.
        FakeMedia.FILES.put(uri.toString(), FakeMedia.FILES.get(media(name, mime, bytes).toString()));
        FakeMedia.TYPES.put(uri.toString(), mime);
        // Read through the resolver: Robolectric cannot close a provider's file descriptor on this JDK.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return uri;
    }

    /**
     * A blank 8 by 6 RGB picture encoded as PNG; every picked image in this file uses these bytes.
     */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The URL the screen's video view plays. */
    private static String playing(Activity screen) {
        // The video view is taken as the player's first child, and its shadow gives the URI it was
        // last given.
        FullscreenVideoView player = screen.findViewById(R.id.videoView);
        VideoView video = (VideoView) player.getChildAt(0);
        return shadowOf(video).getVideoURIString();
    }
}
