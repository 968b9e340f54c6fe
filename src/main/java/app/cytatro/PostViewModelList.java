/*
 * Gson fills its three fields from the post_view, post_id and message JSON keys; the class is
 * Serializable for Java serialization.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class PostViewModelList implements Serializable {

    @SerializedName("post_view")
    @Expose
    public Integer postView;

    @SerializedName("post_id")
    @Expose
    public String postId;

    @SerializedName("message")
    @Expose
    public String message;
}
