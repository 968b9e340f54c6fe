package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of postLike, which toggles the user's like of a post.
 */
public class LikeModel {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("post_like_count")
    @Expose
    public String postLikeCount;

    @SerializedName("liked")
    @Expose
    public Boolean liked;
}
