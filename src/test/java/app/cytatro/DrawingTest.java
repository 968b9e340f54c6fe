/*
 * Robolectric tests of the colouring-picture screens, run with native graphics so bitmaps hold
 * real pixels, against the test server that AppTest provides. Each test opens GridViewActivity
 * with open() and uses waitFor() to wait out the asynchronous picture-list request. The tests then
 * check the grid rows, the loading dialog and the failure toast. The last test follows the grid's
 * click into PaintActivity, colours one enclosed region with a synthetic touch, and captures the
 * shared image through a stream registered on the content resolver. touchPicture maps bitmap
 * coordinates to view coordinates so the touch lands on the intended pixel.
 */
package app.cytatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cytatro.ColorImage.gridActivity.GridViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import stubserver.Reply;

/** Drawing pictures (issue 10): the picture grid from the stand-in server, and colouring one picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends AppTest {

    @Test
    public void picturesFillTheGrid() {
        GridViewActivity grid = open(GridViewActivity.class, null);
        RecyclerView rv = grid.findViewById(R.id.gridImagesRecycler_x);
        // Waits for exactly three items, so the checks below run only after the list response has
        // been bound, not merely once an adapter is attached.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // The loading dialog must be closed once the list is bound; getLatestDialog would be null
        // if the activity had never shown one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Thumbnails are loaded after the list itself, so the first row's drawable is awaited
        // separately from the item count.
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null
                && ((ImageView) rv.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);
    }

    @Test
    public void failedRequestClosesLoadingAndSaysSo() throws Exception {
        // The Retrofit instance lives in a static field, so it is read and cleared by reflection;
        // that makes ApiClient build a new client from the changed server property.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        String serverUrl = System.getProperty(ApiClient.SERVER_PROPERTY);
        retrofit.set(null, null);
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:1"); // nothing listens there
        try {
            open(GridViewActivity.class, null);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Failed to load the pictures, please check your internet connection.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restoring the property and clearing the cached client again keeps the unreachable
            // address from reaching later tests that share the static client.
            System.setProperty(ApiClient.SERVER_PROPERTY, serverUrl);
            retrofit.set(null, null);
        }
    }

    @Test
    public void serverErrorClosesLoadingAndSaysSo() {
        // Only this task answers 500 and the server still accepts the connection, so this covers
        // an HTTP error rather than a connection failure; both cases must give the same toast.
        server.task("get_child_app_image_list_api", req -> Reply.status(500, ""));
        open(GridViewActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Failed to load the pictures, please check your internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourThePictureAndShareIt() throws Exception {
        GridViewActivity grid = open(GridViewActivity.class, null);
        RecyclerView rv = grid.findViewById(R.id.gridImagesRecycler_x);
        waitFor(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick(); // the house
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), started.getComponent().getClassName());
        // Only the ending of the address is checked, so the assertion does not depend on the
        // server's base URL.
        assertTrue(started.getStringExtra("DrawingImages").endsWith("/drawings/791.png"));

        PaintActivity paint = open(PaintActivity.class, started);
        ImageView image = paint.findViewById(R.id.paint_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // settle runs any work queued after the drawable was set, so the pixel reads below see the
        // finished picture.
        settle();
        // The colouring is expected to draw into this same bitmap object, which is why later
        // getPixel calls on it see the new colour without fetching the drawable again.
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(Color.WHITE, picture.getPixel(60, 150));

        // Blue, then a touch inside the house's wall: the wall turns blue, the door and the sky stay white.
        TextView blue = (TextView) ((android.view.ViewGroup) paint.findViewById(R.id.paint_palette)).getChildAt(3);
        // Child 3 of the palette is the swatch picked here; the label check on the next line
        // confirms it is blue.
        blue.performClick();
        assertEquals("Colour: Blue", ((TextView) paint.findViewById(R.id.paint_selected_color)).getText().toString());
        touchPicture(image, 60, 150);
        // The colour comes from the app's own resource, so the comparison follows its value rather
        // than a hard-coded integer.
        int blueColour = paint.getColor(R.color.paint_blue);
        assertEquals(blueColour, picture.getPixel(60, 150));
        // A second wall point far from the touch shows that the whole enclosed region changed, not
        // just the touched pixel.
        assertEquals(blueColour, picture.getPixel(150, 100));
        assertEquals(Color.WHITE, picture.getPixel(100, 160)); // door
        assertEquals(Color.WHITE, picture.getPixel(10, 10)); // sky
        assertEquals(Color.BLACK, picture.getPixel(40, 120)); // the line

        // MediaStore has no provider under Robolectric: what the app writes to its first insert lands here.
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The first insert is expected to receive id 1, so the stream is registered at that Uri
        // before the share button is pressed.
        Uri expected = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(paint.getContentResolver()).registerOutputStream(expected, written);
        paint.findViewById(R.id.paint_share_btn).performClick();
        Intent chooser = shadowOf(paint).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(expected, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look at the picture I coloured! Coloured with Cytatro.", send.getStringExtra(Intent.EXTRA_TEXT));
        // Decoding the captured bytes proves the written file is a valid image that carries the
        // blue fill, not merely that some bytes were written.
        Bitmap saved = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertNotNull(saved);
        assertEquals(blueColour, saved.getPixel(60, 150));
    }

    /** A finger lifted on the picture's pixel (x, y), where the view shows it. */
    private static void touchPicture(ImageView image, float x, float y) {
        float[] point = {x, y};
        // getImageMatrix maps drawable pixels into the content area. With a 2x scale, for example,
        // pixel (60, 150) becomes (120, 300). Padding is added afterwards because the matrix
        // leaves it out.
        image.getImageMatrix().mapPoints(point);
        long t = SystemClock.uptimeMillis();
        float vx = point[0] + image.getPaddingLeft();
        float vy = point[1] + image.getPaddingTop();
        // A DOWN and an UP at the same point, 10 ms apart, form the lift the view reacts to.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, vx, vy, 0));
    }
}
