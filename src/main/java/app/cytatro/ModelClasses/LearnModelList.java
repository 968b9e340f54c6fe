/*
 * Gson maps each post object onto these public fields. @SerializedName ties each field to its
 * server key, so renaming a Java field does not change which key it reads. Most values, including
 * counts and paid markers, arrive as text; ID and post_parent are boxed Integers, post_bookmark is
 * a boxed Boolean and is_paid is a primitive boolean. Only some fields have getters, and the rest
 * are read directly.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One post of a getPost / getPostDetails answer ("posts"). Serializable because it travels in the
 * "info" bundle to the post page and the editors.
 */
public class LearnModelList implements Serializable {

    /**
     * The key is upper-case "ID", unlike most keys here, and matching is case-sensitive.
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

    @SerializedName("post_author")
    @Expose
    public String postAuthor;

    @SerializedName("author_name")
    @Expose
    public String authorName;

    @SerializedName("author_profile_image")
    @Expose
    public String authorProfileImage;

    @SerializedName("post_date")
    @Expose
    public String postDate;

    @SerializedName("post_image_url")
    @Expose
    public String postImageUrl;

    /**
     * Gson fills this plain array from a JSON array of strings and leaves it null when
     * "gallary_images" is missing, so code must check for null before reading its length.
     */
    @SerializedName("gallary_images")
    @Expose
    public String[] image;

    @SerializedName("audio_file_url")
    @Expose
    public String audioFileUrl;

    @SerializedName("pdf_file_url")
    @Expose
    public String pdfFileUrl;

    @SerializedName("subtitle_name")
    @Expose
    public String subtitleName;

    @SerializedName("format")
    @Expose
    public String format;

    @SerializedName("follow_status")
    @Expose
    public String followstatus;

    /**
     * This field is boxed, so a post without "post_bookmark" leaves it null, and a test such as if
     * (postBookmark) would then throw NullPointerException.
     */
    @SerializedName("post_bookmark")
    @Expose
    public Boolean postBookmark;

    /**
     * The counts are kept as served. Doing arithmetic on one, such as adding 1 after a like, needs
     * Integer.parseInt, which throws NumberFormatException on null, empty or non-numeric text.
     */
    @SerializedName("comment_count")
    @Expose
    public String commentCount;

    @SerializedName("_post_like_count")
    @Expose
    public String postLikeCount;

    @SerializedName("_post_views")
    @Expose
    public String postViews;

    @SerializedName("paid_post")
    @Expose
    public String paid_post;

    @SerializedName("Already_paid")
    @Expose
    public String already_paid;

    @SerializedName("Paid_post_subscribe")
    @Expose
    public String Paid_post_subscribe;

    /**
     * As a primitive, ispaid reads as false when "is_paid" is missing, so an absent key cannot be
     * told apart from false.
     */
    @SerializedName("is_paid")
    @Expose
    public boolean ispaid;

    @SerializedName("Paid_post_value")
    @Expose
    public String paid_post_value;

    @SerializedName("location")
    @Expose
    public String location;

    @SerializedName("post_parent")
    @Expose
    public Integer postParent;

    @SerializedName("facebook_video_url")
    @Expose
    public String facebook_video_url;

    @SerializedName("insta_video_url")
    @Expose
    public String instaVideoUrl;

    @SerializedName("video_attachment_url")
    @Expose
    public String video_attachment_url;

    @SerializedName("video_url")
    @Expose
    public String videoUrl;

    /**
     * The getter returns the boxed id, which is null if "ID" is missing; unboxing it to an int
     * would then throw.
     */
    public Integer getiD() {
        return iD;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostAuthor() {
        return postAuthor;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorProfileImage() {
        return authorProfileImage;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public String getFollowstatus() {
        return followstatus;
    }

    public String getPaid_post() {
        return paid_post;
    }

    public String getAlready_paid() {
        return already_paid;
    }

    public String getPaid_post_value() {
        return paid_post_value;
    }

    public String getLocation() {
        return location;
    }

    public Integer getPostParent() {
        return postParent;
    }

    public String getFacebook_video_url() {
        return facebook_video_url;
    }

    public String getVideo_attachment_url() {
        return video_attachment_url;
    }
}
