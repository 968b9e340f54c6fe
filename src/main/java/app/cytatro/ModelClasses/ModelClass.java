/*
 * Gson fills status, error code, message and totalPages from each reply. The two lists are
 * package-private and are read through their getters.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson envelope of the shop lists: shopCategories fills "categories", productsList and
 * getRelatedProduct fill "products".
 */
public class ModelClass implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("total_pages")
    @Expose
    public Integer totalPages;
    /**
     * There is no default list, so getCategories returns null for a reply that has no "categories"
     * key.
     */
    @SerializedName("categories")
    @Expose
    ArrayList<CategoryType> categories;
    /**
     * product starts as an empty list, so a reply without "products" still gives an empty list
     * from getProduct instead of null.
     */
    @SerializedName("products")
    @Expose
    ArrayList<ProductModelClass> product = new ArrayList<>();

    public ArrayList<CategoryType> getCategories() {
        return categories;
    }

    public ArrayList<ProductModelClass> getProduct() {
        return product;
    }
}
