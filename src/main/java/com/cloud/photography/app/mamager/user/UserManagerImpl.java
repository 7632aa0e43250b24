/*
 * Wraps each blocking call on the nested RestService HTTP interface in an RxJava Observable that
 * runs on the I/O scheduler and reports back on the Android main thread, turning server replies
 * flagged unsuccessful into AppException errors. Every public method follows the same path: build
 * a one-shot OnSubscribe, call one RestService method synchronously inside it, check isSuccess,
 * then hand the reply to onNext or the failure to onError. The caller's Subscriber is subscribed
 * immediately, so the request starts as soon as the method is called, and the returned
 * Subscription is the caller's handle to that one request. The only shared state is the static
 * rest proxy; the methods keep no state between calls, so they may be called in any order.
 */
package com.cloud.photography.app.mamager.user;

import com.cloud.photography.app.AppException;
import com.cloud.photography.app.mamager.UserManager;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.BasicMessage;
import com.cloud.photography.app.modle.Bill;
import com.cloud.photography.app.modle.MemberType;
import com.cloud.photography.app.modle.MyService;
import com.cloud.photography.app.modle.PersonalAlbum;
import com.cloud.photography.app.modle.PushAds;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UpdateInfo;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.app.modle.Withdraw;
import com.cloud.photography.http.Rest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the UserManager contract by delegating to RestService; each method returns the
 * Subscription obtained by subscribing the caller's Subscriber, so the caller never builds or
 * subscribes an Observable itself.
 */
public class UserManagerImpl implements UserManager {

    /**
     * Single proxy shared by all instances and all methods, built from the RestService annotations
     * when the class is initialized; the methods below call it synchronously, which is why each
     * call is pushed onto the I/O scheduler.
     */
    public static final RestService rest = Rest.create(RestService.class);

