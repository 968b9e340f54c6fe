/*
 * Gson fills the public fields from each category object. Only the term id, name and picture have
 * getters.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shop category: its term id, name, parent term and picture.
 */
public class CategoryType implements Serializable {

    @SerializedName("term_id")
    @Expose
    public Integer termId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("slug")
    @Expose
    public String slug;
    @SerializedName("parent")
    @Expose
    public Integer parent;
    @SerializedName("count")
    @Expose
    public Integer count;
    @SerializedName("category_image_src")
    @Expose
    public String categoryImageSrc;

    /**
     * The getter returns the boxed value, so it is null when "term_id" is missing, and unboxing it
     * into an int would then throw NullPointerException.
     */
    public Integer getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryImageSrc() {
        return categoryImageSrc;
    }
}
