/*
 * Turns caption language codes into display names in English or Korean, chosen by the lang value
 * in the default PowerPreference file. Lookups lower-case the code first, and a code with no case
 * comes back upper-cased, so "pt" gives "PT".
 */
package app.cytatro;

import com.preference.PowerPreference;

public class  CaptionsUtils {
    /**
     * Static and overwritten on every getLanguagesNamesOfCodes call, so it holds the last language
     * read.
     */
    static String languageToLoad;

    /**
     * A null code throws from toLowerCase. For example, "ZH-TW" becomes "zh-tw" and returns the
     * Taiwan name.
     */
    public static String languageCodeToName(String code) {
        switch (code.toLowerCase()) {
            case "ar":
                return "Arabic";
            case "id":
                return "Indonesian";
            case "ms":
                return "Malay";
            case "ko":
                return "Korean";
            case "th":
                return "Thai";
            case "vi":
                return "Vietnamese";
            case "en":
                return "English";
            case "de":
                return "German";
            case "ru":
                return "Russian";
            case "es":
                return "Spanish";
            case "zh":
                return "Chinese";
            case "ja":
                return "Japenese";
            case "zh-cn":
                return "Chinese (Simplified)";
            case "zh-hans":
                return "Chinese (China)";
            case "zh-tw":
                return "Chinese - Taiwan";
            case "hi":
                return "Hindi";
            case "fil":
                return "Filipino ";

        }
        return code.toUpperCase();


    }

    /**
     * English is used when no lang is stored. Any stored value other than en or ko skips both
     * loops, so every entry of the returned array is null; the array always has the input's
     * length.
     */
    public static String[] getLanguagesNamesOfCodes(String[] languageCodes) {
        String[] languageNames = new String[languageCodes.length];
        languageToLoad = PowerPreference.getDefaultFile().getString("lang", "en");
        if (languageToLoad.equals("en")) {
            for (int i = 0; i < languageCodes.length; i++) {
                languageNames[i] = languageCodeToName(languageCodes[i]);
            }
        } else if (languageToLoad.equals("ko")) {
            for (int i = 0; i < languageCodes.length; i++) {
                languageNames[i] = languageCodeToNameko(languageCodes[i]);
            }
        }
        return languageNames;
    }

    /**
     * Covers fewer codes than the English table: de, ja and hi have no case here and fall back to
     * the upper-cased code, so "de" gives "DE".
     */
    public static String languageCodeToNameko(String code) {

        switch (code.toLowerCase()) {
            case "ar":
                return "아랍어";
            case "id":
                return "인도네시아어";
            case "ms":
                return "말레이시아어";
            case "ko":
                return "한국어";
            case "th":
                return "태국어";
            case "vi":
                return "베트남어";
            case "en":
                return "영어";
            case "ru":
                return "러시아어";
            case "es":
                return "스페인어";
            case "zh":
                return "중국말";
            case "zh-cn":
                return "중국어 (간체)";
            case "zh-hans":
                return "중국어 (중국)";
            case "zh-tw":
                return "중국어-대만";
            case "fil":
                return "필리핀어 ";

        }
        return code.toUpperCase();


    }
}
