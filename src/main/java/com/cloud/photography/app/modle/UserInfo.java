/*
 * Signed-in user's profile that the db annotations and the Model base class tie to a local table.
 * In the shown code only id carries @Column and the primary key constraint, and saveOrUpdate
 * depends on that key to find the existing row. The other fields cover account, display and
 * membership data, usage counts, balance and contact details, each read through a getter only.
 */
package com.cloud.photography.app.modle;

import com.cloud.photography.db.Model;
import com.cloud.photography.db.annotation.Column;
import com.cloud.photography.db.annotation.Constraint;
import com.cloud.photography.db.annotation.Table;

/**
 * 用户信息；登录后存入本地数据库（表 user_info，主键 id）
 */
@Table(name = "user_info")
public class UserInfo extends Model<UserInfo> {
    private static final long serialVersionUID = 1L;

    @Column(name = "id", type = "INTEGER")
    @Constraint(Constraint.Type.PRIMARY_KEY)
    private int id;
    private String account;
    private String nickname;
    private String avatar;
    private String identityId;
    private String identityName;
    private int memberLevel;
    private String expirationDate;
    /**
     * Total and remaining counts are stored as two separate fields; the remaining count is not
     * derived from the total here, so both must be kept in step wherever they are set.
     */
    private int totalDegree;
    private int residueDegree;
    /**
     * The balance is held as text, not as a number, so any arithmetic needs parsing first.
     */
    private String money;
    private String signature;
    private String residence;
    private String brandName;
    private String brandBrief;
    private String wechat;
    private String wechatQR;

    /** Updates the stored row with this id, or inserts one when there is none. */
    public void saveOrUpdate() {
        // Trying update first means a user who is already stored is not inserted a second time
        // under the same primary key; save runs only when update reports that no row changed.
        if (update() == 0) save();
    }

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIdentityName() {
        return identityName;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public int getTotalDegree() {
        return totalDegree;
    }

    public int getResidueDegree() {
        return residueDegree;
    }

    public String getMoney() {
        return money;
    }

    public String getSignature() {
        return signature;
    }

    public String getResidence() {
        return residence;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandBrief() {
        return brandBrief;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechatQR() {
        return wechatQR;
    }
}
