/*
 * Plain mutable holder of one quiz's metadata. parseQuizResponse fills it from the server list,
 * and quizDataToJsonString reads its title, description, question count, owner, languages and
 * image path when submitting. The two constructors set the same fields and differ only in quizId:
 * the one without it leaves quizId at 0 until setQuizId is called. Both constructors take the two
 * flashcard languages right after the description, which is not the order the fields are declared
 * in.
 */
package app.cytatro.quizzes.models;

/**
 * Class that represent quiz/test data
 */
public class Quiz {
    /**
     * The only quiz type constant defined here; parseQuizResponse gives every quiz it builds this
     * type.
     */
    public static final int QUIZ_TYPE_FLASHCARDS = 0;

    private long quizId;
    private String quizTitle;
    private String quizDescription;
    /**
     * Card count for the quiz. quizDataToJsonString sends it as the string "questionsNumber",
     * while parseQuizResponse reads it from "questionsCount".
     */
    private int numberOfQuestion;
    private int quizType;
    private String owner; // username of the quiz owner
    /**
     * Epoch milliseconds. parseQuizResponse fills it through timeStampToEpoch, which yields 0 when
     * the server time is missing or unreadable.
     */
    private long creationTime;
    /**
     * Boxed, so it can hold null, but parseQuizResponse sets it to 0L rather than null.
     */
    private Long lastModifiedTime;
    /**
     * Local file path. quizDataToJsonString embeds the image only when this is non-null and the
     * file exists. Quizzes built by parseQuizResponse leave it null and carry thumbnailUrl
     * instead.
     */
    private String imagePath;
    /**
     * Changed through setSubmitted and read through isSubmitted; parseQuizResponse starts it at
     * false.
     */
    private boolean isSubmitted;
    private String thumbnailUrl;
    /**
     * Set to false for every quiz built by parseQuizResponse.
     */
    private boolean savedOffline;
    /**
     * A null front or back language is sent as "" by quizDataToJsonString.
     */
    private String flashcardsFrontLanguage;
    private String flashcardsBackLanguage;

    public Quiz(String quizTitle, String quizDescription, String flashcardsFrontLanguage, String flashcardsBackLanguage, int numberOfQuestion, int quizType, String owner, long creationTime, Long lastModifiedTime, String imagePath, boolean isSubmitted, String thumbnailUrl, boolean savedOffline) {
        this.quizTitle = quizTitle;
        this.quizDescription = quizDescription;
        this.numberOfQuestion = numberOfQuestion;
        this.quizType = quizType;
        this.owner = owner;
        this.creationTime = creationTime;
        this.lastModifiedTime = lastModifiedTime;
        this.imagePath = imagePath;
        this.isSubmitted = isSubmitted;
        this.thumbnailUrl = thumbnailUrl;
        this.savedOffline = savedOffline;
        this.flashcardsFrontLanguage = flashcardsFrontLanguage;
        this.flashcardsBackLanguage = flashcardsBackLanguage;
    }

    public Quiz(long quizId, String quizTitle, String quizDescription, String flashcardsFrontLanguage, String flashcardsBackLanguage, int numberOfQuestion, int quizType, String owner, long creationTime, Long lastModifiedTime, String imagePath, boolean isSubmitted, String thumbnailUrl, boolean savedOffline) {
        this.quizId = quizId;
        this.quizTitle = quizTitle;
        this.quizDescription = quizDescription;
        this.numberOfQuestion = numberOfQuestion;
        this.quizType = quizType;
        this.owner = owner;
        this.creationTime = creationTime;
        this.lastModifiedTime = lastModifiedTime;
        this.imagePath = imagePath;
        this.isSubmitted = isSubmitted;
        this.thumbnailUrl = thumbnailUrl;
        this.savedOffline = savedOffline;
        this.flashcardsFrontLanguage = flashcardsFrontLanguage;
        this.flashcardsBackLanguage = flashcardsBackLanguage;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getQuizDescription() {
        return quizDescription;
    }

    public void setQuizDescription(String quizDescription) {
        this.quizDescription = quizDescription;
    }

    public int getNumberOfQuestion() {
        return numberOfQuestion;
    }

    public void setNumberOfQuestion(int numberOfQuestion) {
        this.numberOfQuestion = numberOfQuestion;
    }

    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean isSavedOffline() {
        return savedOffline;
    }

    public void setSavedOffline(boolean savedOffline) {
        this.savedOffline = savedOffline;
    }

    public String getFlashcardsFrontLanguage() {
        return flashcardsFrontLanguage;
    }

    public void setFlashcardsFrontLanguage(String flashcardsFrontLanguage) {
        this.flashcardsFrontLanguage = flashcardsFrontLanguage;
    }

    public String getFlashcardsBackLanguage() {
        return flashcardsBackLanguage;
    }

    public void setFlashcardsBackLanguage(String flashcardsBackLanguage) {
        this.flashcardsBackLanguage = flashcardsBackLanguage;
    }
}
