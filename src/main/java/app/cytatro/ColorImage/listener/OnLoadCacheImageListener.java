/*
 * Callback through which a loader hands back the list of cached images.
 */
package app.cytatro.ColorImage.listener;

import app.cytatro.ColorImage.bean.CacheImageBean;

import java.util.List;

/**
 * Cache image list callback
 */
public interface OnLoadCacheImageListener {
    void loadCacheImageSuccess(List<CacheImageBean> list);
}
