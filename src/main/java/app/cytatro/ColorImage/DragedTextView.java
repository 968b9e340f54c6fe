package app.cytatro.ColorImage;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view added onto a picture, handed to OnAddWordsSuccessListener.
 */
public class DragedTextView extends TextView {

    public DragedTextView(Context context) {
        super(context);
    }
}
