/*
 * Holds one post record read from JSON by Gson. Each public field is bound to a JSON key through
 * @SerializedName, and a getter/setter pair reads and writes the same storage. Most values stay as
 * text, including counts, dates and URLs, while a few keys map to Integer, Boolean or a String
 * array. A key that is absent from the JSON, or sent as null, leaves its field null, so check for
 * null before unboxing or dereferencing. @Expose takes effect only when the Gson instance is built
 * to exclude unexposed fields; otherwise Gson ignores it.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a field changes that value, and instances serialized
 * before the change no longer read back. Every field type used here (String, Integer, Boolean,
 * String[]) is itself serializable.
 */
public class RelatedPostModelList implements Serializable {

    @SerializedName("audio_file_url")
    @Expose
    public String audioFileUrl;

    @SerializedName("author_name")
    @Expose
    public String authorName;

    @SerializedName("author_profile_image")
    @Expose
    public String authorProfileImage;

    /**
     * Kept as a String rather than a number. Gson's string reader accepts both 5 and "5" and
     * stores "5", so any arithmetic needs an explicit parse.
     */
    @SerializedName("comment_count")
    @Expose
    public String commentCount;

    @SerializedName("comment_status")
    @Expose
    public String commentStatus;

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("facebook_video_url")
    @Expose
    public String facebook_video_url;

    @SerializedName("filter")
    @Expose
    public String filter;

    @SerializedName("follow_status")
    @Expose
    public String followStatus;

    @SerializedName("guid")
    @Expose
    public String guid;

    /**
     * The key is matched exactly and case-sensitively, so only "ID" fills this field and a
     * lowercase "id" is ignored. Being an Integer, it reads 42 or "42", but a non-numeric string
     * makes Gson throw JsonSyntaxException.
     */
    @SerializedName("ID")
    @Expose
    public Integer iD;

    /**
     * Bound to the key "gallary_images" exactly as spelled and expected to be a JSON array of
     * strings. A plain string or object at that key makes Gson throw rather than wrap it. An empty
     * array gives a zero-length array, and a missing key gives null.
     */
    @SerializedName("gallary_images")
    @Expose
    public String[] image;

    @Expose
    @SerializedName("insta_video_url")
    public String instaVideoUrl;

    @Expose
    @SerializedName("instagram_profile_link")
    public String instagramProfileLink;

    @SerializedName("link")
    @Expose
    public String link;

    @SerializedName("location")
    @Expose
    public String location;

    /**
     * Integer, so a missing menu_order stays null instead of becoming 0; unboxing it into an int
     * without a check throws NullPointerException.
     */
    @SerializedName("menu_order")
    @Expose
    public Integer menuOrder;

    @SerializedName("ping_status")
    @Expose
    public String pingStatus;

    @SerializedName("pinged")
    @Expose
    public String pinged;

    @SerializedName("post_author")
    @Expose
    public String postAuthor;

    /**
     * Boolean wrapper with three states: true, false, or null when the key is absent. Gson also
     * accepts the strings "true" and "false" here, and any other string reads as false.
     */
    @SerializedName("post_bookmark")
    @Expose
    public Boolean postBookmark;

    @SerializedName("post_content")
    @Expose
    public String postContent;

    @SerializedName("post_content_filtered")
    @Expose
    public String postContentFiltered;

    /**
     * Date strings are stored verbatim. Nothing in this class parses them or converts time zones,
     * so postDate and postDateGmt hold whatever format the JSON carried.
     */
    @SerializedName("post_date")
    @Expose
    public String postDate;

    @SerializedName("post_date_gmt")
    @Expose
    public String postDateGmt;

    @SerializedName("post_excerpt")
    @Expose
    public String postExcerpt;

    @Expose
    @SerializedName("post_image_url")
    public String postImageUrl;

    /**
     * The leading underscore is part of the key, so "post_like_count" without it would not bind;
     * the same holds for "_post_views" below.
     */
    @SerializedName("_post_like_count")
    @Expose
    public String postLikeCount;

    @SerializedName("post_mime_type")
    @Expose
    public String postMimeType;

    @SerializedName("post_modified")
    @Expose
    public String postModified;

    @SerializedName("post_modified_gmt")
    @Expose
    public String postModifiedGmt;

    @SerializedName("post_name")
    @Expose
    public String postName;

    @SerializedName("post_parent")
    @Expose
    public Integer postParent;

    @SerializedName("post_password")
    @Expose
    public String postPassword;

    @SerializedName("post_status")
    @Expose
    public String postStatus;

    @SerializedName("post_title")
    @Expose
    public String postTitle;

    @SerializedName("post_type")
    @Expose
    public String postType;

    @SerializedName("_post_views")
    @Expose
    public String postViews;

    @SerializedName("to_ping")
    @Expose
    public String toPing;

    @Expose
    @SerializedName("url")
    public String url;

