/*
 * Reads a subscription-history response whose "data" array becomes a list of
 * SubscriptionHistoryModelList entries.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionHistoryModel {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    /**
     * Stays null when "data" is missing, while an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<SubscriptionHistoryModelList> data = null;

}
