/*
 * Holds one product object decoded by Gson. Each public field is filled from the JSON key named in
 * its @SerializedName, and @Expose keeps that field when Gson is set to skip fields without the
 * annotation. The getters and the two setters only read or replace those fields. Being
 * Serializable, a whole product can be put into an Intent or Bundle.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product of a shop list (productsList, getRelatedProduct). Prices and the average rating
 * arrive as text such as "10.00" and "4.5".
 */
public class ProductModelClass implements Serializable {

    @SerializedName("ID")
    @Expose
    public int ID;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("slug")
    @Expose
    public String slug;
    @SerializedName("product_type")
    @Expose
    public String productType;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("regular_price")
    @Expose
    public String regularPrice;
    @SerializedName("stock_status")
    @Expose
    public String stockStatus;
    @SerializedName("full_description")
    @Expose
    public String fullDescription;
    @SerializedName("image_id")
    @Expose
    public String imageId;
    @SerializedName("average_rating")
    @Expose
    public String averageRating;
    /**
     * The JSON key is post_author, but the value lands in vendorid and is read through
     * getVendorid; if the key is missing, the field stays 0.
     */
    @SerializedName("post_author")
    @Expose
    public int vendorid;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored text without parsing it, so any numeric use is left to the caller; an
     * absent price stays null.
     */
    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getImageId() {
        return imageId;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public int getVendorid() {
        return vendorid;
    }
}
