/*
 * Holds a quiz's flashcard progress: the quiz id, the ids of flashcards already done packed into
 * one string joined by "-", and a last-taken time. The two static helpers convert between that
 * packed string and a list of longs. Code that updates progress unpacks with
 * getDoneFlashcardsIdsAsList, changes the list, then packs it with doneFlashcardsIdsListToString
 * before calling setDoneFlashcardsIds.
 */
package app.cytatro.quizzes.models;

import java.util.ArrayList;
import java.util.List;

public class FlashcardQuizProgress {
    private long quizId;
    private String doneFlashcardsIds;
    private long lastTimeTaken;

    public FlashcardQuizProgress(long quizId, String doneFlashcardsIds, long lastTimeTaken) {
        this.quizId = quizId;
        this.doneFlashcardsIds = doneFlashcardsIds;
        this.lastTimeTaken = lastTimeTaken;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public String getDoneFlashcardsIds() {
        return doneFlashcardsIds;
    }

    public void setDoneFlashcardsIds(String doneFlashcardsIds) {
        this.doneFlashcardsIds = doneFlashcardsIds;
    }

    public long getLastTimeTaken() {
        return lastTimeTaken;
    }

    public void setLastTimeTaken(long lastTimeTaken) {
        this.lastTimeTaken = lastTimeTaken;
    }

    /**
     * Splits on "-" and parses each piece, so "3-7-12" gives [3, 7, 12]. Null or empty text gives
     * an empty list. Any piece that is not a long throws NumberFormatException, including the
     * empty piece that "3--7" produces.
     */
    public static List<Long> getDoneFlashcardsIdsAsList(FlashcardQuizProgress flashcardQuizProgress) throws NumberFormatException {
        List<Long> idsList = new ArrayList<>();
        if (flashcardQuizProgress.doneFlashcardsIds != null && !flashcardQuizProgress.doneFlashcardsIds.isEmpty()) {
            for (String id : flashcardQuizProgress.doneFlashcardsIds.split("-")) {
                idsList.add(Long.parseLong(id));
            }
        }
        return idsList;
    }

    /**
     * Inverse of getDoneFlashcardsIdsAsList: [3, 7, 12] becomes "3-7-12", with no separator before
     * the first id. A null or empty list gives "".
     */
    public static String doneFlashcardsIdsListToString(List<Long> idsList) {
        StringBuilder idsStringBuilder = new StringBuilder();
        if (idsList != null && !idsList.isEmpty()) {
            for (int i = 0; i < idsList.size(); i++) {
                if (i == 0)
                    idsStringBuilder.append(idsList.get(i));
                else
                    idsStringBuilder.append("-").append(idsList.get(i));
            }
            return idsStringBuilder.toString();
        }
        return "";
    }
}
