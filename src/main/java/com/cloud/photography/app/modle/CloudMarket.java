/*
 * Display data for one cloud market entry, held as plain Serializable fields with getters and
 * setters. Three getters rewrite stored paths into full addresses and leave every other field as
 * stored. The setters store values unchanged, so the rewrite happens on each read.
 */
package com.cloud.photography.app.modle;

import com.cloud.photography.kit.StrKit;

import java.io.Serializable;

public class CloudMarket implements Serializable{
    private int activityId;
    private String brandName;
    private String nickname;
    private String avatar;
    private String advertising;
    private String generalizeTime;
    private int visit;
    private int giveLike;
    private int pictureNum;
    private String name;
    private String albumQR;

    public String getAlbumQR() {

        return  StrKit.isBlank(albumQR)||albumQR.contains("http")?albumQR:"http://"+albumQR;
    }

    public void setAlbumQR(String albumQR) {
        this.albumQR = albumQR;
    }

    /**
     * Same test as getAvatar: a non-blank value with no "http" in it is taken as a path under the
     * fixed asset host, e.g. "ad/1.jpg" becomes that host followed by "ad/1.jpg". Null, blank and
     * full addresses come back unchanged.
     */
    public String getAdvertising() {
        if(!StrKit.isBlank(advertising)){
            if(!advertising.contains("http"))
                return "https://assets.example/"+advertising;
        }
        return advertising;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeneralizeTime() {
        return generalizeTime;
    }

    public void setGeneralizeTime(String generalizeTime) {
        this.generalizeTime = generalizeTime;
    }

    public String getAvatar() {
        if(!StrKit.isBlank(avatar)){
            if(!avatar.contains("http"))
                return "https://assets.example/"+avatar;
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public int getGiveLike() {
        return giveLike;
    }

    public void setGiveLike(int giveLike) {
        this.giveLike = giveLike;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }
}