    /**
     * The Facebook, Instagram, attachment and plain video URLs come from separate keys and fill
     * independently; this class never chooses between them.
     */
    @Expose
    @SerializedName("video_attachment_url")
    public String videoAttachmentUrl;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;


    /**
     * Like every setter in this class, it only assigns the field, with no validation or trimming,
     * so passing null clears the value.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorProfileImage() {
        return authorProfileImage;
    }

    /**
     * Returns the boxed Integer as stored, which is null when "ID" was missing. Compare ids with
     * equals(): == compares Integer references, and only values from -128 to 127 are guaranteed to
     * share one instance, so two 1000 ids can fail ==.
     */
    public Integer getiD() {
        return iD;
    }

    public String getPostAuthor() {
        return postAuthor;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostDateGmt() {
        return postDateGmt;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostExcerpt() {
        return postExcerpt;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getPingStatus() {
        return pingStatus;
    }

    public String getPostPassword() {
        return postPassword;
    }

    public String getPostName() {
        return postName;
    }

    public String getToPing() {
        return toPing;
    }

    public String getPinged() {
        return pinged;
    }

    public String getPostModified() {
        return postModified;
    }

    public String getPostModifiedGmt() {
        return postModifiedGmt;
    }

    public String getPostContentFiltered() {
        return postContentFiltered;
    }

    public Integer getPostParent() {
        return postParent;
    }

    public String getGuid() {
        return guid;
    }

    public Integer getMenuOrder() {
        return menuOrder;
    }

    public String getPostType() {
        return postType;
    }

    public String getPostMimeType() {
        return postMimeType;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getFilter() {
        return filter;
    }

    public String getPostLikeCount() {
        return postLikeCount;
    }

    public String getPostViews() {
        return postViews;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public String getInstaVideoUrl() {
        return instaVideoUrl;
    }

    public String getInstagramProfileLink() {
        return instagramProfileLink;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFacebook_video_url() {
        return facebook_video_url;
    }

    public String getVideoAttachmentUrl() {
        return videoAttachmentUrl;
    }

    /**
     * Returns the stored array itself, not a copy, so a write such as result[0] = x also changes
     * this object's images.
     */
    public String[] getImage() {
        return image;
    }

    public String getAudioFileUrl() {
        return audioFileUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public void setiD(Integer iD) {
        this.iD = iD;
    }

    public void setPostAuthor(String postAuthor) {
        this.postAuthor = postAuthor;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public void setPostDateGmt(String postDateGmt) {
        this.postDateGmt = postDateGmt;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostExcerpt(String postExcerpt) {
        this.postExcerpt = postExcerpt;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setPingStatus(String pingStatus) {
        this.pingStatus = pingStatus;
    }

    public void setPostPassword(String postPassword) {
        this.postPassword = postPassword;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setToPing(String toPing) {
        this.toPing = toPing;
    }

    public void setPinged(String pinged) {
        this.pinged = pinged;
    }

    public void setPostModified(String postModified) {
        this.postModified = postModified;
    }

    public void setPostModifiedGmt(String postModifiedGmt) {
        this.postModifiedGmt = postModifiedGmt;
    }

    public void setPostContentFiltered(String postContentFiltered) {
        this.postContentFiltered = postContentFiltered;
    }

    public void setPostParent(Integer postParent) {
        this.postParent = postParent;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMenuOrder(Integer menuOrder) {
        this.menuOrder = menuOrder;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPostMimeType(String postMimeType) {
        this.postMimeType = postMimeType;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPostLikeCount(String postLikeCount) {
        this.postLikeCount = postLikeCount;
    }

    public void setPostViews(String postViews) {
        this.postViews = postViews;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.postImageUrl = postImageUrl;
    }

    public void setInstaVideoUrl(String instaVideoUrl) {
        this.instaVideoUrl = instaVideoUrl;
    }

    public void setInstagramProfileLink(String instagramProfileLink) {
        this.instagramProfileLink = instagramProfileLink;
    }

    public void setFacebook_video_url(String facebook_video_url) {
        this.facebook_video_url = facebook_video_url;
    }

    public void setVideoAttachmentUrl(String videoAttachmentUrl) {
        this.videoAttachmentUrl = videoAttachmentUrl;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * through getImage().
     */
    public void setImage(String[] image) {
        this.image = image;
    }

    public void setAudioFileUrl(String audioFileUrl) {
        this.audioFileUrl = audioFileUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorProfileImage(String authorProfileImage) {
        this.authorProfileImage = authorProfileImage;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Returns null when the key was absent, so if (getPostBookmark()) throws NullPointerException
     * in that case; Boolean.TRUE.equals(getPostBookmark()) avoids this.
     */
    public Boolean getPostBookmark() {
        return postBookmark;
    }

    public void setPostBookmark(Boolean postBookmark) {
        this.postBookmark = postBookmark;
    }


}
