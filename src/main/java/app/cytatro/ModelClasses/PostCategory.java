/*
 * Holds one post category read from JSON, namely its id, name and image, each exposed through a
 * getter that returns the field unchanged.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostCategory implements Serializable {

    /**
     * An Integer, so getTermId returns null rather than 0 when term_id is missing.
     */
    @SerializedName("term_id")
    @Expose
    public Integer termId;

    @SerializedName("term_name")
    @Expose
    public String termName;

    @SerializedName("term_image")
    @Expose
    public String termImage;


    public String getTermName() {
        return termName;
    }
    public Integer getTermId() {
        return termId;
    }

    public String getTermImage() {
        return termImage;
    }

}
