package app.cytatro.quizzes.models;

/**
 * One flashcard of a quiz: a row of flashcards_table (mapped by QuizDao_Impl), or a question read
 * from the quiz server. Equality is identity, so a card is found in a list by indexOf.
 */
public class Flashcard {
    private long id;
    private long quizId;
    private int flashCardIndex;
    private String frontText;
    private String backText;
    private String frontAudioUrl;
    private String backAudioUrl;
    private boolean isDone;

    /**
     * Constructor without an id, so id stays 0 and SQLite assigns one on insert.
     */
    public Flashcard(long quizId, int flashCardIndex, String frontText, String backText, String frontAudioUrl, String backAudioUrl) {
        this.quizId = quizId;
        this.flashCardIndex = flashCardIndex;
        this.frontText = frontText;
        this.backText = backText;
        this.frontAudioUrl = frontAudioUrl;
        this.backAudioUrl = backAudioUrl;
    }

    /**
     * Same as the constructor above but with the server's flashcard id.
     */
    public Flashcard(long id, long quizId, int flashCardIndex, String frontText, String backText, String frontAudioUrl, String backAudioUrl) {
        this(quizId, flashCardIndex, frontText, backText, frontAudioUrl, backAudioUrl);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getQuizId() {
        return quizId;
    }

    public int getFlashCardIndex() {
        return flashCardIndex;
    }

    public void setFlashCardIndex(int flashCardIndex) {
        this.flashCardIndex = flashCardIndex;
    }

    public String getFrontText() {
        return frontText;
    }

    public void setFrontText(String frontText) {
        this.frontText = frontText;
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public String getFrontAudioUrl() {
        return frontAudioUrl;
    }

    public String getBackAudioUrl() {
        return backAudioUrl;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }
}
