/*
 * Gson model for a reply carrying a message, a Boolean status and an error_code string; it is
 * Serializable so it can be put in a Bundle.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paypoint implements Serializable {
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
}
