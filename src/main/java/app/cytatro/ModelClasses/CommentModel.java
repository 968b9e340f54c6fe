/*
 * Gson envelope of the comment list: status, message and the top-level comments under "data".
 * getData returns that list unchanged, so it is null when the key is absent.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of getPostCommentList.
 */
public class CommentModel {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public ArrayList<CommentModelList> data;

    public ArrayList<CommentModelList> getData() {
        return data;
    }
}
