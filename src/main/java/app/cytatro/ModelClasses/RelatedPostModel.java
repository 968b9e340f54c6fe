/*
 * Holds one page of related posts from JSON: status fields, pagination values and the data array,
 * which is read into a private list behind a getter. Unlike the other models here, it is not
 * Serializable.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RelatedPostModel {

    @SerializedName("status")

    @Expose
    public Boolean status;
    @SerializedName("error_code")

    @Expose
    public String errorCode;
    @SerializedName("message")

    @Expose
    public String message;
    /**
     * The pagination types differ: total_results and current_page are Strings while total_pages is
     * an Integer, so compare the current page with the page count only after parsing, e.g. "2"
     * against 2.
     */
    @SerializedName("total_results")

    @Expose
    public String totalResults;
    @SerializedName("total_pages")

    @Expose
    public Integer totalPages;
    @SerializedName("current_page")

    @Expose
    public String currentPage;
    @SerializedName("post_count")

    @Expose
    public Integer postCount;
    @SerializedName("data")

    private ArrayList<RelatedPostModelList> relatedPostModelLists;

    public RelatedPostModel(ArrayList<RelatedPostModelList> relatedPostModelLists) {
        this.relatedPostModelLists = relatedPostModelLists;

    }

    public ArrayList<RelatedPostModelList> getRelatedPostModelLists() {
        return relatedPostModelLists;
    }
}
