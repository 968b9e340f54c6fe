/*
 * Gson model of a post-creation reply, mapping status, message, error_code, post_title and data
 * JSON keys; Serializable, so it can travel in Intent extras.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreatePostImg implements Serializable {
    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("error_code")
    @Expose
    public String errorCode;

    @SerializedName("post_title")
    @Expose
    public String postTitle;

    @SerializedName("data")
    @Expose
    public Integer data;

}
