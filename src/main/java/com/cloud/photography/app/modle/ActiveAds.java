/*
 * Data holder for an album advertisement's id, name, identity and phone, read through getters
 * only.
 */
package com.cloud.photography.app.modle;

/**
 * 相册广告
 */
public class ActiveAds {
    private int id;
    private String name;
    private String identity;
    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdentity() {
        return identity;
    }

    public String getPhone() {
        return phone;
    }
}
