/*
 * Holds a profile response: status, error_code and message, plus a data array of ProfileList
 * entries, one user profile each. When Gson parses JSON it finds no no-argument constructor, so it
 * builds the object without calling the one declared here and fills every annotated field from the
 * keys.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileModel implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public ArrayList<ProfileList> data;

    /**
     * Used when a model is built in code; status, errorCode and message stay null this way.
     */
    public ProfileModel(ArrayList<ProfileList> data) {
        this.data = data;
    }

    /**
     * Returns the list itself, which is null when data was missing.
     */
    public ArrayList<ProfileList> getData() {
        return data;
    }

    public class ProfileList implements Serializable{

        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("user_role")
        @Expose
        public String user_role;

        /**
         * The balance and the social counts below are Strings, e.g. "150"; parse them before
         * arithmetic, because Integer.parseInt throws on empty or non-numeric text.
         */
        @SerializedName("point_balance")
        @Expose
        public String pointBalance;

        @SerializedName("user_image")
        @Expose
        public String userImage;
        @SerializedName("cover_image")
        @Expose
        public String cover_image;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("post_count")
        @Expose
        public String postCount;
        @SerializedName("followers_count")
        @Expose
        public String followersCount;
        @SerializedName("following_count")
        @Expose
        public String followingCount;
        @SerializedName("likes_count")
        @Expose
        public String likesCount;

        @SerializedName("comments_count")
        @Expose
        public String commentsCount;
        @SerializedName("about")
        @Expose
        public String about;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("facebook")
        @Expose
        public String facebook;
        @SerializedName("instagram")
        @Expose
        public String instagram;

        /**
         * A Boolean, so null means is_vendor was absent rather than false.
         */
        @SerializedName("is_vendor")
        @Expose
        public Boolean is_vendor;
    }

}
