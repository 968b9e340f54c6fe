package app.cytatro.ColorImage.listener;

/**
 * Unlock picture success callback
 */
public interface OnUnLockImageSuccessListener {
    /**
     * Takes no arguments, so the caller must track which image was unlocked.
     */
    void UnlockImageSuccess();
}
