/*
 * Gson model for one news item, mapping JSON keys media_file, news_title and news_content; it is
 * Serializable so it can go into a Bundle.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsData implements Serializable {
    @SerializedName("media_file")
    @Expose
    public String mediaFile;
    @SerializedName("news_title")
    @Expose
    public String newsTitle;
    @SerializedName("news_content")
    @Expose
    public String newsContent;
}
