package app.cytatro.ColorImage.bean;

/**
 * A cached work handed to OnLoadCacheImageListener.
 */
public class CacheImageBean {
}
