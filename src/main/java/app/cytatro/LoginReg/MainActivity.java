package app.cytatro.LoginReg;

/**
 * Holds the app-wide PrefConfig that screens use to show messages; MyApplication sets it at start.
 */
public class MainActivity {

    public static PrefConfig prefConfig;
}
