package app.cytatro.ColorImage.listener;

/**
 * The listener callback when the border of textview has changed
 */
public interface OnChangeBorderListener {
    /**
     * Implementers must keep this parameter order: l, r, t, b, then degree.
     */
    void changeBorder(int l, int r, int t, int b,int degree);
}
