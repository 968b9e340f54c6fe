package app.cytatro.Maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One vendor store of vendorMapData. lat and lng are numeric strings, parsed by the activity for
 * the markers; store is the marker title.
 */
public class Maps_Data_Model implements Serializable {

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("store")
    @Expose
    public String store;

    @SerializedName("address")
    @Expose
    public String address;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("lat")
    @Expose
    public String lat;

    @SerializedName("lng")
    @Expose
    public String lng;

    @SerializedName("thumb")
    @Expose
    public String thumb;

    public Integer getId() {
        return id;
    }

    public String getStore() {
        return store;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getThumb() {
        return thumb;
    }
}
