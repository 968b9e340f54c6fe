/*
 * Gson maps each news post onto these public fields through @SerializedName, which keeps the Java
 * names separate from server keys such as "_post_views" and "Already_paid". The getters return the
 * fields unchanged. Only ID is numeric; every other value, counts and paid markers included, is
 * text or a list.
 */
package app.cytatro.ModelClasses;

import app.cytatro.NewsData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One news post. The counts are strings so that TextView.setText shows them as text.
 */
public class NewsModelList implements Serializable {

    /**
     * This field is boxed, so getiD returns null for a post without "ID", and unboxing that to an
     * int throws NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    public Integer iD;

    @SerializedName("post_title")
    @Expose
    public String postTitle;

    @SerializedName("post_content")
    @Expose
    public String postContent;

    /**
     * Because the counts are strings, changing one, such as adding 1 to the likes, needs
     * Integer.parseInt, which throws NumberFormatException on null, empty or non-numeric text.
     */
    @SerializedName("_post_views")
    @Expose
    public String postViews;

    @SerializedName("comment_count")
    @Expose
    public String commentCount;

    @SerializedName("_post_like_count")
    @Expose
    public String postLikeCount;

    @SerializedName("post_date")
    @Expose
    public String postDate;

    @SerializedName("post_image_url")
    @Expose
    public String postImageUrl;

    @SerializedName("author_profile_image")
    @Expose
    public String authorProfileImage;

    @SerializedName("author_name")
    @Expose
    public String authorName;

    @SerializedName("paid_post")
    @Expose
    public String paid_post;

    @SerializedName("post_author")
    @Expose
    public String postAuthor;

    /**
     * Key matching is case-sensitive, so "Already_paid" and "Paid_post_value" must keep their
     * capital letters while "paid_post" stays lower-case.
     */
    @SerializedName("Already_paid")
    @Expose
    public String already_paid;

    @SerializedName("Paid_post_value")
    @Expose
    public String paid_post_value;

    /**
     * There is no default list, so this field is null when a post has no "news_datas" key.
     * Otherwise Gson reads each element into a NewsData.
     */
    @SerializedName("news_datas")
    @Expose
    public ArrayList<NewsData> newsDatas;

    public Integer getiD() {
        return iD;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostViews() {
        return postViews;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getPostLikeCount() {
        return postLikeCount;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public String getAuthorProfileImage() {
        return authorProfileImage;
    }

    public String getPaid_post() {
        return paid_post;
    }

    public String getPostAuthor() {
        return postAuthor;
    }

    public String getAlready_paid() {
        return already_paid;
    }

    public String getPaid_post_value() {
        return paid_post_value;
    }
}
