/*
 * Gson envelope of the gifts that can be sent: status, error code, message and one GiftModelList
 * per gift under "data". getGifts returns the list as is, so it is null if the key is missing.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftModel implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public ArrayList<GiftModelList> gifts;

    public ArrayList<GiftModelList> getGifts() {
        return gifts;
    }
}
