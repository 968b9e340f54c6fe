/*
 * Holds a post id and title with a status flag and an error code. Each setter stores its value as
 * given and each getter returns it, null until set.
 */
package app.cytatro;

public class SpinnerModel {

    String post_id,post_title;
    Boolean status;
    Integer error_code;
    public String getpost_id() {
        return post_id;
    }

    public void setpost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getpost_title() {
        return post_title;
    }

    public void setpost_title(String post_title) {
        this.post_title = post_title;
    }

    public Boolean getstatus() {
        return status;
    }

    public void setstatus(Boolean status) {
        this.status = status;
    }

    public Integer geterror_code() {
        return error_code;
    }

    public void seterror_code(Integer error_code) {
        this.error_code = error_code;
    }
}
