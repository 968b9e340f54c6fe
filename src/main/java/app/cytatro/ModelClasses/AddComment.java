/*
 * Gson fills these public fields from the reply. Because status is a boxed Boolean, a reply
 * without it gives null, not false.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of createPostNewComment.
 */
public class AddComment {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("comment_id")
    @Expose
    public Integer commentId;
}
