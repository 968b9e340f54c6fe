package app.cytatro.staticmethod;

/**
 * Values kept for the whole app while it runs: the signed-in user's id and the chosen language.
 */
public class ConStant {

    private static Integer USERID = 0;
    private static String languageToLoad = "en";

    public static void setUSERID(Integer userid) {
        USERID = userid == null ? 0 : userid;
    }

    public static Integer getMyUSERID() {
        return USERID;
    }

    public static void setLanguageToLoad(String language) {
        languageToLoad = language;
    }
}
