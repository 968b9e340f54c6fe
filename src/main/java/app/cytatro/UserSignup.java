/*
 * Gson model of a signup reply: message and status strings plus a nested Userdetail with numeric
 * ID, login, display name and email, each read from the JSON key in its @SerializedName.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserSignup {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("userdetail")
    @Expose
    public Userdetail userdetail;

    public class Userdetail {

        @SerializedName("ID")
        @Expose
        public Integer iD;
        @SerializedName("user_login")
        @Expose
        public String userLogin;
        @SerializedName("display_name")
        @Expose
        public String displayName;
        @SerializedName("email")
        @Expose
        public String email;

    }

}
