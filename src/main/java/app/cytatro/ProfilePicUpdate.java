/*
 * Gson reads a profile-picture update reply into it: message, error_code and status by their keys,
 * and data by its Java field names.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class ProfilePicUpdate implements Serializable {
    @SerializedName("message")
    @Expose
    public  String message;

    @SerializedName("error_code")
    @Expose
    public String errorCode;

    @SerializedName("status")
    @Expose
    public Boolean status;

    DataList data;
    public class DataList {
        String attachmentURL;
        public Integer attachmentID;
    }


}
