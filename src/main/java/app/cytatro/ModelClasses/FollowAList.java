package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The action the server took: "FOLLOWED" or "UNFOLLOWED".
 */
public class FollowAList implements Serializable {

    @SerializedName("status")
    @Expose
    public String status;

    public String getStatus() {
        return status;
    }
}
