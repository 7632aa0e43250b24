/*
 * Option row for a membership level, also reused for other pick lists: name, level, info text, an
 * old price, several int fields and a checked flag. Only name and checked have setters, so a list
 * screen can relabel an option and mark which one is picked.
 */
package com.cloud.photography.app.modle;

/**
 * 会员类型（也用作空间、提现金额等选项）
 */
public class MemberType {
    private String name;
    private String level;
    private String memberInfo;
    private String oldPrice;
    private int advertising;
    private int cancelAdvertising;
    private int video;
    private String degree;
    private String sonAccount;
    /**
     * This flag is not tied to any other field; if only one option may be chosen, the list code
     * has to clear the other options' flags itself.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public String getMemberInfo() {
        return memberInfo;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public int getAdvertising() {
        return advertising;
    }

    public int getCancelAdvertising() {
        return cancelAdvertising;
    }

    public int getVideo() {
        return video;
    }

    public String getDegree() {
        return degree;
    }

    public String getSonAccount() {
        return sonAccount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
