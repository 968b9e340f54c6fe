/*
 * Response holding a message, an error flag and attachment data.
 */
package app.cytatro;

public class MyResponseAttid {
    String message;
    boolean error;
    DataList data;

    public class DataList {
      public   Integer attachmentID;
        String attachmentURL;
    }
}
