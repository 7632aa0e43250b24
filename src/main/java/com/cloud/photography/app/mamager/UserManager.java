package com.cloud.photography.app.mamager;

import com.cloud.photography.app.modle.Result;

import rx.Subscriber;
import rx.Subscription;

/**
 * Each call returns a Subscription for one asynchronous request whose Result goes to the
 * subscriber.
 */
public interface UserManager {

    Subscription login(String username, String password, Subscriber<Result> subscriber);

    Subscription uploadServicePic(String path, Subscriber<Result> subscriber);

    /**
     * budget and type are ints while userId is a String; ids use both types across this interface,
     * so convert to match each signature.
     */
    Subscription addMyService(String name, String picture, int budget, int type, String description, String userId, Subscriber<Result> subscriber);

    Subscription userIsMember(String userId,Subscriber<Result> subscriber);

    Subscription updateAvatar(String userId,String URL,int status,Subscriber<Result> subscriber);

    Subscription deleteContact(int userId,int contactId,Subscriber<Result> subscriber);

    Subscription getUserInfo(String userId,Subscriber<Result> subscriber);

    /**
     * Every profile field is sent as a string, including age and sex.
     */
    Subscription updateUserInfo(String userId,String name,String sex,String age,
                                String QQ,String address,String signature,Subscriber<Result> subscriber);

    Subscription getMemberType(String userId,Subscriber<Result> subscriber);

    /**
     * The new password comes before the old one; swapping them still compiles.
     */
    Subscription updateUserPass(String newPassword, String oldPassword, String userId, Subscriber<Result> subscriber);

    Subscription getPersonalAlbum(String userId,Subscriber<Result> subscriber);

    Subscription uploadPersonalAlbumCover(String filePath, Subscriber<Result> subscriber);

    Subscription addPersonalAlbum(String name
            , String description, String attachment
            , String userId, Subscriber<Result> subscriber);

    Subscription deletePersonalAlbum(int id,Subscriber<Result> subscriber);

    Subscription getBasicMsg(Subscriber<Result> subscriber);

    Subscription findUser(String data,int page,int pageSize, Subscriber<Result> subscriber);

    Subscription addContact(int userId, int contactId, Subscriber<Result> subscriber);

    Subscription getContactsList(int userId,int page,int pageSize,Subscriber<Result> subscriber);

    Subscription getUserRole(Subscriber<Result> subscriber);

    Subscription checkUpdate(Subscriber<Result> subscriber);

    /**
     * Both password fields are passed through; the signature does not say which side compares
     * them.
     */
    Subscription register(String username, String verificationCode, String password, String password2,Subscriber<Result> subscriber);

    Subscription getCaptcha(String username, Subscriber<Result> subscriber);

    Subscription getNewestAds(Subscriber<Result> subscriber);

    /**
     * type is a boxed Integer, so it may be null, unlike the int money amount.
     */
    Subscription getWxPayParams(int money, Integer type,String body, Subscriber<Result> subscriber);

    /**
     * amount is a string, whereas getWxPayParams takes money as an int.
     */
    Subscription applyWithdraw(int userId, String amount, String openId, Subscriber<Result> subscriber);

    Subscription getWithdrawRecord(String userId,int page,int pageSize,Subscriber<Result> subscriber);

    Subscription getPayBill(int userId, int page, int pageSize, Subscriber<Result> subscriber);

    Subscription getMemory(int userId,Subscriber<Result> subscriber);

    Subscription deleteMyService(int id,Subscriber<Result> subscriber);

    Subscription getMyServices(String userId,int page,int pageSize,Subscriber<Result> subscriber);

    Subscription getActive(int userId,int activityId,Subscriber<Result> subscriber);

}
