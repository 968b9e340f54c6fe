/*
 * Holds a subscription-status response read by Gson into public fields, with no accessors.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriberModelClass implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("user")
    @Expose
    public Boolean user;
    @SerializedName("expire_date")
    @Expose
    public String expriredate;
    /**
     * Boolean, so an absent key gives null and if (model.is_subscriber) then throws
     * NullPointerException; the same holds for status and user.
     */
    @SerializedName("is_subscriber")
    @Expose
    public Boolean is_subscriber;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error_code")
    @Expose
    public String error_code;
}
