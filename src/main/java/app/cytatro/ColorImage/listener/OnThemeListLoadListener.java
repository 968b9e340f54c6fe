package app.cytatro.ColorImage.listener;

import app.cytatro.ColorImage.bean.ThemeBean;

import java.util.List;

/**
 * Callback when the theme data is loaded
 */
public interface OnThemeListLoadListener {
    /**
     * Delivers all loaded themes together as one list.
     */
    void onLoadFinish(List<ThemeBean.Theme> themeList);
}
