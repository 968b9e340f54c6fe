/*
 * Reads only the message key of a point transfer response; unlike the other models, its field has
 * no @Expose.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointTransferModel implements Serializable {

    @SerializedName("message")
    public String message;
}
