package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the point history. points is a signed whole number as text ("-10", "+20", "0").
 */
public class GetPointHistory implements Serializable {

    @SerializedName("entry")
    @Expose
    public String entry;
    @SerializedName("points")
    @Expose
    public String points;
    @SerializedName("date")
    @Expose
    public String date;
}
