/*
 * Wraps the "data" array of a Gson-read response as a list of review entries, reachable through
 * getmReview().
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewModel implements Serializable {


    public ArrayList<ReviewModelList> getmReview() {
        return mReview;
    }

    @SerializedName("data")
    ArrayList<ReviewModelList> mReview;
}
