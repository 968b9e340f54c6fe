/*
 * Gson target for a response whose "data" key holds a list of products, read back through
 * getSingle.
 */
package app.cytatro;

import app.cytatro.ModelClasses.ProductModelClass1;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

class ModelClassSingle implements Serializable {
    @SerializedName("data")
    ArrayList<ProductModelClass1> single;
    public ArrayList<ProductModelClass1> getSingle() {
        return single;
    }
}
