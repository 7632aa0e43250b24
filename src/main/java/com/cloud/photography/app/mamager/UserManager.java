package com.cloud.photography.app.mamager;

import com.cloud.photography.app.modle.Result;

import rx.Subscriber;
import rx.Subscription;

/**
 * Each call returns a Subscription for one asynchronous request whose Result goes to the
 * subscriber.
 */
public interface UserManager {

    Subscription login(String username, String password, Subscriber subscriber);

    Subscription uploadServicePic(String path, Subscriber subscriber);

    /**
     * budget and type are ints while userId is a String; ids use both types across this interface,
     * so convert to match each signature.
     */
    Subscription addMyService(String name, String picture, int budget, int type, String description, String userId, Subscriber subscriber);

    Subscription userIsMember(String userId,Subscriber subscriber);

    Subscription updateAvatar(String userId,String URL,int status,Subscriber subscriber);

    Subscription deleteContact(int userId,int contactId,Subscriber subscriber);

    Subscription getUserInfo(String userId,Subscriber subscriber);

    /**
     * Every profile field is sent as a string, including age and sex.
     */
    Subscription updateUserInfo(String userId,String name,String sex,String age,
                                String QQ,String address,String signature,Subscriber subscriber);

    Subscription getMemberType(String userId,Subscriber subscriber);

    /**
     * The new password comes before the old one; swapping them still compiles.
     */
    Subscription updateUserPass(String newPassword, String oldPassword, String userId, Subscriber subscriber);

    Subscription getPersonalAlbum(String userId,Subscriber subscriber);

    Subscription uploadPersonalAlbumCover(String filePath, Subscriber subscriber);

    Subscription addPersonalAlbum(String name
            , String description, String attachment
            , String userId, Subscriber subscriber);

    Subscription deletePersonalAlbum(int id,Subscriber subscriber);

    Subscription getBasicMsg(Subscriber subscriber);

    Subscription findUser(String data,int page,int pageSize, Subscriber subscriber);

    Subscription addContact(int userId, int contactId, Subscriber subscriber);

    Subscription getContactsList(int userId,int page,int pageSize,Subscriber subscriber);

    Subscription getUserRole(Subscriber subscriber);

    Subscription checkUpdate(Subscriber subscriber);

    /**
     * Both password fields are passed through; the signature does not say which side compares
     * them.
     */
    Subscription register(String username, String verificationCode, String password, String password2,Subscriber subscriber);

    Subscription getCaptcha(String username, Subscriber subscriber);

    Subscription getNewestAds(Subscriber subscriber);

    /**
     * type is a boxed Integer, so it may be null, unlike the int money amount.
     */
    Subscription getWxPayParams(int money, Integer type,String body, Subscriber subscriber);

    /**
     * amount is a string, whereas getWxPayParams takes money as an int.
     */
    Subscription applyWithdraw(int userId, String amount, String openId, Subscriber subscriber);

    Subscription getWithdrawRecord(String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getPayBill(int userId, int page, int pageSize, Subscriber subscriber);

    Subscription getMemory(int userId,Subscriber subscriber);

    Subscription deleteMyService(int id,Subscriber subscriber);

    Subscription getMyServices(String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getActive(int userId,int activityId,Subscriber subscriber);

}
