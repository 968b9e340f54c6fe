/*
 * Acts as the image source for Html.fromHtml. Each <img> gets a gray placeholder drawable at once,
 * and Picasso loads the real image in the background. When the bitmap arrives it is swapped into
 * that same drawable and the text view is redrawn. Pending Picasso targets stay in a list until
 * they succeed or fail.
 */
package app.cytatro.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Html.ImageGetter that loads each <img> of the HTML through Picasso and shows it in the text view
 * once it has arrived.
 */
public class PicassoImageGetter implements Html.ImageGetter {

    private final TextView textView;
    // Picasso keeps weak references to its targets, so they are held here until they are done.
    private final List<Target> targets = new ArrayList<>();

    public PicassoImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A LevelListDrawable is returned at once, because fromHtml needs a drawable now; level 0
        // is the gray box and level 1 is added later for the bitmap.
        final LevelListDrawable holder = new LevelListDrawable();
        Drawable empty = new ColorDrawable(0xFFDDDDDD);
        holder.addLevel(0, 0, empty);
        holder.setBounds(0, 0, 100, 100);
        // Without a view or a source there is nothing to load, so the 100 by 100 gray box stays.
        if (textView == null || source == null || source.isEmpty()) {
            return holder;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                holder.addLevel(1, 1, drawable);
                // The span takes the bitmap's own size, for example 640 by 480, in place of the
                // 100 by 100 placeholder.
                holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                holder.setLevel(1);
                // Setting the same text again makes the view lay out anew with the span's new
                // bounds.
                textView.setText(textView.getText());
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.add(target);
        Picasso.get().load(source).into(target);
        return holder;
    }
}
