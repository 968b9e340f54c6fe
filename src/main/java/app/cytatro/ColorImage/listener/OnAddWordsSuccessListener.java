package app.cytatro.ColorImage.listener;

import app.cytatro.ColorImage.DragedTextView;

/**
 * Callback when add a textview success
 */
public interface OnAddWordsSuccessListener {
    /**
     * Receives the text view that was just added.
     */
    void addWordsSuccess(DragedTextView textView);
}
