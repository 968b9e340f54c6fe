/*
 * Holds one room entry from the "data" list of RoomlistModel, read by Gson into public String
 * fields that the getters and setters also expose. Every value, including datetime, expire_time
 * and price, stays as text, with no parsing in this class. It has the same keys as
 * UpcomingRoomModelList plus "product image".
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, with only String fields, so instances serialize directly. No serialVersionUID is
 * declared, so changing the field set changes the computed value.
 */
public class RoomModelList implements Serializable {

    @SerializedName("live_status")
    @Expose
    public String live_status;

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    @SerializedName("roomId")
    @Expose
    public String roomId;
    @SerializedName("datetime")
    @Expose
    public String datetime;
    @SerializedName("agent_url")
    @Expose
    public String agentUrl;
    @SerializedName("visitor_url")
    @Expose
    public String visitorUrl;
    @SerializedName("agent_name")
    @Expose
    public String agentName;
    @SerializedName("agent_profile_url")
    @Expose
    public String agentProfileUrl;
    @SerializedName("course_name")
    @Expose
    public String coursename;
    /**
     * The JSON key contains a space and is matched exactly, so "product_image" would not bind.
     * This field has no getter or setter; read and write it through the public field.
     */
    @SerializedName("product image")
    @Expose
    public String productimage;
    @SerializedName("expire_time")
    @Expose
    public String expiretime;
    @SerializedName("price")
    @Expose
    public String price;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setAgentUrl(String agentUrl) {
        this.agentUrl = agentUrl;
    }

    public void setVisitorUrl(String visitorUrl) {
        this.visitorUrl = visitorUrl;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentProfileUrl(String agentProfileUrl) {
        this.agentProfileUrl = agentProfileUrl;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getAgentUrl() {
        return agentUrl;
    }

    public String getVisitorUrl() {
        return visitorUrl;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentProfileUrl() {
        return agentProfileUrl;
    }
}
