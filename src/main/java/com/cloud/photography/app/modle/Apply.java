/*
 * Read-only record of one application for a position: who applied (user id, role, account, names,
 * phone), the old and new position names, the activity's name, place, address and start time, and
 * the status and agreement values as text.
 */
package com.cloud.photography.app.modle;

/**
 * 职位申请
 */
public class Apply {
    private int id;
    private int userId;
    private int userRole;
    private String status;
    /**
     * Agreement is kept as a String, not a boolean, like status above, so any check on it must
     * compare text.
     */
    private String isAgree;
    private String avatar;
    private String account;
    private String nickname;
    private String newIdentityName;
    private String oldIdentityName;
    private String tel;
    private String username;
    private String activityName;
    private String site;
    private String address;
    private String startTime;
    private String identityName;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNewIdentityName() {
        return newIdentityName;
    }

    public String getOldIdentityName() {
        return oldIdentityName;
    }

    public String getTel() {
        return tel;
    }

    public String getUsername() {
        return username;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getSite() {
        return site;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getIdentityName() {
        return identityName;
    }

    /**
     * The position name is the text shown in ClickListDialog.
     */
    @Override
    public String toString() {
        // Returning identityName means a null position name gives a null string form, which any
        // list that shows these items has to cope with.
        return identityName;
    }
}
