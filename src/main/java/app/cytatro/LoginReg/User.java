package app.cytatro.LoginReg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the login and forgot-password calls: status ("true" on success), the server's message
 * and, after a login, the signed-in user under "userlogin".
 */
public class User {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("userlogin")
    @Expose
    public List<User_List_Model> mUserlogin = new ArrayList<>();

    public class User_List_Model {

        @SerializedName("userid")
        @Expose
        public Integer userid;
        @SerializedName("role")
        @Expose
        public String role;
        @SerializedName("is_vendor")
        @Expose
        public boolean is_vendor;
    }
}
