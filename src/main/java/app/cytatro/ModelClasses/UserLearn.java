/*
 * Reads a paged response made of a status flag, message and error code, paging counts, a "data"
 * list of PostCategory and a "posts" list of LearnModelList.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserLearn implements Serializable {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("error_code")
    public String errorCode;
    /**
     * The paging counts are Integer and are null when absent, so check for null before unboxing.
     */
    @Expose
    @SerializedName("post_count")
    public Integer postCount;
    @Expose
    @SerializedName("total_results")
    public Integer totalResults;
    @Expose
    @SerializedName("current_page")
    public Integer currentPage;
    @Expose
    @SerializedName("total_pages")
    public Integer totalPages;
    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public ArrayList<PostCategory> postCategories;

    @SerializedName("posts")
    public ArrayList<LearnModelList> mLearn;

    public ArrayList<PostCategory> getPostCategories() {
        return postCategories;
    }

    public ArrayList<LearnModelList> getmLearn() {
        return mLearn;
    }

}
