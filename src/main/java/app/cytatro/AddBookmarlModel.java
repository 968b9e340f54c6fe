/*
 * Gson model of the bookmark replies: status, message and error code, plus two lists of
 * BookmarkPostDatum rows. Each list stays null when the reply lacks its key.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of add_user_bookmarks (message) and of get_bookmark_purchase_post (both lists).
 */
public class AddBookmarlModel {
    /**
     * A boxed Boolean, so a reply without "status" leaves it null rather than false.
     */
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("purchase_post_data")
    @Expose
    public ArrayList<BookmarkPostDatum> purchasePostData;
    @SerializedName("bookmark_post_data")
    @Expose
    public ArrayList<BookmarkPostDatum> bookmarkPostData;
}
