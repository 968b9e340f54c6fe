/*
 * Holds one review read by Gson, with the same keys as ReviewModelList except review_author_id.
 * Missing keys leave the boxed id, rating and verified fields null, so unbox them only after a
 * null check.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewModel2 implements Serializable {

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

    /**
     * A Float, as in ReviewModelList, so that a fractional value such as 4.5 parses too.
     */
    @Expose
    @SerializedName("rating")
    public Float rating;

    @Expose
    @SerializedName("review")
    public String review;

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
