/*
 * Holds string key constants, each equal to its field name in lower case with underscores.
 */
package app.cytatro.ColorImage.listener;

public class UmgUtil {
    public static final String THEMENAME="theme_name";
    public static final String MODELNUMBER="model_number";
    public static final String UPDATELOG="update_log";
    public static final String SAVEIMAGE="save_image";
    public static final String SHAREIMAGE="share_image";
    private static String currentVersionDetail;

}
