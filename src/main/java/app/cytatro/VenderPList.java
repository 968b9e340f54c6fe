/*
 * Serializable Gson model of one vendor product, with each field filled from the JSON key in its
 * @SerializedName.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VenderPList implements Serializable {

    @SerializedName("ID")
    @Expose
    public Integer id;

    @SerializedName("duration_unit")
    @Expose
    public String durationunit;

    /**
     * This field is a primitive int, so a missing duration key leaves it at 0, while the boxed id
     * and featured fields stay null.
     */
    @SerializedName("duration")
    @Expose
    public int duration;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("slug")
    @Expose
    public String slug;

    @SerializedName("featured")
    @Expose
    public Boolean featured;

    @SerializedName("variation_price")
    @Expose
    public String variationprice;

    @SerializedName("product_type")
    @Expose
    public String producttype;
}
