package app.cytatro.ColorImage.bean;

/**
 * Picture themes; OnThemeListLoadListener receives a list of Theme.
 */
public class ThemeBean {

    public static class Theme {
    }
}
