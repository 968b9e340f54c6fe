/*
 * Maps one product record from JSON onto public fields, with getters for most of them that return
 * the stored values unchanged. Prices, dimensions and the rating are kept as text, while counts
 * such as total_sales and review_count are Integers. Nested types read the structured parts: Tag
 * for each tags entry, and Attributes, which wraps one AmmyKorean object. Gson fills everything
 * through the @SerializedName keys, and the class runs no logic of its own.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductModelClass1 implements Serializable {



    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("slug")
    @Expose
    public String slug;
    /**
     * Holds only the number; its unit is kept separately in durationUnit.
     */
    @SerializedName("duration")
    @Expose
    public Integer duration;
    @SerializedName("duration_unit")
    @Expose
    public String durationUnit;
    @SerializedName("featured")
    @Expose
    public Boolean featured;
    @SerializedName("full_description")
    @Expose
    public String fullDescription;
    @SerializedName("short_description")
    @Expose
    public String shortDescription;
    @SerializedName("sku")
    @Expose
    public String sku;
    @SerializedName("product_type")
    @Expose
    public String productType;
    /**
     * All four price fields are Strings, e.g. "25.00"; parse before comparing sale_price with
     * regular_price, because text comparison puts "9" after "10".
     */
    @SerializedName("variation_price")
    @Expose
    public String variationPrice;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("sale_price")
    @Expose
    public String salePrice;
    @SerializedName("regular_price")
    @Expose
    public String regularPrice;
    @SerializedName("total_sales")
    @Expose
    public Integer totalSales;
    @SerializedName("tax_status")
    @Expose
    public String taxStatus;
    @SerializedName("tax_class")
    @Expose
    public String taxClass;
    /**
     * Declared as Object, so a number arrives as Double (5 becomes 5.0), a string stays a String
     * and null stays null.
     */
    @SerializedName("stock_quantity")
    @Expose
    public Object stockQuantity;
    @SerializedName("stock_status")
    @Expose
    public String stockStatus;
    @SerializedName("weight")
    @Expose
    public String weight;
    @SerializedName("length")
    @Expose
    public String length;
    @SerializedName("width")
    @Expose
    public String width;
    @SerializedName("height")
    @Expose
    public String height;
    @SerializedName("dimensions")
    @Expose
    public String dimensions;
    /**
     * Elements are Object, so each entry comes back as a map, list, String, Double or Boolean,
     * depending on its JSON form.
     */
    @SerializedName("default_attributes")
    @Expose
    public List<Object> defaultAttributes = null;
    @SerializedName("tags")
    @Expose
    public List<Tag> tags = null;
    /**
     * Read from gallery_images, which must be a JSON array of strings for the parse to succeed.
     */
    @SerializedName("gallery_images")
    @Expose
    public String[] images;
    /**
     * A single object, not a list; its only member is read from the ammy-korean key.
     */
    @SerializedName("attributes")
    @Expose
    public Attributes attributes;

    @SerializedName("author_profile_image")
    @Expose
    public String authorprofileimage;

    @SerializedName("image_id")
    @Expose
    public String imageId;

    /**
     * The rating is text, e.g. "4.50"; parse it before any numeric use.
     */
    @SerializedName("average_rating")
    @Expose
    public String averageRating;

    @SerializedName("review_count")
    @Expose
    public Integer reviewCount;

    @SerializedName("author_name")
    @Expose
    public String authorname;

    /**
     * Reads the "post_author" key into authorId. As a primitive int it is 0 when the key is absent, so 0
     * cannot be told apart from a missing author.
     */
    @SerializedName("post_author")
    @Expose
    public int authorId;

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSku() {
        return sku;
    }

    public String getProductType() {
        return productType;
    }

    public String getVariationPrice() {
        return variationPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public Integer getTotalSales() {
        return totalSales;
    }

    public String getTaxStatus() {
        return taxStatus;
    }

    public String getTaxClass() {
        return taxClass;
    }

    /**
     * The caller has to check whether the value is a Double, a String or another type before
     * casting.
     */
    public Object getStockQuantity() {
        return stockQuantity;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getWeight() {
        return weight;
    }

    public String getLength() {
        return length;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getDimensions() {
        return dimensions;
    }

    /**
     * Returns the stored list itself, which is null when default_attributes was absent.
     */
    public List<Object> getDefaultAttributes() {
        return defaultAttributes;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Returns the field array itself, so writing into the result changes this model.
     */
    public String[] getImages() {
        return images;
    }

    public String getImageId() {
        return imageId;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }


    /**
     * Reads one attribute entry: its name and value, its position and its options. The flags come
     * twice, as the Integers is_visible, is_variation and is_taxonomy and as the Booleans
     * variation and visible, and each key fills only its own field.
     */
    public class AmmyKorean implements Serializable {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("value")
        @Expose
        public String value;
        @SerializedName("position")
        @Expose
        public Integer position;
        @SerializedName("is_visible")
        @Expose
        public Integer isVisible;
        @SerializedName("is_variation")
        @Expose
        public Integer isVariation;
        @SerializedName("is_taxonomy")
        @Expose
        public Integer isTaxonomy;
        @SerializedName("id")
        @Expose
        public Integer id;
        /**
         * Null when options is absent, and an empty list for an empty array.
         */
        @SerializedName("options")
        @Expose
        public List<String> options = null;
        @SerializedName("variation")
        @Expose
        public Boolean variation;
        @SerializedName("visible")
        @Expose
        public Boolean visible;

    }
    public class Attributes implements Serializable {

        @SerializedName("ammy-korean")
        @Expose
        public AmmyKorean ammyKorean;

    }

    /**
     * One product tag.
     */
    public class Tag implements Serializable {

        /**
         * An Integer, so it is null when the tag's id is missing.
         */
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("slug")
        @Expose
        public String slug;

    }


}
