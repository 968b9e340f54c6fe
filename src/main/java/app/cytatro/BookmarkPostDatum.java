package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one purchased or bookmarked post (get_bookmark_purchase_post). Field names match the JSON keys exactly, including case ("ID",
 * "Paid_post_value", "Already_paid") and leading underscores.
 */
public class BookmarkPostDatum implements Serializable{
    @SerializedName("ID")
    @Expose
    public Integer iD;
    @SerializedName("menu_order")
    @Expose
    public Integer menuOrder;
    @SerializedName("comment_status")
    @Expose
    public String commentStatus;
    @SerializedName("ping_status")
    @Expose
    public String pingStatus;
    @SerializedName("to_ping")
    @Expose
    public String toPing;
    @SerializedName("pinged")
    @Expose
    public String pinged;
    @SerializedName("post_password")
    @Expose
    public String postPassword;
    @SerializedName("post_title")
    @Expose
    public String postTitle;
    @SerializedName("post_name")
    @Expose
    public String postName;
    @SerializedName("post_content")
    @Expose
    public String postContent;
    @SerializedName("post_excerpt")
    @Expose
    public String postExcerpt;
    @SerializedName("comment_count")
    @Expose
    public Integer commentCount;
    @SerializedName("follow_status")
    @Expose
    public String followStatus;
    @SerializedName("post_author")
    @Expose
    public String postAuthor;
    @SerializedName("post_status")
    @Expose
    public String postStatus;
    @SerializedName("post_type")
    @Expose
    public String postType;
    @SerializedName("post_parent")
    @Expose
    public Integer postParent;
    @SerializedName("post_mime_type")
    @Expose
    public String postMimeType;
    @SerializedName("post_category")
    @Expose
    public String postCategory;
    @SerializedName("post_format_hwe")
    @Expose
    public String postFormatHwe;
    /**
     * paid_post and Already_paid are strings, unlike is_paid, which is a Boolean.
     */
    @SerializedName("paid_post")
    @Expose
    public String paidPost;
    @SerializedName("Paid_post_value")
    @Expose
    public String paidPostValue;
@SerializedName("Already_paid")
@Expose
public String alreadyPaid;
    @SerializedName("post_date")
    @Expose
    public String postDate;
    @SerializedName("is_paid")
    @Expose
    public Boolean isPaid;
    @SerializedName("post_date_gmt")
    @Expose
    public String postDateGmt;
    @SerializedName("point_check_value_content")
    @Expose
    public Integer pointCheckValueContent;
    @SerializedName("point_check_value_post")
    @Expose
    public Integer pointCheckValuePost;
    @SerializedName("post_modified")
    @Expose
    public String postModified;
    /**
     * The view count is a string here, while the like count is an Integer.
     */
    @SerializedName("_post_views")
    @Expose
    public String postViews;
    /**
     * These three are typed Boolean although their keys name URLs.
     */
    @SerializedName("video_url")
    @Expose
    public Boolean videoUrl;
    @SerializedName("_post_like_count")
    @Expose
    public Integer postLikeCount;
    @SerializedName("audio_file_url")
    @Expose
    public Boolean audioFileUrl;
    @SerializedName("video_attachment_url")
    @Expose
    public Boolean videoAttachmentUrl;
    @SerializedName("post_modified_gmt")
    @Expose
    public String postModifiedGmt;
    @SerializedName("filter")
    @Expose
    public String filter;
    @SerializedName("post_content_filtered")
    @Expose
    public String postContentFiltered;
    @SerializedName("guid")
    @Expose
    public String guid;
    @SerializedName("post_tags")
    @Expose
    public String postTags;
    /**
     * Kept as Object, so Gson accepts any JSON shape here as maps, lists or primitives.
     */
    @SerializedName("location")
    @Expose
    public Object location;
    /**
     * These stay null when the key is absent from the JSON.
     */
    @SerializedName("gallary_images")
    @Expose
    public List<Object> gallaryImages = null;
    @SerializedName("news_datas")
    @Expose
    public List<Object> newsDatas = null;
    @SerializedName("post_image_url")
    @Expose
    public String postImageUrl;
    @SerializedName("author_name")
    @Expose
    public String authorName;
    @SerializedName("author_profile_image")
    @Expose
    public String authorProfileImage;

    public Integer getiD() {
        return iD;
    }
}
