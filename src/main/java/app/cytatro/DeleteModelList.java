/*
 * Gson model for a response holding status, message and error_code; @Expose and @SerializedName
 * map each field to its JSON key.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class DeleteModelList implements Serializable {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("error_code")
    public String errorCode;
}
