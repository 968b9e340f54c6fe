/*
 * Gson model of the nested post lookup reply. A caller reaches the video address by calling
 * getGraphql, then getShortcodeMedia, then getVideoUrl. Each step is null when its key is missing
 * from the reply, so the caller must check every level for null.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the post lookup (ApiClientInsta): graphql.shortcode_media.video_url is the post's video.
 */
public class InstaUrl implements Serializable {

    @Expose
    @SerializedName("graphql")
    public Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }

    public static class Graphql implements Serializable {
        @Expose
        @SerializedName("shortcode_media")
        public ShortcodeMedia shortcodeMedia;

        public ShortcodeMedia getShortcodeMedia() {
            return shortcodeMedia;
        }
    }

    public static class ShortcodeMedia implements Serializable {
        @Expose
        @SerializedName("video_url")
        public String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
