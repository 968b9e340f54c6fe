/*
 * Static, blocking calls to the quiz server endpoints. Each builds a URL with urlBuilder, adds
 * appPN plus its own parameters, and sends the request on the shared MyOkHttpClient with
 * execute(). It returns the body text or a parsed result. execute() holds the calling thread until
 * a reply or timeout, and Android refuses network calls on its main thread. Failures become a null
 * return rather than an exception: network errors, a missing body and, in some methods, a
 * non-success status or bad JSON.
 */
package app.cytatro.quizzes.networking;

import android.net.Uri;
import android.util.Log;

import app.cytatro.ApiClient;
import app.cytatro.quizzes.models.Flashcard;
import app.cytatro.quizzes.models.Quiz;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * Helper class for making network requests
 */
public final class QuizNetworkRequestsHandler {

    /**
     * Media type for the JSON body that submitQuiz posts.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Host name only. urlBuilder adds the https scheme and the quizzes path segment; the server
     * setting (ApiClient.serverUrl) may replace both scheme and host.
     */
    private static final String BASE_URL = "quiz-server.example";
    private static final String PATH_TO_QUIZZES_IN_SERVER = "quizzes";
    /**
     * Endpoint file names, each appended after the quizzes segment by urlBuilder. approve_quiz.php
     * serves both approveQuiz and rejectQuiz.
     */
    private static final String ADD_QUIZ_PHP = "add_new_quiz.php";
    private static final String LIST_QUIZZES_PHP = "get_quizzes.php";
    private static final String GET_QUIZZES_FOR_POST_PHP = "get_quizzes_for_post.php";
    private static final String LIST_PENDING_APPROVAL_QUIZZES_PHP = "get_pended_quizzes.php";
    private static final String APPROVE_QUIZ_PHP = "approve_quiz.php";
    private static final String LIST_QUIZ_QUESTION_PHP = "get_quiz_questions.php";
    /**
     * Sent as the "opCode" form part to approve_quiz.php; this value alone tells approval from
     * rejection.
     */
    private static final int OPERATION_CODE_APPROVE = 1;
    private static final int OPERATION_CODE_REJECT = 2;
    /**
     * Sent as the "operation" query value to get_quizzes_for_post.php: 10 by getQuizzesForPostId
     * and 11 by checkIfPostHasQuizzes.
     */
    private static final int OPERATION_CODE_GET_QUIZZES_FOR_POST = 10;
    private static final int OPERATION_CODE_CHECK_POST_HAS_QUIZZES = 11;
    private static final String TAG = QuizNetworkRequestsHandler.class.getSimpleName();

    private static String urlBuilder(String phpFile) {
        // Url Scheme
        String scheme = "https";
        // Create URI
        Uri builtUri = Uri.parse(ApiClient.serverUrl(scheme + "://" + BASE_URL)).buildUpon()
                .appendPath(PATH_TO_QUIZZES_IN_SERVER)
                .appendPath(phpFile)
                .build();

        return builtUri.toString();
    }

