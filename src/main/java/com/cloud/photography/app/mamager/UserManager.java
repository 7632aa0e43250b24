/*
 * Declares the account-side operations: login and registration with a captcha, profile and avatar
 * edits, contacts, personal albums and services, membership, payment parameters, withdrawals and
 * bills, and update checks. As in ActiveManager, every method takes a raw RxJava Subscriber for
 * the outcome and returns the Subscription for that call.
 */
package com.cloud.photography.app.mamager;

import rx.Subscriber;
import rx.Subscription;

public interface UserManager {

    Subscription login(String username, String password, Subscriber subscriber);

    /**
     * Takes only a local path, while addMyService below takes a pictureUrl String.
     */
    Subscription uploadServicePic(String path, Subscriber subscriber);

    /**
     * price and discountPrice are ints, while applyWithdraw takes its money amount as a String.
     */
    Subscription addMyService(String userId, String name, int price, int discountPrice, String content, String pictureUrl, Subscriber subscriber);

    Subscription userIsMember(String userId,Subscriber subscriber);

    Subscription updateAvatar(String userId,String avatar,int type,Subscriber subscriber);

    Subscription deleteContact(int userId,int contactId,Subscriber subscriber);

    Subscription getUserInfo(String userId,Subscriber subscriber);

    Subscription updateUserInfo(String userId,String nickname,String signature,String residence,
                                String brandName,String brandBrief,String wechat,Subscriber subscriber);

    Subscription getMemberType(String userId,Subscriber subscriber);

    /**
     * Identifies the account by tel together with a telCode, not by userId or by the old password.
     */
    Subscription updateUserPass(String tel, String newPassword, String telCode, Subscriber subscriber);

    Subscription getPersonalAlbum(String userId,Subscriber subscriber);

    Subscription uploadPersonalAlbumCover(String filePath, Subscriber subscriber);

    Subscription addPersonalAlbum(String userId
            , String name, String cover
            , String particulars, Subscriber subscriber);

    Subscription deletePersonalAlbum(int id,Subscriber subscriber);

    Subscription getBasicMsg(Subscriber subscriber);

    Subscription findUser(String tel,int page,int pageSize, Subscriber subscriber);

    Subscription addContact(int userId, int contactId, Subscriber subscriber);

    Subscription getContactsList(int userId,int page,int pageSize,Subscriber subscriber);

    Subscription getUserRole(Subscriber subscriber);

    Subscription checkUpdate(Subscriber subscriber);

    /**
     * identityId is a String here, as in sendInvition, but an int in applyActive.
     */
    Subscription register(String username, String verificationCode, String identityId, String password,Subscriber subscriber);

    Subscription getCaptcha(String username, Subscriber subscriber);

    Subscription getNewestAds(Subscriber subscriber);

    /**
     * type is a boxed Integer, so unlike the int parameters it accepts null; payload is passed
     * through as a String.
     */
    Subscription getWxPayParams(int userId, Integer type,String payload, Subscriber subscriber);

    Subscription applyWithdraw(int userId, String account, String money, Subscriber subscriber);

    /**
     * userId is a String here but an int in getPayBill, so the two record lists are called with
     * different id types.
     */
    Subscription getWithdrawRecord(String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getPayBill(int userId, int page, int pageSize, Subscriber subscriber);

    Subscription getMemory(int userId,Subscriber subscriber);

    Subscription deleteMyService(int id,Subscriber subscriber);

    Subscription getMyServices(String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getActive(int page,int pageSize,Subscriber subscriber);

}
