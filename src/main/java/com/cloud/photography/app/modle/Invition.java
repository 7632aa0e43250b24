/*
 * Read-only invitation to a position in an activity: the activity's id and name, the position
 * name, a nickname and phone, the start time, the site and address, and whether it was accepted.
 */
package com.cloud.photography.app.modle;

/**
 * 活动职位邀请
 */
public class Invition {
    private int id;
    private int activityId;
    private String activityName;
    private String identityName;
    private String nickname;
    private String tel;
    private String startTime;
    private String site;
    private String address;
    /**
     * Acceptance is held as a String, not a boolean, so any test of it compares text.
     */
    private String isAgree;

    public int getId() {
        return id;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTel() {
        return tel;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSite() {
        return site;
    }

    public String getAddress() {
        return address;
    }

    public String getIsAgree() {
        return isAgree;
    }
}
