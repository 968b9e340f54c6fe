/*
 * Holds one subscription-history entry, with every value, dates included, kept as a String.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionHistoryModelList implements Serializable {

    @SerializedName("start_date")
    @Expose
    public String startDate;
    @SerializedName("expire_date")
    @Expose
    public String expireDate;
    @SerializedName("subscribe_type")
    @Expose
    public String subscribeType;
    @SerializedName("order_id")
    @Expose
    public String orderId;
    /**
     * A String here, while SubscriberModelClass reads the same key as Boolean. Gson turns a JSON
     * true into "true", so test it with "true".equals(...).
     */
    @SerializedName("is_subscriber")
    @Expose
    public String isSubscriber;
}
