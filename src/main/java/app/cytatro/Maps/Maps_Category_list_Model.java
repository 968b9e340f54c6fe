/*
 * Gson writes the reply into these public fields. Because status is a primitive boolean, a reply
 * without "status" leaves it false.
 */
package app.cytatro.Maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of vendorStoreCategories: a status flag and the categories under "data".
 */
public class Maps_Category_list_Model implements Serializable {

    @SerializedName("status")
    @Expose
    public boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * There is no default list, so this field is null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    public List<Maps_Category_Model> mData;

    public boolean isStatus() {
        return status;
    }

    public List<Maps_Category_Model> getmData() {
        return mData;
    }
}
