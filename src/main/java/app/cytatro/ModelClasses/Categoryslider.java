package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of categorySliderList: the slider pictures of a category.
 */
public class Categoryslider {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("data")
    @Expose
    public ArrayList<String> data;
}
