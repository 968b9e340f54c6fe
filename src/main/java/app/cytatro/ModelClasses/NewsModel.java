/*
 * Gson fills status and the posts list. getNewsModelLists returns that list as is, so it is null
 * when the reply has no "posts" key.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of getPost&format=news.
 */
public class NewsModel {

    @SerializedName("status")
    @Expose
    public Boolean status;

    @SerializedName("posts")
    @Expose
    public ArrayList<NewsModelList> newsModelLists;

    public ArrayList<NewsModelList> getNewsModelLists() {
        return newsModelLists;
    }
}
