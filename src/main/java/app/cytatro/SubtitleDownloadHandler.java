/*
 * Downloads a video's subtitle JSON over HTTPS and turns it into a list of Caption objects, one
 * per language, each holding that language's Subtitle entries in array order.
 * fetchSubtitleForVideo builds the URL, runs a blocking request and hands the body text to
 * parseSubtitleJson. As a side effect, the parse stores the video's main language code in
 * Caption's static state. Both steps report failure by returning null rather than throwing.
 */
package app.cytatro;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleDownloadHandler {

    /**
     * Host only; urlBuilder adds the https scheme.
     */
    private static final String BASE_URL = "cytatro.app";
    private static final String PATH_TO_SUBTITLE_IN_SERVER = "/subtitles";

    private static String urlBuilder(String videoName){
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder
                .scheme("https")
                .authority(BASE_URL)
                .appendPath(PATH_TO_SUBTITLE_IN_SERVER)
                .appendPath(videoName + ".json")
                .build();
        return ApiClient.serverUrl(uri.toString().replace("%2F", ""));
    }


    public static List<Caption> fetchSubtitleForVideo(String videoName){
        Log.d("jsonlog" , urlBuilder(videoName));
        Request request;
        try {
            request = new Request.Builder()
                    .url(urlBuilder(videoName))
                    .get()
                    .build();
            // execute() blocks until the server answers, so this method must run off the main
            // thread, where Android rejects network calls.
            Response response = MyOkHttpClient.getInstant().getOkHttpClient().newCall(request).execute();
            ResponseBody responseBody = response.body();
            if(responseBody != null){
                return parseSubtitleJson(responseBody.string());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on an IOException or a missing body. A parse failure also yields null, through
        // parseSubtitleJson.
        return null;
    }


    private static List<Caption> parseSubtitleJson(String json){
        /*  expected json -
                {"mainVideoLangCode":"..","captions":[{"langCode":"..","subtitles":[{"index":1,"text":"..","startTime":0,"endTime":0}, ...]}, ...]}
         */

        List<Caption> listOfCaptions = new ArrayList<>();  // We will add 1 (or) more than 1 Caption objects in this list.
        // Any missing key or wrong type inside this block throws JSONException. That discards
        // every caption parsed so far and returns null instead of a partial list.
        try {
            JSONObject parentObject = new JSONObject(json);
            JSONArray jsonArrayOfCaptions = parentObject.getJSONArray("captions");  // We will get the array of captions of multiple languages in this variable.
            // This runs after "captions" is read, so a response without that array leaves the
            // static code untouched. A failure later in the loop leaves it already updated.
            Caption.setMainVideoLanguageCode(parentObject.getString("mainVideoLangCode")); // Setting Main Video Language Code in Caption static variable

            for (int i = 0; i < jsonArrayOfCaptions.length(); i++)
            {
                JSONObject jsonCaptionOneLanguagePart = jsonArrayOfCaptions.getJSONObject(i); // One topmost part in this json array will have a langCode and list of subtitles.
                ArrayList<Subtitle> listOfSubtitles = new ArrayList<>();
                String langCode = jsonCaptionOneLanguagePart.getString("langCode");   // Get lang code of this part
                JSONArray jsonArrayOfSubtitles = jsonCaptionOneLanguagePart.getJSONArray("subtitles");
                for (int j = 0; j < jsonArrayOfSubtitles.length(); j++){
                    JSONObject jsonSubtitle = jsonArrayOfSubtitles.getJSONObject(j);
                    int subtitleIndex = jsonSubtitle.getInt("index");
                    String text = jsonSubtitle.getString("text");
                    long startTime = jsonSubtitle.getLong("startTime");
                    long endTime = jsonSubtitle.getLong("endTime");
                    Subtitle subtitle = new Subtitle(subtitleIndex, text, startTime, endTime);
                    listOfSubtitles.add(subtitle);
                }
                Caption caption = new Caption(listOfSubtitles, langCode);
                listOfCaptions.add(caption);
            }
            // An empty "captions" array gives an empty list, not null. With languages en then fr,
            // the list holds two Captions in that order.
            return listOfCaptions;

        } catch (JSONException e) {
            return null;
        }
    }
}
