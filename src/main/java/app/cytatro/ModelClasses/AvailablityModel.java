/*
 * Gson fills the envelope and one Datum per entry. Datum is a non-static inner class, so Java
 * serialization of a Datum also writes its enclosing AvailablityModel, which is why both types
 * must implement Serializable.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of singlebookableProduct: the bookable product's duration and its bookable hours.
 */
public class AvailablityModel implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("error_code")
    @Expose
    public String errorCode;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * There is no default list, so data is null when the reply lacks "data".
     */
    @SerializedName("data")
    @Expose
    public ArrayList<Datum> data;

    public class Datum implements Serializable {
        @SerializedName("ID")
        @Expose
        public Integer id;
        @SerializedName("title")
        @Expose
        public String title;
        /**
         * duration is a count in whatever unit durationUnit names. Like cost, it is boxed and is
         * null when its key is missing.
         */
        @SerializedName("duration")
        @Expose
        public Integer duration;
        @SerializedName("duration_unit")
        @Expose
        public String durationUnit;
        @SerializedName("cost")
        @Expose
        public Integer cost;
        @SerializedName("start_time")
        @Expose
        public String startTime;
        @SerializedName("end_time")
        @Expose
        public String endTime;
    }
}
