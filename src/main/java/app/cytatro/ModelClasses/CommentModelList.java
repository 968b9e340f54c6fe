/*
 * Gson builds one of these per top-level comment and one CommentChild per reply. The two types
 * read the same seven keys, but only the top-level type has getters. commentChild starts as an
 * empty list, so a comment object with no "comment_child" key still yields an empty list.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One top-level comment of getPostCommentList, with its replies (every deeper reply is listed
 * under its top-level comment).
 */
public class CommentModelList implements Serializable {

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("post")
    @Expose
    public Integer post;

    @SerializedName("author_name")
    @Expose
    public String authorName;

    @SerializedName("author_image")
    @Expose
    public String authorImage;

    /**
     * The author id is text, while id and post are numbers, so comparing it with a numeric user id
     * needs a conversion first.
     */
    @SerializedName("comment_author_id")
    @Expose
    public String commentAuthorId;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("date")
    @Expose
    public String date;

    @SerializedName("comment_child")
    @Expose
    public ArrayList<CommentChild> commentChild = new ArrayList<>();

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    /**
     * This getter returns commentAuthorId even though its name is spelled differently from the
     * field.
     */
    public String getComment_author_id() {
        return commentAuthorId;
    }

    public String getContent() {
        return content;
    }

    /**
     * CommentChild is static, so Gson can build it without an enclosing CommentModelList, and
     * serializing a reply does not pull in its parent comment.
     */
    public static class CommentChild implements Serializable {

        @SerializedName("id")
        @Expose
        public Integer id;

        @SerializedName("post")
        @Expose
        public Integer post;

        @SerializedName("author_name")
        @Expose
        public String authorName;

        @SerializedName("author_image")
        @Expose
        public String authorImage;

        @SerializedName("comment_author_id")
        @Expose
        public String commentAuthorId;

        @SerializedName("content")
        @Expose
        public String content;

        @SerializedName("date")
        @Expose
        public String date;
    }
}
