package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gift that can be sent: its value in points (a whole number as text) and its picture.
 */
public class GiftModelList implements Serializable {

    @SerializedName("points")
    @Expose
    public String points;
    @SerializedName("point_image")
    @Expose
    public String pointImage;
}
