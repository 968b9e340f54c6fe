package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomlistModel implements Serializable {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("error_code")
    @Expose
    public String errorCode;


    public ArrayList<RoomModelList> getRoomModelLists() {
        return roomModelLists;
    }

    /**
     * Package-private, so outside this package use getRoomModelLists(). It returns this same list,
     * not a copy, or null when "data" is absent.
     */
    @SerializedName("data")
    @Expose
    ArrayList<RoomModelList> roomModelLists;


}
