/*
 * Carries one person taking part in an activity: ids linking them to a user and an invitation,
 * contact and display names, a role, an amount and the evaluate mark. Apart from the public
 * evaluate field, every field has only a getter, so code outside this class cannot change them.
 */
package com.cloud.photography.app.modle;

import java.io.Serializable;

/**
 * 活动人员
 */
public class ActivePersion implements Serializable {
    private int id;
    private int invitationId;
    private int userId;
    private String avatar;
    private String tel;
    private String name;
    private String role;
    private String identityName;
    /**
     * The amount is held as text, not as a number, so any arithmetic on it needs parsing first.
     */
    private String amount;
    private String userAccount;
    private String userName;
    /** Evaluation: "1", "2" or "3". */
    public String evaluate;

    public int getId() {
        return id;
    }

    public int getInvitationId() {
        return invitationId;
    }

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTel() {
        return tel;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getIdentityName() {
        return identityName;
    }

    public String getAmount() {
        return amount;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }
}
