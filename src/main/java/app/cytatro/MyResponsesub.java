/*
 * Gson-mapped subcategory term, the same shape as MyResponse, with a selection flag that has no
 * JSON name. listOf copies the id, name and image of each PostCategory into a new row model, in
 * input order. Every row it builds starts unselected.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.cytatro.ModelClasses.PostCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyResponsesub implements Serializable {
    @Expose
    @SerializedName("term_name")
    public String termName;

    @Expose
    @SerializedName("term_id")
    public Integer termId;

    @Expose
    @SerializedName("term_image")
    public String termImage;

    // selected item
    private boolean isSelected;

    public void setTermName(String termName) {
        this.termName = termName;
    }

    /**
     * The int parameter means a null id from the caller fails on unboxing before this method runs.
     */
    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setTermImage(String termImage) {
        this.termImage = termImage;
    }

    public String getTermName() {
        return this.termName;
    }

    public Integer getTermId() {
        return this.termId;
    }

    public String getTermImage() {
        return this.termImage;
    }



    public boolean getSelected() {

        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /** The given post categories as rows of a subcategory list. */
    public static ArrayList<MyResponsesub> listOf(List<PostCategory> categories) {
        ArrayList<MyResponsesub> list = new ArrayList<>();
        for (PostCategory category : categories) {
            MyResponsesub model = new MyResponsesub();
            model.setTermId(category.getTermId());
            model.setTermName(category.getTermName());
            model.setTermImage(category.getTermImage());
            list.add(model);
        }
        return list;
    }
}
