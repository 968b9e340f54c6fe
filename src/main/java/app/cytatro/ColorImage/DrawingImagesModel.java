/*
 * Gson fills this model from the drawing-picture list reply. Callers read the entries through
 * getData and each picture's address through getImageUrl. Serializable lets the model, or a single
 * entry, be put into a Bundle or Intent.
 */
package app.cytatro.ColorImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the get_child_app_image_list_api response: the "data" array holds one entry per
 * drawing picture.
 */
public class DrawingImagesModel implements Serializable {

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
     * Starts as an empty list, so getData gives an empty list rather than null when the reply has
     * no "data" key.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {

        @SerializedName("image_url")
        @Expose
        public String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