    /**
     * Template for every method in this class: a deferred block issues one HTTP call, rejects
     * unsuccessful replies, and emits the reply once through onNext; no onCompleted is emitted
     * here, so callers react in onNext or onError.
     */
    @Override
    public Subscription getUserRole(Subscriber subscriber) {
        // subscribeOn(Schedulers.io()) runs the call block, and so the network request, off the
        // main thread; observeOn(AndroidSchedulers.mainThread()) then delivers onNext and onError
        // on the main thread, so the subscriber may touch views directly.
        return Observable.create(new Observable.OnSubscribe<ResultList<UserRole>>() {
            // The subscriber parameter here shadows the method argument: it is the wrapper RxJava
            // passes in after subscribe, subscribeOn and observeOn have been applied, so events
            // sent to it reach the caller only through the main-thread hop.
            @Override
            public void call(Subscriber<? super ResultList<UserRole>> subscriber) {
                try {
                    // Blocking call; it returns only after the server has replied and the body has
                    // been converted into a ResultList of UserRole.
                    ResultList<UserRole> roleResultList = rest.getUserRole();
                    // A reply flagged unsuccessful becomes an AppException carrying the server
                    // message, so callers only see successful results in onNext.
                    if (!roleResultList.isSuccess()) {
                        throw AppException.custom(roleResultList.getMsg());
                    }
                    // Emits the whole reply object, not just its list, so the caller can still
                    // read paging or message fields from it.
                    subscriber.onNext(roleResultList);
                } catch (AppException e) {
                    // Only AppException is caught, which includes the one thrown just above for an
                    // unsuccessful reply.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Searches users by the given tel and returns one page of matches; page and size go to the
     * server unchanged, with no range check here.
     */
    @Override
    public Subscription findUser(final String tel, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<UserInfo>>() {
            @Override
            public void call(Subscriber<? super ResultList<UserInfo>> subscriber) {
                try {
                    // The tel argument is sent as the form field "account", the same field name
                    // register and login use for the cellphone number.
                    ResultList<UserInfo> userInfoResultList = rest.findUser(tel, page, size);
                    if (!userInfoResultList.isSuccess()) {
                        throw AppException.custom(userInfoResultList.getMsg());
                    }
                    subscriber.onNext(userInfoResultList);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches one page of the contact list owned by userId; the numeric id is sent as a form
     * field, unlike the String ids several other methods take.
     */
    @Override
    public Subscription getContactsList(final int userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<UserInfo>>() {
            @Override
            public void call(Subscriber<? super ResultList<UserInfo>> subscriber) {
                try {
                    ResultList<UserInfo> userInfoResultList = rest.getContactsList(userId, page, size);
                    if (!userInfoResultList.isSuccess()) {
                        throw AppException.custom(userInfoResultList.getMsg());
                    }
                    subscriber.onNext(userInfoResultList);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Adds contactId to the contacts of userId; the reply is a raw Result, so the caller gets no
     * typed payload, only success or the server message.
     */
    @Override
    public Subscription addContact(final int userId, final int contactId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.addContact(userId, contactId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Removes contactId from the contacts of userId; it mirrors addContact exactly, with the same
     * two form fields sent to a different endpoint.
     */
    @Override
    public Subscription deleteContact(final int userId, final int contactId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.deleteContact(userId, contactId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Asks the server to send a verification code to tel; the code itself is not expected in the
     * reply, and it is later supplied by the user to register or updateUserPass.
     */
    @Override
    public Subscription getCaptcha(final String tel, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // This is a GET, so tel travels as the "account" query parameter in the URL
                    // rather than in a form body.
                    Result result = rest.getCaptcha(tel);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Saves the editable profile fields of the user identified by userId and emits the updated
     * UserInfo the server returns.
     */
    @Override
    public Subscription updateUserInfo(final String userId,
                                       final String nickname,
                                       final String signature,
                                       final String residence,
                                       final String brandName,
                                       final String brandBrief,
                                       final String wechat,
                                       Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UserInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserInfo>> subscriber) {
                try {
                    // Arguments are passed positionally to RestService.updateUserInfo, whose first
                    // parameter is the form field "id", so userId reaches the server as "id";
                    // changing the order of either signature silently swaps fields.
                    Result<UserInfo> result = rest.updateUserInfo(userId, nickname, signature, residence, brandName, brandBrief, wechat);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Requests payment parameters for userId from the server; the type and payload values are
     * forwarded as they are and are interpreted only by the server.
     */
    @Override
    public Subscription getWxPayParams(final int userId, final Integer type, final String payload, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // type is a boxed Integer, so a caller may pass null; Retrofit leaves a null
                    // query value out of the URL instead of sending the text "null".
                    Result result = rest.getWxPayParams(userId, type, payload);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns one page of bills for userId, with the same page and size pass-through as the other
     * paged calls.
     */
    @Override
    public Subscription getPayBill(final int userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Bill>>() {
            @Override
            public void call(Subscriber<? super ResultList<Bill>> subscriber) {
                try {
                    ResultList<Bill> result = rest.getPayBill(userId, page, size);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Looks up membership rows for userId; the id is sent as a String query parameter.
     */
    @Override
    public Subscription getMemberType(final String userId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<MemberType>>() {
            @Override
            public void call(Subscriber<? super ResultList<MemberType>> subscriber) {
                try {
                    ResultList<MemberType> result = rest.getMemberType(userId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches storage information for userId as a list of MemberType, the same element type
     * getMemberType uses, but from a different endpoint and with an int id.
     */
    @Override
    public Subscription getMemory(final int userId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<MemberType>>() {
            @Override
            public void call(Subscriber<? super ResultList<MemberType>> subscriber) {
                try {
                    // Whatever fields the storage endpoint returns are mapped onto MemberType, so
                    // only the fields whose names match are filled.
                    ResultList<MemberType> result = rest.getMemory(userId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Asks the server for the newest version information; it takes no arguments, so every call
     * returns the same data until the server changes.
     */
    @Override
    public Subscription checkUpdate(Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UpdateInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UpdateInfo>> subscriber) {
                try {
                    Result<UpdateInfo> result = rest.checkUpdate();
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Creates an account from a cellphone number, the code obtained through getCaptcha, an
     * identity id and a password, and emits the new UserInfo.
     */
    @Override
    public Subscription register(final String cellphone,
                                 final String captcha,
                                 final String identityId,
                                 final String password,
                                 Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UserInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserInfo>> subscriber) {
                try {
                    // The cellphone is sent as "account" and captcha as "telCode", matching the
                    // field names that updateUserPass also uses.
                    Result<UserInfo> result = rest.register(cellphone, captcha, identityId, password);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Signs in with cellphone and password; a wrong password surfaces as an AppException carrying
     * the server message, not as a thrown HTTP error.
     */
    @Override
    public Subscription login(final String cellphone,
                              final String password,
                              Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UserInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserInfo>> subscriber) {
                try {
                    // Posts both values as form fields, so they travel in the request body rather
                    // than in the URL.
                    Result<UserInfo> result = rest.login(cellphone, password);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches one page of activities; it needs no user id.
     */
    @Override
    public Subscription getActive(final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Active>>() {
            @Override
            public void call(Subscriber<? super ResultList<Active>> subscriber) {
                try {
                    // Although this is a read, the endpoint is a POST, so page and size go in the
                    // form body.
                    ResultList<Active> result = rest.getActive(page, size);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Loads the profile of userId and emits it wrapped in Result.
     */
    @Override
    public Subscription getUserInfo(final String userId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UserInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserInfo>> subscriber) {
                try {
                    Result<UserInfo> result = rest.getUserInfo(userId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Resets the password for tel using the code sent by getCaptcha; the emitted UserInfo is
     * whatever the server returns for the account.
     */
    @Override
    public Subscription updateUserPass(final String tel, final String newPassword, final String telCode, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UserInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserInfo>> subscriber) {
                try {
                    // tel is sent as "account" and telCode keeps its own name, in the same form as
                    // register.
                    Result<UserInfo> result = rest.updateUserPass(tel, newPassword, telCode);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads a local JPEG as the user's picture; avatar is a file path on the device, and type
     * selects which picture slot the server updates.
     */
    @Override
    public Subscription updateAvatar(final String userId, final String avatar, final int type, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<UserInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserInfo>> subscriber) {
                try {
                    // The non-file values go into a map that RestService sends as query
                    // parameters, because this request's body is multipart and carries only the
                    // file.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("userId", userId);
                    // type is sent under the key "num"; for example type 2 yields the query
                    // parameter num=2.
                    params.put("num", type);

                    // Stays null when no path is given, so the request is still sent, with a null
                    // file part.
                    TypedFile imgFile = null;
                    // The MIME type is fixed to image/jpeg whatever the file's real format is, and
                    // the File is only wrapped here, so its existence is not checked before the
                    // upload.
                    if (avatar != null) imgFile = new TypedFile("image/jpeg", new File(avatar));

                    // The map and the file go to RestService.updateAvatar; the file contents are
                    // read while the request is being sent.
                    Result<UserInfo> result = rest.updateAvatar(params, imgFile);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }catch (Exception e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns one page of the services published by userId.
     */
    @Override
    public Subscription getMyServices(final String userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<MyService>>() {
            @Override
            public void call(Subscriber<? super ResultList<MyService>> subscriber) {
                try {
                    // The manager method name is plural, but it calls RestService.getMyService,
                    // which sends userId, page and size as query parameters.
                    ResultList<MyService> result = rest.getMyService(userId, page, size);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes the service with serviceId; the delete is requested with a GET whose id query
     * parameter carries the value.
     */
    @Override
    public Subscription deleteMyService(final int serviceId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.deleteMyService(serviceId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The price is sent as the field "money" and discountPrice as the field "price" (see
     * RestService.addMyService).
     */
    @Override
    public Subscription addMyService(final String userId, final String name, final int price, final int discountPrice, final String content, final String pictureUrl, Subscriber subscriber) {
        // Both prices are ints, so any fractional amount must be encoded by the caller before this
        // call.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // pictureUrl is expected to be a value already produced by uploadServicePic;
                    // it is sent as the form field "picture".
                    Result result = rest.addMyService(userId, name, price, discountPrice, content, pictureUrl);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads one local JPEG for a service; the reply of this call supplies the picture value
     * later given to addMyService.
     */
    @Override
    public Subscription uploadServicePic(final String filePath, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // A null filePath leaves the file part null rather than failing here.
                    TypedFile imgFile = null;
                    if (filePath != null) imgFile = new TypedFile("image/jpeg", new File(filePath));

                    Result result = rest.uploadServicePic(imgFile);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }catch (Exception e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches all basic messages in one list; the call takes no paging arguments.
     */
    @Override
    public Subscription getBasicMsg(Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<BasicMessage>>() {
            @Override
            public void call(Subscriber<? super ResultList<BasicMessage>> subscriber) {
                try {
                    ResultList<BasicMessage> result = rest.getBasicMsg();
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Lists the albums of userId; no paging is applied, so the whole list comes back in one reply.
     */
    @Override
    public Subscription getPersonalAlbum(final String userId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<PersonalAlbum>>() {
            @Override
            public void call(Subscriber<? super ResultList<PersonalAlbum>> subscriber) {
                try {
                    ResultList<PersonalAlbum> result = rest.getPersonalAlbum(userId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes the album with albumId, sent as the query parameter "albumId" of a GET.
     */
    @Override
    public Subscription deletePersonalAlbum(final int albumId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // The success check applies here as in the other methods, so a delete the
                    // server refuses reaches onError.
                    Result result = rest.deletePersonalAlbum(albumId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Creates an album for userId; cover is a value already returned by uploadPersonalAlbumCover,
     * and particulars is free text.
     */
    @Override
    public Subscription addPersonalAlbum(final String userId, final String name, final String cover, final String particulars, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.addPersonalAlbum(userId, name, cover, particulars);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads an album cover image; its flow is identical to uploadServicePic except for the
     * endpoint.
     */
    @Override
    public Subscription uploadPersonalAlbumCover(final String filePath, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // Same handling of a null filePath and the fixed image/jpeg type as the other
                    // uploads.
                    TypedFile imgFile = null;
                    if (filePath != null) imgFile = new TypedFile("image/jpeg", new File(filePath));

                    Result result = rest.uploadPersonalAlbumCover(imgFile);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }catch (Exception e){
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Asks whether userId is a member; the answer comes back inside a raw Result, so the caller
     * reads it from the reply object.
     */
    @Override
    public Subscription userIsMember(final String userId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // A non-member answer is only an error if the server also marks the reply
                    // unsuccessful; otherwise it still arrives through onNext.
                    Result result = rest.userIsMember(userId);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches a single push advertisement rather than a list, wrapped in Result.
     */
    @Override
    public Subscription getNewestAds(Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<PushAds>>() {
            @Override
            public void call(Subscriber<? super Result<PushAds>> subscriber) {
                try {
                    Result<PushAds> result = rest.getNewestAds();
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Submits a withdrawal request for userId; money is a String, so the amount is sent exactly as
     * the caller formats it.
     */
    @Override
    public Subscription applyWithdraw(final int userId, final String account, final String money, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // The account and amount travel as query parameters of a GET.
                    Result result = rest.applyWithdraw(userId, account, money);
                    if (!result.isSuccess()) {
                        throw AppException.custom(result.getMsg());
                    }
                    subscriber.onNext(result);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns one page of withdrawal records for userId.
     */
    @Override
    public Subscription getWithdrawRecord(final String userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Withdraw>>() {
            @Override
            public void call(Subscriber<? super ResultList<Withdraw>> subscriber) {
                try {
                    // Unlike applyWithdraw, which takes an int, this call takes userId as a
                    // String.
                    ResultList<Withdraw> withdrawResultList = rest.getWithdrawRecord(userId, page, size);
                    if (!withdrawResultList.isSuccess()) {
                        throw AppException.custom(withdrawResultList.getMsg());
                    }
                    subscriber.onNext(withdrawResultList);
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Retrofit interface whose methods all return their reply directly instead of a callback or
     * Observable, so each call blocks the calling thread until the server answers; that is why the
     * outer class runs them on the I/O scheduler.
     */
    interface RestService {

        /**
         * Maps the three-step registration form onto the server's field names; see register above.
         */
        @FormUrlEncoded
        @POST("/user/logon")
        Result<UserInfo> register(
                @Field("account") String cellphone,
                @Field("telCode") String captcha,
                @Field("identityId") String identityId,
                @Field("password") String password
        );

        /**
         * Returns Result of UserInfo; as with every method here, the body is converted into the
         * declared return type by the converter configured in Rest.
         */
        @FormUrlEncoded
        @POST("/user/login")
        Result<UserInfo> login(
                @Field("account") String cellphone,
                @Field("password") String password
        );

        /**
         * A paged read done with a form POST rather than a GET.
         */
        @FormUrlEncoded
        @POST("/active/activeAndPhoto")
        ResultList<Active> getActive(
                @Field("page") int page,
                @Field("size") int size
        );

        /**
         * Single-field form POST; userId is a String here although the contact endpoints use int
         * ids.
         */
        @FormUrlEncoded
        @POST("/user/findUserMessage")
        Result<UserInfo> getUserInfo(
                @Field("userId") String userId
        );

        /**
         * Form field names mirror register, so both flows send the phone number as "account".
         */
        @FormUrlEncoded
        @POST("/user/updatePassword")
        Result<UserInfo> updateUserPass(
                @Field("account") String tel,
                @Field("newPassword") String newPassword,
                @Field("telCode") String telCode
        );

        /**
         * Multipart request that mixes query parameters taken from the map with a single part
         * named "file"; every map entry becomes a query parameter next to the multipart body.
         */
        @Multipart
        @POST("/user/uploadUserSetPicture")
        Result<UserInfo> updateAvatar(@QueryMap Map<String, Object> params, @Part("file") TypedFile file);

        /**
         * 分页获取通讯录
         *
         * @param page
         * @param size
         * @param userId
         */
        @FormUrlEncoded
        @POST("/contacts/findAllContactsByUserId")
        ResultList<UserInfo> getContactsList(
                @Field("userId") int userId,
                @Field("page") int page,
                @Field("size") int size
        );

        /**
         * 添加联系人
         *
         * @param userId
         * @param contactsId
         */
        @FormUrlEncoded
        @POST("/contacts/saveContacts")
        Result addContact(
                @Field("userId") int userId,
                @Field("contactsId") int contactsId
        );

        /**
         * 删除联系人
         *
         * @param userId
         * @param contactsId
         */
        @FormUrlEncoded
        @POST("/contacts/deleteContacts")
        Result deleteContact(
                @Field("userId") int userId,
                @Field("contactsId") int contactsId
        );

        /**
         * 搜索通讯录
         *
         * @param account
         * @param page
         * @param size
         */
        @FormUrlEncoded
        @POST("/user/findUserByAccount")
        ResultList<UserInfo> findUser(
                @Field("account") String account,
                @Field("page") int page,
                @Field("size") int size
        );

        /**
         * 用户身份
         */
        @GET("/identity/findIdentity")
        ResultList<UserRole> getUserRole();

        /**
         * 获取验证码
         *
         * @param account 手机号
         */
        @GET("/verificationSMS/saveSMSverification")
        Result getCaptcha(
                @Query("account") String account
        );

        /**
         * 更改用户信息
         *
         * @param id
         * @param nickname
         * @param signature
         * @param residence
         * @param brandName
         * @param brandBrief
         * @param wechat
         */
        @FormUrlEncoded
        @POST("/user/updateUserMessage")
        Result<UserInfo> updateUserInfo(
                @Field("id") String id,
                @Field("nickname") String nickname,
                @Field("signature") String signature,
                @Field("residence") String residence,
                @Field("brandName") String brandName,
                @Field("brandBrief") String brandBrief,
                @Field("wechat") String wechat
        );

        /**
         * @param userId
         * @param type
         * @param payload
         */
        @GET("/wxpay/appPay")
        Result getWxPayParams(
                @Query("userId") int userId,
                @Query("type") Integer type,
                @Query("payload") String payload
        );

        /**
         * Form POST returning a paged list; userId is an int, as with the contact endpoints.
         */
        @FormUrlEncoded
        @POST("/bill/findBillByUserId")
        ResultList<Bill> getPayBill(
                @Field("userId") int userId,
                @Field("page") int page,
                @Field("size") int size
        );

        /**
         * 会员等级表/服务时长
         *
         * @param userId
         */
        @GET("/member/findMemberByUserId")
        ResultList<MemberType> getMemberType(
                @Query("userId") String userId
        );

        /**
         * 获取用户储存空间
         *
         * @param userId
         */
        @GET("/space/findSpaceByUserId")
        ResultList<MemberType> getMemory(
                @Query("userId") int userId
        );

        /**
         * 检查更新
         *
         */
        @GET("/version/getNewVersion")
        Result<UpdateInfo> checkUpdate();

        /**************************************** 服务 **********************************************/
        /**
         * 获取 我的 发布的服务
         *
         * @param userId
         * @param page
         * @param size
         */
        @GET("/serviceDelivery/findServiceDeliveryByUserId")
        ResultList<MyService> getMyService(
                @Query("userId") String userId,
                @Query("page") int page,
                @Query("size") int size
        );

        /**
         * 删除我的服务
         *
         * @param id
         */
        @GET("/serviceDelivery/deleteServiceDelivery")
        Result deleteMyService(
                @Query("id") int id
        );

        /**
         * 添加我的服务
         *
         * @param userId
         * @param name
         * @param price
         * @param discountPrice
         * @param content
         * @param pictureUrl
         */
        @FormUrlEncoded
        @POST("/serviceDelivery/saveServiceDelivery")
        Result addMyService(
                @Field("userId") String userId,
                @Field("name") String name,
                @Field("money") int price,
                @Field("price") int discountPrice,
                @Field("content") String content,
                @Field("picture") String pictureUrl
        );

        /**
         * 上传服务图片
         *
         * @param file
         */
        @Multipart
        @POST("/serviceDelivery/servicePictureUpload")
        Result uploadServicePic(
                @Part("file") TypedFile file
        );

        /**
         * 所有的基础消息
         *
         */
        @GET("/content/findAllContent")
        ResultList<BasicMessage> getBasicMsg();

        /***************************************** 个人中心 ********************************************/

        /**
         * 个人相册
         *
         * @param userId
         */
        @GET("/photoAlbum/findPhotoAlbumByUserId")
        ResultList<PersonalAlbum> getPersonalAlbum(
                @Query("userId") String userId
        );

        /**
         * 删除相册
         *
         * @param albumId
         */
        @GET("/photoAlbum/deletePhotoAlbum")
        Result deletePersonalAlbum(
                @Query("albumId") int albumId
        );

        /**
         * 添加相册
         *
         * @param userId
         * @param name
         * @param cover
         * @param particulars
         */
        @FormUrlEncoded
        @POST("/photoAlbum/savePhotoAlbum")
        Result addPersonalAlbum(
                @Field("userId") String userId,
                @Field("name") String name,
                @Field("cover") String cover,
                @Field("particulars") String particulars
        );

        /**
         * 上传封面
         */
        @Multipart
        @POST("/photoAlbum/coverUpload")
        Result uploadPersonalAlbumCover(
                @Part("file") TypedFile file
        );

        /**
         * 查询用户是否为会员
         *
         * @param userId
         */
        @GET("/user/findWhetherMemberByUserId")
        Result userIsMember(@Query("userId") String userId);

        /**
         * 最新一条广告推送
         */
        @GET("/push/findUnexpiredPush")
        Result<PushAds> getNewestAds();

        /**
         * 申请提现
         *
         * @param userId
         * @param account
         * @param money
         */
        @GET("/withdrawals/saveWithdrawals")
        Result applyWithdraw(
                @Query("userId") int userId,
                @Query("account") String account,
                @Query("money") String money
        );

        /**
         * 获取提现记录
         *
         * @param userId
         * @param page
         * @param size
         */
        @GET("/withdrawals/findWithdrawalsByUserId")
        ResultList<Withdraw> getWithdrawRecord(
                @Query("userId") String userId,
                @Query("page") int page,
                @Query("size") int size
        );

    }
}
