/*
 * Pairs a subtitle list with its language code. It also keeps one static main-video language code
 * that every caption shares and any caller of the setter changes.
 */
package app.cytatro;

import java.util.ArrayList;

public class Caption {
    private static String mainVideoLanguageCode;
    private ArrayList<Subtitle> subtitles;
    private String languageCode;

    public Caption(ArrayList<Subtitle> subtitles, String languageCode) {
        this.subtitles = subtitles;
        this.languageCode = languageCode;
    }

    public static String getMainVideoLanguageCode() {
        return mainVideoLanguageCode;
    }

    public static void setMainVideoLanguageCode(String code) {
        mainVideoLanguageCode = code;
    }

    public ArrayList<Subtitle> getSubtitles() {
        return subtitles;
    }

    public String getLanguageCode() {
        return languageCode;
    }

}
