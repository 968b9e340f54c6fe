/*
 * Converts between the Quiz and Flashcard models and the JSON the quiz server exchanges, using
 * org.json. quizDataToJsonString builds the body that submitQuiz posts, embedding the quiz image
 * through getStringImage when the file exists. The parse methods turn server replies into models,
 * and timeStampToEpoch turns server times into epoch milliseconds. A missing key makes a getX call
 * throw JSONException; only parseFlashcardQuizDataResponse catches it, by returning null.
 */
package app.cytatro.quizzes.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.Quiz;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizParsingUtils {

    private final static String TAG = "QuizParsingUtils";

    /**
     * Builds one object holding appPN and a "questions" array of {index, frontText, backText} in
     * list order. The optional image keys follow, then title, description, questionsNumber (as a
     * string), username and the two languages. A null description or language is sent as "". Title
     * and owner are put unchanged, and org.json drops any key whose value is null.
     */
    public static String quizDataToJsonString(Quiz quiz, List<Flashcard> questions, String appPN) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appPN", appPN);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < questions.size(); i++) {
            JSONObject flashcardsQuestion = new JSONObject();
            flashcardsQuestion.put("index", questions.get(i).getFlashCardIndex())
                    .put("frontText", questions.get(i).getFrontText())
                    .put("backText", questions.get(i).getBackText());
            jsonArray.put(flashcardsQuestion);
        }
        jsonObject.put("questions", jsonArray);

        // Add the quiz image if exists
        if (quiz.getImagePath() != null) {
            File quizImage = new File(quiz.getImagePath());
            if (quizImage.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(quizImage.getAbsolutePath()); //load the image
                jsonObject.put("submitImage", "1");
                jsonObject.put("uploadedImage", getStringImage(bitmap));
            }
        }

        jsonObject.put("title", quiz.getQuizTitle())
                .put("description", quiz.getQuizDescription() != null ? quiz.getQuizDescription(): "")
                .put("questionsNumber", String.valueOf(quiz.getNumberOfQuestion()))
                .put("username", quiz.getOwner())
                .put("frontLanguage", quiz.getFlashcardsFrontLanguage() != null ? quiz.getFlashcardsFrontLanguage(): "")
                .put("backLanguage", quiz.getFlashcardsBackLanguage() != null ? quiz.getFlashcardsBackLanguage(): "");

        return jsonObject.toString();
    }

    /**
     * Encodes the bitmap as JPEG at quality 80, then Base64 with the DEFAULT flag. That flag wraps
     * the output with a newline every 76 characters.
     */
    public static String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, ba);

        return Base64.encodeToString(ba.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads {"quizzes": [...]}. Every entry must have quizId, title, description, thumbnail,
     * questionsCount, owner, frontLanguage, backLanguage and createdAt, or a JSONException aborts
     * the whole list.
     */
    public static List<Quiz> parseQuizResponse(String response) throws JSONException {
        List<Quiz> quizList = new ArrayList<>();
        JSONObject rootObject = new JSONObject(response);
        System.out.println(response);
        JSONArray jsonArray = rootObject.getJSONArray("quizzes");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject quizObject = jsonArray.getJSONObject(i);
            int quizId = quizObject.getInt("quizId");
            String title = quizObject.getString("title");
            String description = quizObject.getString("description");
            String thumbnailUrl = quizObject.getString("thumbnail");
            int questionsCount = quizObject.getInt("questionsCount");
            String owner = quizObject.getString("owner");
            String frontLanguage = quizObject.getString("frontLanguage");
            String backLanguage = quizObject.getString("backLanguage");

            long createdAt = timeStampToEpoch(quizObject.getString("createdAt"));

            // Values not read from the entry get fixed defaults: flashcard type, lastModifiedTime
            // 0L, no image path, not submitted, not saved offline. quizId is read as an int and
            // widened to the model's long.
            Quiz quiz = new Quiz(quizId, title, description, frontLanguage, backLanguage, questionsCount, Quiz.QUIZ_TYPE_FLASHCARDS, owner, createdAt, 0L, null, false, thumbnailUrl, false);
            quizList.add(quiz);
        }
        return quizList;
    }

    /**
     * True only when numberOfQuizzes is above 0. A missing or non-integer value throws
     * JSONException, which checkIfPostHasQuizzes turns into null.
     */
    public static boolean isPostHasQuizzes(String response) throws JSONException {
        JSONObject rootObject = new JSONObject(response);
        System.out.println(response);
        return rootObject.getInt("numberOfQuizzes") > 0;
    }

    /**
     * Parses text matching the pattern into epoch milliseconds: a date, 'T', a time with
     * milliseconds, and an RFC 822 zone offset such as +0000. The offset in the text decides the
     * instant. Null text or a ParseException yields 0, the same value as the epoch itself. A new
     * SimpleDateFormat is made on each call, so no formatter is shared between threads.
     */
    public static long timeStampToEpoch(String timeStamp) {
        String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        if (timeStamp == null) return 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            return sdf.parse(timeStamp).getTime();
        } catch (ParseException e) { }
        return 0;
    }

    /**
     * Reads {"quizId": n, "questions": [...]} into Flashcards that all carry that quizId. Any
     * JSONException discards the partial list and returns null.
     */
    public static List<Flashcard> parseFlashcardQuizDataResponse(String response) {
        List<Flashcard> flashcardsList = new ArrayList<>();
        try {
            JSONObject rootObject = new JSONObject(response);
            System.out.println(response);
            JSONArray jsonArray = rootObject.getJSONArray("questions");
            int quizServerId = rootObject.getInt("quizId");
                /*
                Fields:
                  - flashcardId,
                  - index as flashcardIndex,
                  - frontText,
                  - frontAudio,
                  - backText,
                  - backAudio,
                 */

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject questionObject = jsonArray.getJSONObject(i);
                long flashcardId = questionObject.getLong("flashcardId");
                int flashcardIndex = questionObject.getInt("index");
                String frontText = questionObject.getString("frontText");
                String frontAudio = questionObject.getString("frontAudio");
                String backText = questionObject.getString("backText");
                String backAudio = questionObject.getString("backAudio");

                // The Flashcard constructor takes the back text before the front audio, unlike the
                // order in which the values are read above.
                flashcardsList.add(new Flashcard(flashcardId,
                        quizServerId,
                        flashcardIndex,
                        frontText,
                        backText,
                        frontAudio,
                        backAudio));
            }

            // Sorts by the server's index, ascending. List.sort is stable, so cards that share an
            // index keep their server order.
            flashcardsList.sort(new Comparator<Flashcard>() {
                @Override
                public int compare(Flashcard left, Flashcard right) {
                    return Integer.compare(left.getFlashCardIndex(), right.getFlashCardIndex());
                }
            });

            // Renumbers so each card's index equals its position, logging a warning for each
            // change. For example, indexes 1, 2, 5 become 0, 1, 2, and two cards both at 3 become
            // consecutive numbers.
            for(int i = 0; i < flashcardsList.size(); i++) {
                if(flashcardsList.get(i).getFlashCardIndex() != i) {
                    Log.w(TAG, "Warning: flashcard index is " + flashcardsList.get(i).getFlashCardIndex() + " instead of " + i + ". Thus, it will be adjusted.");
                    flashcardsList.get(i).setFlashCardIndex(i);
                }
            }

            return flashcardsList;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
