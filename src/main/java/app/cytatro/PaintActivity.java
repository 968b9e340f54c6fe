package app.cytatro;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cytatro.ColorImage.gridActivity.ShareImageUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;

/**
 * Colours one drawing picture: the picture whose URL comes in the "DrawingImages" extra is shown,
 * a touch fills the touched area with the chosen colour, and Share saves the work where other apps
 * may read it and shares it.
 */
public class PaintActivity extends AppCompatActivity {

    public static final String DRAWING_IMAGE_INTENT_KEY = "DrawingImages";

    ImageView paintImage;
    TextView selectedColorTv;
    Button shareBtn;
    /**
     * The picture being coloured, a mutable copy of the loaded one. Null until it has loaded.
     */
    Bitmap paintBitmap;
    int selectedColor;

    // Picasso keeps only a weak reference to its target, so the field holds it while loading.
    private final Target pictureTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            paintBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            paintImage.setImageBitmap(paintBitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Toast.makeText(getApplicationContext(), "Failed to load the picture.", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);

        paintImage = findViewById(R.id.paint_image);
        selectedColorTv = findViewById(R.id.paint_selected_color);
        shareBtn = findViewById(R.id.paint_share_btn);

        // Each palette entry shows its colour as its background; the first one is chosen at the
        // start.
        ViewGroup palette = findViewById(R.id.paint_palette);
        for (int i = 0; i < palette.getChildCount(); i++) {
            palette.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectColor((TextView) v);
                }
            });
        }
        selectColor((TextView) palette.getChildAt(0));

        paintImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fillAt(event.getX(), event.getY());
                }
                return true;
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDrawing();
            }
        });

        String imageUrl = getIntent().getStringExtra(DRAWING_IMAGE_INTENT_KEY);
        if (imageUrl == null || imageUrl.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No picture to colour.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Picasso.get().load(imageUrl).into(pictureTarget);
    }

    void selectColor(TextView colorView) {
        selectedColor = ((ColorDrawable) colorView.getBackground()).getColor();
        selectedColorTv.setText("Colour: " + colorView.getText());
        selectedColorTv.setBackgroundColor(selectedColor);
    }

    /**
     * Maps the touch point from the view onto the picture and fills the area around that pixel.
     */
    void fillAt(float viewX, float viewY) {
        if (paintBitmap == null) return;
        Matrix inverse = new Matrix();
        paintImage.getImageMatrix().invert(inverse);
        float[] point = {viewX - paintImage.getPaddingLeft(), viewY - paintImage.getPaddingTop()};
        inverse.mapPoints(point);
        int x = (int) point[0];
        int y = (int) point[1];
        if (x < 0 || y < 0 || x >= paintBitmap.getWidth() || y >= paintBitmap.getHeight()) return;
        floodFill(paintBitmap, x, y, selectedColor);
        paintImage.invalidate();
    }

    /**
     * Gives every pixel that has the start pixel's colour and is joined to it (up, down, left or
     * right) the new colour. The lines of the picture, having another colour, bound the area.
     */
    static void floodFill(Bitmap bitmap, int startX, int startY, int newColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int oldColor = pixels[startY * width + startX];
        if (oldColor == newColor) return;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(startY * width + startX);
        pixels[startY * width + startX] = newColor;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            int x = p % width;
            int y = p / width;
            int[] neighbours = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
            for (int n : neighbours) {
                if (n >= 0 && pixels[n] == oldColor) {
                    pixels[n] = newColor;
                    queue.add(n);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Saves the coloured picture as a PNG through MediaStore, where other apps may read it, and
     * hands its content:// address to ShareImageUtil.
     */
    void shareDrawing() {
        if (paintBitmap == null) {
            Toast.makeText(getApplicationContext(), "The picture has not loaded yet.", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "drawing_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            paintBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the picture.", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareImageUtil.getInstance(this).shareImage(uri.toString());
    }
}
