/*
 * Gson fills the public fields. Because status is a boxed Boolean, it stays null when the reply
 * has no "status" key.
 */
package app.cytatro.Maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of vendorMapData: the stores found under "data".
 */
public class Maps_data_listmain implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * There is no default list, so this field is null if "data" is absent.
     */
    @SerializedName("data")
    @Expose
    public List<Maps_Data_Model> listmains;

    public List<Maps_Data_Model> getListmains() {
        return listmains;
    }
}
