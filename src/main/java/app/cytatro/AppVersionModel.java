/*
 * Gson model of a version-check reply with an error code, a message, a status flag and a list of
 * version entries, each read from the JSON key in its annotation.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AppVersionModel implements Serializable
{

@SerializedName("error_code")
@Expose
public String errorCode;
@SerializedName("message")
@Expose
public String message;
@SerializedName("status")
@Expose
public Boolean status;
@SerializedName("data")
@Expose
public ArrayList<AppVersionModelList> data = null;

}
