/*
 * Holds one review entry from the list that ReviewModel reads under "data", with each public field
 * bound to a JSON key by @SerializedName. Ids and ratings are boxed, so absent values stay null
 * instead of 0.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewModelList implements Serializable {

    @Expose
    @SerializedName("author_image")
    public String authorImage;

    @Expose
    @SerializedName("author_name")
    public String authorName;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("rating")
    public Float rating;

    @Expose
    @SerializedName("review")
    public String review;

    /**
     * Text rather than Integer, unlike id, so Gson stores a JSON 7 here as "7".
     */
    @Expose
    @SerializedName("review_author_id")
    public String reviewAuthorId;

    @Expose
    @SerializedName("reviewer_email")
    public String reviewerEmail;

    @Expose
    @SerializedName("reviewer_name")
    public String reviewerName;

    @Expose
    @SerializedName("verified")
    public Boolean verified;

}
