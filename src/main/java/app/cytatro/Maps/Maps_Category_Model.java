package app.cytatro.Maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store category of the map's category strip. The term id is sent back as the "filter" of
 * vendorMapData.
 */
public class Maps_Category_Model implements Serializable {

    @SerializedName("term_id")
    @Expose
    public Integer termId;

    @SerializedName("name")
    @Expose
    public String name;

    public Integer getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }
}
