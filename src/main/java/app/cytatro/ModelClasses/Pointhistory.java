/*
 * Wraps a point history response: status, error_code and message, plus the data array read into
 * phistory as GetPointHistory entries.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Pointhistory implements Serializable{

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
    public ArrayList<GetPointHistory> phistory;


}
