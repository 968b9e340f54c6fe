package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Free time slots of a bookable product on one date (gettimeblockusingdate). "data" is null when
 * the date is booked; a single slot labelled "0:00" stands for an all-day booking.
 */
public class GetTimeSlot implements Serializable {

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
    ArrayList<Datum> datum;

    public ArrayList<Datum> getDatum() {
        return datum;
    }

    public class Datum implements Serializable {
        @SerializedName("label")
        @Expose
        public String label;
        /** Sent back as start_date_time. */
        @SerializedName("value")
        @Expose
        public String value;
        /** The slot's date as day-month-year, such as "15-3-2024". */
        @SerializedName("value_date")
        @Expose
        public String value_date;
        /** The slot as shown, in the client's time zone. */
        @SerializedName("local")
        @Expose
        public String local;
    }
}
