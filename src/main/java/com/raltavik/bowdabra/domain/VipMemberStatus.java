/*
 * Gson model that reads the JSON key "vip_free_member" into a string whose field and accessors
 * keep the JSON spelling, unlike Roles, which reads the same key.
 */
package com.raltavik.bowdabra.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VipMemberStatus {

    @SerializedName("vip_free_member")
    @Expose
    private String vip_free_member;

    public String getVip_free_member() {
        return vip_free_member;
    }

    public void setVip_free_member(String vip_free_member) {
        this.vip_free_member = vip_free_member;
    }
}
