/*
 * One entry of the version reply's data list, holding the string read from app_version.
 */
package app.cytatro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionModelList implements Serializable
{

@SerializedName("app_version")
@Expose
public String appVersion;

}
