/*
 * Reads the point balance from "point_balance". Because the value is a boxed Integer, unboxing it
 * when the key is missing throws NullPointerException.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftPointCountList implements Serializable {

    @SerializedName("point_balance")
    @Expose
    public Integer balanceValue;

    public Integer getBalanceValue() {
        return balanceValue;
    }
}