    public static String fetchQuizList(String appPN) {
        try {
            // The query string is joined onto the built URL as plain text, so appPN enters the URL
            // exactly as given.
            Request request = new Request.Builder()
                    .url(urlBuilder(LIST_QUIZZES_PHP) + "?appPN=" + appPN)
                    .get()
                    .build();

            Response response;
            response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            // The body is returned whatever the HTTP status; only a missing body or an IOException
            // gives null.
            if (body != null)
                return body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request shape and null rules as fetchQuizList, against the pending-approval endpoint.
     */
    public static String fetchPendingApprovalQuizList(String appPN) {
        try {
            Request request = new Request.Builder()
                    .url(urlBuilder(LIST_PENDING_APPROVAL_QUIZZES_PHP) + "?appPN=" + appPN)
                    .get()
                    .build();

            Response response;
            response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null)
                return body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts a multipart form with opCode 1. The reply text is returned as is, whatever the status;
     * a missing body or an IOException gives null.
     */
    public static String approveQuiz(long quizId, String username, String appPN) {
        try {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("appPN", appPN)
                    .addFormDataPart("username", username)
                    .addFormDataPart("quizId", String.valueOf(quizId))
                    .addFormDataPart("opCode", String.valueOf(OPERATION_CODE_APPROVE))
                    .build();

            Request request = new Request.Builder()
                    .url(urlBuilder(APPROVE_QUIZ_PHP))
                    .post(formBody)
                    .build();

            Response response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null)
                return body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint and form as approveQuiz, but with opCode 2 and an extra "note" part.
     */
    public static String rejectQuiz(long quizId, String username, String note, String appPN) {
        try {
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("appPN", appPN)
                    .addFormDataPart("username", username)
                    .addFormDataPart("quizId", String.valueOf(quizId))
                    .addFormDataPart("opCode", String.valueOf(OPERATION_CODE_REJECT))
                    .addFormDataPart("note", note)
                    .build();

            Request request = new Request.Builder()
                    .url(urlBuilder(APPROVE_QUIZ_PHP))
                    .post(formBody)
                    .build();

            Response response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null)
                return body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Submit the given quiz with its questions through an http POST request
     *
     * @param quiz      the quiz that will be submitted
     * @param quizQuestions the list of questions under the quiz that will be sent too
     * @return the response message from the server, or null on error
     */
    public static String submitQuiz(Quiz quiz, List<Flashcard> quizQuestions, String appPN) {
        String responseMessage = null;
        try {
            // Serialization can throw JSONException. The generic catch below takes it, so no
            // request is sent and null is returned.
            String jsonString = QuizParsingUtils.quizDataToJsonString(quiz, quizQuestions, appPN);
            RequestBody body = RequestBody.create(jsonString, JSON);

            Request request = new Request.Builder()
                    .url(urlBuilder(ADD_QUIZ_PHP))
                    .post(body)
                    .build();

            Response response;
            response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody responseBody = response.body();
            // Logs only the HTTP status code, despite the label.
            Log.d(TAG, "responseBody = " + response.code());
            if (responseBody != null)
                responseMessage = responseBody.string();

            // The body is read into responseMessage before it is closed, since string() cannot
            // read a closed body.
            if(responseBody != null)
                responseBody.close();

            Log.d(TAG, "responseMessage = " + (responseMessage != null? responseMessage: ""));
        } catch (UnknownHostException | UnsupportedEncodingException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "Other Error: " + e.getMessage());
            e.printStackTrace();
        }

        return responseMessage;
    }

    /**
     * Fetches a quiz's cards, with quizId and appPN in the query string. Unlike the list calls, it
     * requires a success status. parseFlashcardQuizDataResponse itself returns null on bad JSON,
     * so null here means a network failure, a non-success status, a missing body or unreadable
     * data.
     */
    public static List<Flashcard> fetchFlashcardQuizQuestionList(long quizId, String appPN) {
        try {
            Request request = new Request.Builder()
                    .url(urlBuilder(LIST_QUIZ_QUESTION_PHP) + "?quizId=" + quizId + "&appPN=" + appPN)
                    .get()
                    .build();

            Response response;
            response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null && response.isSuccessful())
                return QuizParsingUtils.parseFlashcardQuizDataResponse(body.string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests operation 10 for the given post and user. Returns the raw body only on a success
     * status, otherwise null.
     */
    public static String getQuizzesForPostId(int postId, int userId, String appPN) {
        try {
            Request request = new Request.Builder()
                    .url(urlBuilder(GET_QUIZZES_FOR_POST_PHP) +
                            "?postId=" + postId +
                            "&appPN=" + appPN +
                            "&operation=" + OPERATION_CODE_GET_QUIZZES_FOR_POST +
                            "&userId=" + userId)
                    .get()
                    .build();

            Response response;
            response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null && response.isSuccessful())
                return body.string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint with operation 11, returning a three-state Boolean. TRUE means the reply's
     * numberOfQuizzes is above 0, and FALSE means it is 0 or below. Null covers a network error, a
     * non-success status, a missing body, or JSON without that integer.
     */
    public static Boolean checkIfPostHasQuizzes(int postId, int userId, String appPN) {
        try {
            Request request = new Request.Builder()
                    .url(urlBuilder(GET_QUIZZES_FOR_POST_PHP) +
                            "?postId=" + postId +
                            "&appPN=" + appPN +
                            "&operation=" + OPERATION_CODE_CHECK_POST_HAS_QUIZZES +
                            "&userId=" + userId)
                    .get()
                    .build();

            Response response;
            response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();

            ResponseBody body = response.body();

            if (body != null && response.isSuccessful())
                return QuizParsingUtils.isPostHasQuizzes(body.string());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
