/*
 * Gson model that maps the JSON key "vip_free_member" to a string field; VipMemberStatus reads the
 * same key under a different Java name.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Roles {

    @SerializedName("vip_free_member")
    @Expose
    private String vipFreeMember;

    public String getVipFreeMember() {
        return vipFreeMember;
    }

    public void setVipFreeMember(String vipFreeMember) {
        this.vipFreeMember = vipFreeMember;
    }
}
