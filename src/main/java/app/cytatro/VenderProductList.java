/*
 * Serializable Gson model of a vendor product-list reply: status, message, error code and the
 * "products" array, read into venderPLists as VenderPList items.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VenderProductList implements Serializable {


    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("products")
    @Expose
    public ArrayList<VenderPList> venderPLists;
}
