/*
 * Holds one page of a post search response as Gson maps it from JSON. The top level carries paging
 * counts, a status flag, an error code and a message; CurrentCategoryData holds the matched
 * category, and each result is a Post. Each field's @SerializedName gives the exact,
 * case-sensitive JSON key. Boxed types let an absent key stay null instead of becoming zero or
 * false. The class only carries data: callers read its public fields after parsing.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchPostModelClass implements Serializable
{

/**
 * Gson fills this inner object from the nested JSON object under this key, and leaves it null when
 * the response has no such key.
 */
@SerializedName("current_category_data")
@Expose
public CurrentCategoryData currentCategoryData;
/**
 * currentPage and totalPages place this page in the result set, such as page 2 of 5. Nothing here
 * checks that one is at most the other.
 */
@SerializedName("current_page")
@Expose
public Integer currentPage;
@SerializedName("total_pages")
@Expose
public Integer totalPages;
/**
 * Declared as a String, so a numeric JSON code arrives in its text form.
 */
@SerializedName("error_code")
@Expose
public String errorCode;
@SerializedName("post_count")
@Expose
public Integer postCount;
/**
 * Stays null when the key is missing, while an empty JSON array gives an empty list, so readers
 * must handle both cases.
 */
@SerializedName("posts")
@Expose
public List<Post> posts = null;
/**
 * A boxed Boolean, so a missing key leaves null, which is neither true nor false.
 */
@SerializedName("status")
@Expose
public Boolean status;
@SerializedName("total_results")
@Expose
public Integer totalResults;
@SerializedName("message")
@Expose
public String message;

    /**
     * One matched post. Its keys mirror the server's post record, plus extra keys for author,
     * payment, media and location.
     */
    public class Post {

        @SerializedName("ID")
        @Expose
        public Integer iD;
        @SerializedName("post_author")
        @Expose
        public String postAuthor;
        @SerializedName("post_name")
        @Expose
        public String postName;
        @SerializedName("post_type")
        @Expose
        public String postType;
        @SerializedName("post_title")
        @Expose
        public String postTitle;
        @SerializedName("post_date")
        @Expose
        public String postDate;
        @SerializedName("post_content")
        @Expose
        public String postContent;
        @SerializedName("post_status")
        @Expose
        public String postStatus;
        @SerializedName("comment_status")
        @Expose
        public String commentStatus;
        @SerializedName("ping_status")
        @Expose
        public String pingStatus;
        @SerializedName("post_excerpt")
        @Expose
        public String postExcerpt;
        @SerializedName("post_date_gmt")
        @Expose
        public String postDateGmt;
        @SerializedName("comment_count")
        @Expose
        public Integer commentCount;
        @SerializedName("filter")
        @Expose
        public String filter;
        @SerializedName("guid")
        @Expose
        public String guid;
        @SerializedName("menu_order")
        @Expose
        public Integer menuOrder;
        @SerializedName("pinged")
        @Expose
        public String pinged;
        @SerializedName("post_content_filtered")
        @Expose
        public String postContentFiltered;
        @SerializedName("post_modified")
        @Expose
        public String postModified;
        @SerializedName("post_modified_gmt")
        @Expose
        public String postModifiedGmt;
        /**
         * The like count is parsed as a number while the view count below it is kept as text, so
         * the two need different handling when shown.
         */
        @SerializedName("_post_like_count")
        @Expose
        public Integer postLikeCount;
        @SerializedName("_post_views")
        @Expose
        public String postViews;
        @SerializedName("post_parent")
        @Expose
        public Integer postParent;
        @SerializedName("post_password")
        @Expose
        public String postPassword;
        @SerializedName("post_mime_type")
        @Expose
        public String postMimeType;
        @SerializedName("to_ping")
        @Expose
        public String toPing;
        @SerializedName("paid_post")
        @Expose
        public String paidPost;
        /**
         * These two keys start with a capital letter in the JSON. Gson matches names exactly, so
         * changing their case breaks the mapping.
         */
        @SerializedName("Paid_post_value")
        @Expose
        public String paidPostValue;
        @SerializedName("Already_paid")
        @Expose
        public String alreadyPaid;
        @SerializedName("video_url")
        @Expose
        public Boolean videoUrl;
        @SerializedName("video_attachment_url")
        @Expose
        public Boolean videoAttachmentUrl;
        @SerializedName("point_check_value_post")
        @Expose
        public Integer pointCheckValuePost;
        @SerializedName("point_check_value_content")
        @Expose
        public Integer pointCheckValueContent;
        /**
         * The key is spelled exactly as the server sends it, and each entry holds one image
         * string.
         */
        @SerializedName("gallary_images")
        @Expose
        public List<String> gallaryImages = null;
        @SerializedName("audio_file_url")
        @Expose
        public Boolean audioFileUrl;
        @SerializedName("post_image_url")
        @Expose
        public String postImageUrl;
        @SerializedName("is_paid")
        @Expose
        public Boolean isPaid;
        @SerializedName("follow_status")
        @Expose
        public String followStatus;
        @SerializedName("author_name")
        @Expose
        public String authorName;
        @SerializedName("author_profile_image")
        @Expose
        public String authorProfileImage;
        /**
         * Declared as Object, so Gson builds whatever the JSON holds: a map for an object, a list
         * for an array, or a string, number, boolean or null.
         */
        @SerializedName("location")
        @Expose
        public Object location;
        @SerializedName("news_datas")
        @Expose
        public List<Object> newsDatas = null;

    }


    /**
     * Category the search ran in. term_id, parent, count, term_taxonomy_id and term_group are
     * numbers; the rest are text.
     */
    public class CurrentCategoryData {

        @SerializedName("term_id")
        @Expose
        public Integer termId;
        @SerializedName("taxonomy")
        @Expose
        public String taxonomy;
        @SerializedName("filter")
        @Expose
        public String filter;
        @SerializedName("parent")
        @Expose
        public Integer parent;
        @SerializedName("count")
        @Expose
        public Integer count;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("term_taxonomy_id")
        @Expose
        public Integer termTaxonomyId;
        @SerializedName("slug")
        @Expose
        public String slug;
        @SerializedName("term_group")
        @Expose
        public Integer termGroup;

    }

}
