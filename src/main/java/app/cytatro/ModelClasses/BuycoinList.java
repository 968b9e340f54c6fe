package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A package of points for sale: how many points, its price in USD and its picture.
 */
public class BuycoinList implements Serializable {

    @SerializedName("points")
    @Expose
    public Integer points;
    @SerializedName("point_price")
    @Expose
    public Double pointPrice;
    @SerializedName("point_image")
    @Expose
    public String pointImage;
}
