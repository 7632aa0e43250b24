/*
 * Wraps the app's activity-related server calls in RxJava 1 observables. Each public method builds
 * an Observable whose call() makes one blocking request through the shared RestService proxy. When
 * isSuccess() is true the whole Result goes to onNext; otherwise AppException.custom carries the
 * server message to onError. Each chain runs on Schedulers.io(), delivers on the Android main
 * thread and is subscribed to the caller's Subscriber at once, so calling a method starts its
 * request and the returned Subscription is the caller's handle to it. Upload methods first write
 * or wrap a local file and send it as a multipart part.
 */
package com.cloud.photography.app.mamager.active;

import android.graphics.Bitmap;

import com.cloud.photography.app.AppException;
import com.cloud.photography.app.mamager.ActiveManager;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.ActiveAds;
import com.cloud.photography.app.modle.ActiveImg;
import com.cloud.photography.app.modle.ActivePersion;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.AlbumStyle;
import com.cloud.photography.app.modle.Apply;
import com.cloud.photography.app.modle.CloudMarket;
import com.cloud.photography.app.modle.Invition;
import com.cloud.photography.app.modle.Result;
import com.cloud.photography.app.modle.ResultList;
import com.cloud.photography.app.modle.UserRole;
import com.cloud.photography.app.modle.Watermark;
import com.cloud.photography.http.Rest;
import com.cloud.photography.kit.ImgKit;
import com.cloud.photography.kit.StrKit;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has no instance fields. Every method reads only its own arguments and the static rest proxy. The
 * anonymous OnSubscribe classes capture the arguments they use, which is why those parameters are
 * final. The Subscriber arguments are used only in the final subscribe call, so they need no
 * final.
 */
public class ActiveManagerImpl implements ActiveManager {

    /**
     * Created once when the class loads and shared by all instances. The RestService methods
     * return plain result types rather than callbacks or observables, so Retrofit 1 runs each
     * request synchronously on the calling thread. That is why every call is made inside an
     * Observable moved to the IO scheduler instead of on the caller's thread.
     */
    public static final RestService rest = Rest.create(RestService.class);


    @Override
    public Subscription uploadPhotoRx(final int activeId, final String userId, final String classId, final String path, Subscriber subscriber) {
        // Observable.create only records this OnSubscribe. Nothing in call() runs until the
        // subscribe at the end of the chain, and then it runs on an IO worker thread because of
        // subscribeOn.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            // Inside call(), subscriber is the parameter RxJava hands to call, and it shadows the
            // method's own Subscriber argument. Results are sent to this inner one so that
            // observeOn can move them to the main thread before they reach the caller.
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    final Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("activityId", activeId);
                    objectMap.put("type", 1);
                    objectMap.put("userId", userId);
                    objectMap.put("classId", classId);
                    // The File is only wrapped here, not read. Retrofit streams it while writing
                    // the request body, so a missing or unreadable path shows up as an exception
                    // from the rest call and is caught by the Exception catch below.
                    TypedFile typedFile = new TypedFile("image/*", new File(path));

                    Result result = rest.updatePhotoRx2(objectMap, typedFile);
                    // isSuccess() decides the outcome. A false result becomes an exception, so
                    // call() always ends in exactly one signal: onNext with the whole Result, or
                    // onError with an AppException holding result.getMsg().
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        // The AppException catch of the same try block catches this throw straight
                        // away, so it never leaves call(). The same throw-then-catch pattern
                        // recurs in every method of this class.
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription uploadPhotoRx2(final int activeId, final String userId, final String classId, final String path, final String imageName, final Bitmap bitmap, Subscriber subscriber) {
        // Writes bitmap to path/imageName first, then uploads that file.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    // The write must finish before the TypedFile is built, because the upload
                    // reads whatever is at that path. If saving throws, the IOException or
                    // Exception catch passes the error to onError and no request is made.
                    ImgKit.saveImageToSD(path + "/" + imageName, bitmap, 100);
                    final Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("activityId", activeId);
                    objectMap.put("type", 1);
                    objectMap.put("userId", userId);
                    objectMap.put("classId", classId);
                    // Rebuilds the path with the same concatenation as the save step. The two
                    // strings must stay identical, or the upload would read a different file from
                    // the one just written.
                    TypedFile typedFile = new TypedFile("image/jpeg", new File(path + "/" + imageName));

                    Result result = rest.updatePhotoRx2(objectMap, typedFile);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                } catch (IOException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads media for one numbered slot of an activity through
     * /activity/uploadActivitiesSetPicture. activityId and num travel in the query, and the file
     * goes as part file. num is used twice: it is sent to the server, and it picks the MIME type
     * of the part.
     */
    @Override
    public Subscription updateActivePhoto(final int activeId, final int num, final String path, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    final Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("activityId", activeId);
                    objectMap.put("num", num);
                    // Slot 3 is the video.
                    String type = num == 3 ? "video/*" : "image/jpeg";
                    TypedFile typedFile = new TypedFile(type, new File(path));

                    Result result = rest.updateActivePhoto(objectMap, typedFile);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts page and size as form fields to /active/select and hands the whole ResultList<Active>
     * to onNext. Only AppException is caught here, as in every later method except uploadRawFile.
     * Any other exception thrown by the rest call leaves call() and is left to RxJava's own
     * handling.
     */
    @Override
    public Subscription getCommonActives(final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Active>>() {
            @Override
            public void call(Subscriber<? super ResultList<Active>> subscriber) {
                try {
                    ResultList<Active> result = rest.getCommonActives(page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs /activity/findActivitiesCompletedByUserId with userId, page and size as query values.
     * userId is a String here and is sent as its text unchanged.
     */
    @Override
    public Subscription getJoinActives(final String userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Active>>() {
            @Override
            public void call(Subscriber<? super ResultList<Active>> subscriber) {
                try {
                    ResultList<Active> result = rest.getJoinActives(userId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * GETs /activity/findCurrentActivityByUserId with the same three query values as
     * getJoinActives. The two methods differ only in the endpoint they call.
     */
    @Override
    public Subscription getCreateActives(final String userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Active>>() {
            @Override
            public void call(Subscriber<? super ResultList<Active>> subscriber) {
                try {
                    ResultList<Active> result = rest.getCreateActives(userId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts the id as form field activityId to /activity/deleteActivity. The plain Result is
     * delivered as is, since there is no typed body to read.
     */
    @Override
    public Subscription cancelActive(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.cancelActive(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    @Override
    public Subscription sendInvition(final int activityId, final String userId, final String identityId, final int type, Subscriber subscriber) {
        // Same endpoint as applyActive.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.sendInvition(activityId, userId, identityId, type);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Posts the message id as the single form field id to /message/isAgree and reports the
     * server's answer through the usual onNext or onError.
     */
    @Override
    public Subscription agreeInvition(final int id, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.agreeInvition(id);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Counterpart of agreeInvition: it posts the same single id field, but to /message/notAgree,
     * so the two methods differ only in the endpoint.
     */
    @Override
    public Subscription refuseInvition(final int id, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.refuseInvition(id);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs one page of /organizersCheck/findAllInviteMessageByUserId through the interface method
     * named getInvitionlist. Here userId is an int, while the activity list methods above take it
     * as a String; both reach the server as the same query text.
     */
    @Override
    public Subscription getInvitionList(final int userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Invition>>() {
            @Override
            public void call(Subscriber<? super ResultList<Invition>> subscriber) {
                try {
                    ResultList<Invition> result = rest.getInvitionlist(userId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts id to /organizersCheck/deleteOrganizersCheck, which is under the same organizersCheck
     * path as the endpoint that sendInvition and applyActive post to.
     */
    @Override
    public Subscription cancleInvition(final int id, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.cancleInvition(id);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    /**
     * Pages through the pictures of one activity by posting activityId, page and size as form
     * fields to /picture/findAllPictureByActivityId.
     */
    @Override
    public Subscription getActiveImages(final int activeId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<ActiveImg>>() {
            @Override
            public void call(Subscriber<? super ResultList<ActiveImg>> subscriber) {
                try {
                    ResultList<ActiveImg> result = rest.getActiveImages(activeId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uses the same paging as getActiveImages, narrowed by the extra userId field, and posts to
     * /picture/findAllPictureByUserIdAndActivityId. Both ids are ints.
     */
    @Override
    public Subscription getActiveImagesByPerson(final int activeId, final int userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<ActiveImg>>() {
            @Override
            public void call(Subscriber<? super ResultList<ActiveImg>> subscriber) {
                try {
                    ResultList<ActiveImg> result = rest.getActiveImagesByPerson(activeId, userId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Pages through pictures by classId. This is the same classId form field that deleteAlbumKind
     * and modifyAlbumKind send.
     */
    @Override
    public Subscription getActiveImagesByClass(final int classId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<ActiveImg>>() {
            @Override
            public void call(Subscriber<? super ResultList<ActiveImg>> subscriber) {
                try {
                    ResultList<ActiveImg> result = rest.getActiveImagesByClass(classId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * userId goes out as a String form field next to activityId, page and size, posted to
     * /organizers/findOrganizersByActivityId.
     */
    @Override
    public Subscription getActivePersions(final String userId, final int activeId, final int page, final int size, Subscriber subscriber) {
        // Lists the organizers of an activity.
        return Observable.create(new Observable.OnSubscribe<ResultList<ActivePersion>>() {
            @Override
            public void call(Subscriber<? super ResultList<ActivePersion>> subscriber) {
                try {
                    ResultList<ActivePersion> result = rest.getActivePersions(userId, activeId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes through a GET, so organizersId travels in the URL query of
     * /organizers/deleteOrganizers rather than in a form body.
     */
    @Override
    public Subscription deleteActivePersion(final int organizersId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.deleteActivePersion(organizersId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts only userId to /active/selectByPhotography. Unlike the other list calls it sends no
     * page or size, so the length of the ResultList is entirely up to the server.
     */
    @Override
    public Subscription getCameraActives(final int userId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Active>>() {
            @Override
            public void call(Subscriber<? super ResultList<Active>> subscriber) {
                try {
                    ResultList<Active> result = rest.getCameraActives(userId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription createActive(final int userId, final String name, final String typeId, final String startTime, final String endTime, final String site, final String address, final String bridegroomAddress, final String brideAddress, final String bridegroomTel, final String brideTel, final int cameraman, final int photographer, final int retoucher, final int filmCutter, final int cameramanMoney, final int photographerMoney, final int retoucherMoney, final int filmCutterMoney, final String activityBrief, final String activityRequire, final String label, Subscriber subscriber) {
        // Creates an activity by sending every argument as a form field of the same name.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // The arguments are positional and must match the interface parameters one by
                    // one. Swapping two adjacent Strings such as site and address would still
                    // compile, but would send each value under the other's field name.
                    Result result = rest.createActive(userId, name, typeId, startTime, endTime, site, address, bridegroomAddress, brideAddress, bridegroomTel, brideTel, cameraman, photographer, retoucher, filmCutter, cameramanMoney, photographerMoney, retoucherMoney, filmCutterMoney, activityBrief, activityRequire, label);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Unlike createActive, the result here is typed Result<Active>, so the subscriber receives it
     * with that type.
     */
    @Override
    public Subscription updateActive(final int id, final String name, final String typeId, final String startTime, final String endTime, final String site, final String address, final String bridegroomAddress, final String brideAddress, final String bridegroomTel, final String brideTel, final int cameraman, final int photographer, final int retoucher, final int filmCutter, final int cameramanMoney, final int photographerMoney, final int retoucherMoney, final int filmCutterMoney, final String activityBrief, final String activityRequire, final String label, Subscriber subscriber) {
        // Full edit of an activity. It sends the same fields as createActive, keyed by id instead
        // of userId, plus a fixed "num" of 1.
        return Observable.create(new Observable.OnSubscribe<Result<Active>>() {
            @Override
            public void call(Subscriber<? super Result<Active>> subscriber) {
                try {
                    // The trailing 1 fills the num form field. The other updateActive overloads
                    // post to the same /activity/updateActivity path without any num field.
                    Result<Active> result = rest.updateActive(id, name, typeId, startTime, endTime, site, address, bridegroomAddress, brideAddress, bridegroomTel, brideTel, cameraman, photographer, retoucher, filmCutter, cameramanMoney, photographerMoney, retoucherMoney, filmCutterMoney, activityBrief, activityRequire, label, 1);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription updateActive(final int id, final int value, final int modifyType, Subscriber subscriber) {
        // Changes one switch of an activity. modifyType picks the field name and value is its
        // value.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    // @PartMap turns each map entry into its own multipart part. The request
                    // therefore carries only id and the one setting chosen below, and leaves every
                    // other field of the activity out.
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", id);

                    // modifyType selects which single setting is sent
                    switch (modifyType) {
                        // For example, modifyType 2 with value 1 sends id and personalInfo=1. A
                        // modifyType outside 0 to 3 matches no case, and the request still goes
                        // out carrying only id.
                        case 0:
                            params.put("generalize", value);
                            break;
                        case 1:
                            params.put("faceRecognition", value);
                            break;
                        case 2:
                            params.put("personalInfo", value);
                            break;
                        case 3:
                            params.put("retoucherMode", value);
                            break;
                    }
                    Result result = rest.updateActive(params);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription updateActive(final int id, final String password, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.updateActive(id, password);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The annotation strings, not the Java parameter names, decide the form keys. title goes out
     * as tatle and subtitle as subhead, so renaming these parameters changes nothing on the wire.
     */
    @Override
    public Subscription updateActive(final int id, final String title, final String subtitle, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.updateActive(id, title, subtitle);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uses a GET, so all three ints ride in the query string. For example, activityId 5,
     * spreadChannel 2 and spread 1 request /activity/generalizeFunction?activityId=5&num=2&type=1.
     */
    @Override
    public Subscription planActive(final int activityId, final int spreadChannel, final int spread, Subscriber subscriber) {
        // spreadChannel goes out as query "num" and spread as query "type".
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.planActive(activityId, spreadChannel, spread);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Pages through /activity/findActivityByCityAndType. page and size are ints, so they are
     * always present in the query even when both filters are dropped.
     */
    @Override
    public Subscription getNewActives(final String city, final String typeId, final int page, final int size, Subscriber subscriber) {
        // A null city or typeId is left out of the query by Retrofit.
        return Observable.create(new Observable.OnSubscribe<ResultList<Active>>() {
            @Override
            public void call(Subscriber<? super ResultList<Active>> subscriber) {
                try {
                    ResultList<Active> result = rest.getNewActives(city, typeId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts activeId under the field name activityId, together with userId, identityId and type,
     * to /organizersCheck/saveOrganizersCheck. All four are ints, and none is checked before
     * sending.
     */
    @Override
    public Subscription applyActive(final int activeId, final int userId, final int identityId, final int type, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.applyActive(activeId, userId, identityId, type);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs /organizersRestrict/findRemainderByActivityId for one activity. There is no paging, so
     * a single call returns the whole list the server sends.
     */
    @Override
    public Subscription getApplyIdentity(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Apply>>() {
            @Override
            public void call(Subscriber<? super ResultList<Apply>> subscriber) {
                try {
                    ResultList<Apply> result = rest.getApplyIdentity(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts id, activityId, userId and status to /organizersCheck/updateOrganizersCheck. id
     * selects the record and status carries the new value.
     */
    @Override
    public Subscription checkApply(final int id, final int activityId, final int userId, final int status, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.checkApply(id, activityId, userId, status);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads one activity through a GET on /activity/findActivityById, with activeId sent as query
     * activityId. The subscriber receives Result<Active>.
     */
    @Override
    public Subscription getActiveInfo(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<Active>>() {
            @Override
            public void call(Subscriber<? super Result<Active>> subscriber) {
                try {
                    Result<Active> result = rest.getActiveInfo(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same shape as getActiveInfo, but served by /activity/findActivityRegistrationById, so the
     * returned Active comes from that endpoint instead.
     */
    @Override
    public Subscription getActiveInfoSignUp(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<Active>>() {
            @Override
            public void call(Subscriber<? super Result<Active>> subscriber) {
                try {
                    Result<Active> result = rest.getActiveInfoSignUp(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts the form field named activeId, not activityId, to /active/endOfApply. The interface
     * returns Result<Active>, but this Observable is declared over raw Result, so subscribers see
     * a plain Result.
     */
    @Override
    public Subscription endOfApply(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result<Active> result = rest.endOfApply(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Pages through organizer check records for one activity, with activityId, page and size as
     * form fields on /organizersCheck/findOrganizersCheckByActivityId.
     */
    @Override
    public Subscription getApply(final int activeId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Apply>>() {
            @Override
            public void call(Subscriber<? super ResultList<Apply>> subscriber) {
                try {
                    ResultList<Apply> result = rest.getApply(activeId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs one page of /organizersCheck/findAllMyRegistration keyed by userId. getApply, by
     * contrast, lists the records of one activity.
     */
    @Override
    public Subscription getMyApply(final int userId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<Apply>>() {
            @Override
            public void call(Subscriber<? super ResultList<Apply>> subscriber) {
                try {
                    ResultList<Apply> result = rest.getMyApply(userId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts activeId to /active/getStatus and forwards the untyped Result. Whatever status the
     * server reports stays inside that Result for the caller to read.
     */
    @Override
    public Subscription getActiveStatus(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.getActiveStatus(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * All four values are Strings, activeId included, and are posted as form fields to
     * /message/writeEvaluate. Any null among them is dropped from the form.
     */
    @Override
    public Subscription evaluate(final String eUserId, final String beUserId, final String activeId, final String evaluate, Subscriber subscriber) {
        // eUserId is the evaluator and beUserId the one evaluated.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.evaluate(eUserId, beUserId, activeId, evaluate);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts city, typeId, labelId, num, page and size to
     * /activity/findAllGeneralizeActivityByCityAndType. Null filter strings are left out of the
     * form, so a caller can skip a filter by passing null.
     */
    @Override
    public Subscription getCloudMarket(final String city, final String typeId, final String labelId, final int sort, final int page, final int size, Subscriber subscriber) {
        // sort is sent as form field "num".
        return Observable.create(new Observable.OnSubscribe<ResultList<CloudMarket>>() {
            @Override
            public void call(Subscriber<? super ResultList<CloudMarket>> subscriber) {
                try {
                    ResultList<CloudMarket> result = rest.getCloudMarket(city, typeId, labelId, sort, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs /style/findAllStyle with no parameters and delivers the whole ResultList<AlbumStyle>.
     */
    @Override
    public Subscription getAlbumStyle(Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<AlbumStyle>>() {
            @Override
            public void call(Subscriber<? super ResultList<AlbumStyle>> subscriber) {
                try {
                    ResultList<AlbumStyle> result = rest.getAlbumStyle();
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts only id and styleId to /activity/updateActivity, the same path the updateActive
     * overloads use, so no other field of the activity is sent.
     */
    @Override
    public Subscription updateActiveStyle(final int activeId, final int styleId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.updateActiveStyle(activeId, styleId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs one page of /advertising/findAdvertisingByActivityId, with activeId sent as query
     * activityId.
     */
    @Override
    public Subscription getActiveAds(final int activeId, final int page, final int size, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<ActiveAds>>() {
            @Override
            public void call(Subscriber<? super ResultList<ActiveAds>> subscriber) {
                try {
                    ResultList<ActiveAds> result = rest.getActiveAds(activeId, page, size);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts activityId, name, identity and phone to /advertising/saveAdvertising. Null Strings are
     * left out of the form.
     */
    @Override
    public Subscription addActiveAds(final int activeId, final String name, final String identity, final String phone, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.addActiveAds(activeId, name, identity, phone);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Deletes through a GET, so adsId travels as query advertisingId on
     * /advertising/deleteAdvertisingById.
     */
    @Override
    public Subscription deleteActiveAds(final int adsId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Result result = rest.deleteActiveAds(adsId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs /label/findAllLabel. The body is decoded as ResultList<UserRole>, so each label reaches
     * the subscriber as a UserRole object.
     */
    @Override
    public Subscription getActiveLabel(Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<UserRole>>() {
            @Override
            public void call(Subscriber<? super ResultList<UserRole>> subscriber) {
                try {
                    ResultList<UserRole> result = rest.getActiveLabel();
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription uploadRawFile(final int activeId, final String userId, final ByteBuffer buffer, final String savePath, final String fileName, Subscriber subscriber) {
        // Writes the in-memory buffer to savePath/fileName, then uploads that file.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    // 将存在内存中的byte []转存到本地文件
                    ImgKit.saveByteBuffer2File(buffer, savePath + "/" + fileName);
                    // The map is built only after the save returns. If saving throws, the
                    // Exception catch reports it and nothing is uploaded.
                    final Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("activityId", activeId);
                    objectMap.put("userId", userId);
                    // Must use the same savePath + "/" + fileName string as the save step. For
                    // example, savePath "/data/raw" and fileName "a.raw" give "/data/raw/a.raw"
                    // for both the write and the upload.
                    TypedFile typedFile = new TypedFile("image/*", new File(savePath + "/" + fileName));

                    Result result = rest.uploadRawFile(objectMap, typedFile);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs /classification/findClassificationByActivityId for one activity with no paging, so the
     * whole list comes back at once.
     */
    @Override
    public Subscription getAlbumKind(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<ResultList<AlbumKind>>() {
            @Override
            public void call(Subscriber<? super ResultList<AlbumKind>> subscriber) {
                try {
                    ResultList<AlbumKind> result = rest.getAlbumKind(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts activityId and the name under form field className to
     * /classification/saveClassification.
     */
    @Override
    public Subscription addAlbumKind(final int activeId, final String name, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    Result result = rest.addAlbumKind(activeId, name);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts classId to /classification/deleteClassification and reports the server's answer the
     * usual way.
     */
    @Override
    public Subscription deleteAlbumKind(final int classId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    Result result = rest.deleteAlbumKind(classId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Sends classId under the form field id, not classId, together with the new className, to
     * /classification/updateClassification.
     */
    @Override
    public Subscription modifyAlbumKindName(final int classId, final String name, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    Result result = rest.modifyAlbumKindName(classId, name);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public Subscription modifyAlbumKind(final int[] pictureIds, final int classId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    Result result = rest.modifyAlbumKind(pictureIds, classId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * GETs /watermark/findWatermarkByActivityId and delivers a Result<Watermark> for the activity.
     */
    @Override
    public Subscription getWatermark(final int activeId, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result<Watermark>>() {
            @Override
            public void call(Subscriber<? super Result<Watermark>> subscriber) {
                try {
                    Result<Watermark> result = rest.getWatermark(activeId);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The caller builds and owns params. Each entry becomes its own multipart part, and an image
     * file may be added alongside them. The request goes to /watermark/saveAndUpdateWatermark
     * whether or not a file is included.
     */
    @Override
    public Subscription saveOrUpdateWatermark(final Map<String, Object> params, final String filePath, Subscriber subscriber) {
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    // typedFile stays null when StrKit.isBlank reports filePath blank. Retrofit 1
                    // skips a null @Part, so the request then carries only the params parts.
                    TypedFile typedFile = null;
                    if (!StrKit.isBlank(filePath)) {
                        typedFile = new TypedFile("image/*", new File(filePath));
                    }
                    Result result = rest.saveOrUpdateWatermark(params, typedFile);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * activeId is posted under field id. userIds is passed through as one preformatted string, so
     * any separator inside it is decided by the caller.
     */
    @Override
    public Subscription setVideoFunction(final int activeId, final int videoFunction, final String videoUrl, final String userIds, Subscriber subscriber) {
        // Sends the video switch, the live URL as "videoLiveUrl", and userIds as one string.
        return Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                //上传值设置
                try {
                    Result result = rest.setVideoFunction(activeId, videoFunction, videoUrl, userIds);
                    if (result.isSuccess()) {
                        subscriber.onNext(result);
                    } else {
                        throw AppException.custom(result.getMsg());
                    }
                } catch (AppException e) {
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


    interface RestService {

        @Multipart
        @POST("/photo/get")
        Result updatePhotoRx(@Body MultipartTypedOutput multipartTypedOutput) throws AppException;

        /**
         * Used by both uploadPhotoRx and uploadPhotoRx2. The map's values go into the query
         * string, and only the file is in the multipart body.
         */
        @Multipart
        @POST("/picture/uploadPicture")
        Result updatePhotoRx2(@QueryMap Map<String, Object> params, @Part("file") TypedFile file);

        /**
         * Same layout as updatePhotoRx2, but for activity slot media. The caller's TypedFile sets
         * the part's content type.
         */
        @Multipart
        @POST("/activity/uploadActivitiesSetPicture")
        Result updateActivePhoto(@QueryMap Map<String, Object> params, @Part("file") TypedFile file);

        /**
         * Form POST whose path starts with /active rather than the /activity prefix used by most
         * endpoints here.
         */
        @FormUrlEncoded
        @POST("/active/select")
        ResultList<Active> getCommonActives(@Field("page") int page, @Field("size") int size);

        /**
         * Paired with getCreateActives. The Java name and the endpoint name differ, so callers
         * should rely on the endpoint for what comes back.
         */
        @GET("/activity/findCurrentActivityByUserId")
        ResultList<Active> getCreateActives(@Query("userId") String userId, @Query("page") int page, @Query("size") int size);

        /**
         * Paired with getJoinActives, which reads the completed-activities endpoint.
         */
        @GET("/activity/findActivitiesCompletedByUserId")
        ResultList<Active> getJoinActives(@Query("userId") String userId, @Query("page") int page, @Query("size") int size);

        @FormUrlEncoded
        @POST("/activity/deleteActivity")
        Result cancelActive(@Field("activityId") int activityId);

        /**
         * Posts to the same path as applyActive, with String rather than int userId and
         * identityId. The form text is the same either way.
         */
        @FormUrlEncoded
        @POST("/organizersCheck/saveOrganizersCheck")
        Result sendInvition(@Field("activityId") int activityId, @Field("userId") String userId, @Field("identityId") String identityId, @Field("type") int type);

        @FormUrlEncoded
        @POST("/message/isAgree")
        Result agreeInvition(@Field("id") int id);

        @FormUrlEncoded
        @POST("/message/notAgree")
        Result refuseInvition(@Field("id") int id);

        @GET("/organizersCheck/findAllInviteMessageByUserId")
        ResultList<Invition> getInvitionlist(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

        @FormUrlEncoded
        @POST("/organizersCheck/deleteOrganizersCheck")
        Result cancleInvition(@Field("id") int id);

        @FormUrlEncoded
        @POST("/picture/findAllPictureByActivityId")
        ResultList<ActiveImg> getActiveImages(@Field("activityId") int activeId, @Field("page") int page, @Field("size") int size);


        @FormUrlEncoded
        @POST("/picture/findAllPictureByUserIdAndActivityId")
        ResultList<ActiveImg> getActiveImagesByPerson(@Field("activityId") int activeId, @Field("userId") int userId, @Field("page") int page, @Field("size") int size);

        @FormUrlEncoded
        @POST("/picture/findAllPictureByClassId")
        ResultList<ActiveImg> getActiveImagesByClass(@Field("classId") int classId, @Field("page") int page, @Field("size") int size);

        @FormUrlEncoded
        @POST("/organizers/findOrganizersByActivityId")
        ResultList<ActivePersion> getActivePersions(@Field("userId") String userId, @Field("activityId") int activeId, @Field("page") int page, @Field("size") int size);

        /**
         * A GET that deletes. Its only parameter is in the query string.
         */
        @GET("/organizers/deleteOrganizers")
        Result deleteActivePersion(@Query("organizersId") int organizersId);

        @FormUrlEncoded
        @POST("/active/selectByPhotography")
        ResultList<Active> getCameraActives(@Field("userId") int userId);

        @FormUrlEncoded
        @POST("/activity/createActivity")
        Result createActive(@Field("userId") int userId,
                            @Field("name") String name,
                            @Field("typeId") String typeId,
                            @Field("startTime") String startTime,
                            @Field("endTime") String endTime,
                            @Field("site") String site,
                            @Field("address") String address,
                            @Field("bridegroomAddress") String bridegroomAddress,
                            @Field("brideAddress") String brideAddress,
                            @Field("bridegroomTel") String bridegroomTel,
                            @Field("brideTel") String brideTel,
                            @Field("cameraman") int cameraman,
                            @Field("photographer") int photographer,
                            @Field("retoucher") int retoucher,
                            @Field("filmCutter") int filmCutter,
                            @Field("cameramanMoney") int cameramanMoney,
                            @Field("photographerMoney") int photographerMoney,
                            @Field("retoucherMoney") int retoucherMoney,
                            @Field("filmCutterMoney") int filmCutterMoney,
                            @Field("activityBrief") String activityBrief,
                            @Field("activityRequire") String activityRequire,
                            @Field("label") String label);

        /**
         * Same fields as createActive with id in place of userId, plus num, which the full-edit
         * caller always sets to 1.
         */
        @FormUrlEncoded
        @POST("/activity/updateActivity")
        Result<Active> updateActive(@Field("id") int id,
                                    @Field("name") String name,
                                    @Field("typeId") String typeId,
                                    @Field("startTime") String startTime,
                                    @Field("endTime") String endTime,
                                    @Field("site") String site,
                                    @Field("address") String address,
                                    @Field("bridegroomAddress") String bridegroomAddress,
                                    @Field("brideAddress") String brideAddress,
                                    @Field("bridegroomTel") String bridegroomTel,
                                    @Field("brideTel") String brideTel,
                                    @Field("cameraman") int cameraman,
                                    @Field("photographer") int photographer,
                                    @Field("retoucher") int retoucher,
                                    @Field("filmCutter") int filmCutter,
                                    @Field("cameramanMoney") int cameramanMoney,
                                    @Field("photographerMoney") int photographerMoney,
                                    @Field("retoucherMoney") int retoucherMoney,
                                    @Field("filmCutterMoney") int filmCutterMoney,
                                    @Field("activityBrief") String activityBrief,
                                    @Field("activityRequire") String activityRequire,
                                    @Field("label") String label,
                                    @Field("num") int num);

        /**
         * Multipart form of the updateActivity call. Only the map's entries are sent, which lets
         * the single-setting overload change one switch at a time.
         */
        @Multipart
        @POST("/activity/updateActivity")
        Result updateActive(@PartMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("/activity/updateActivity")
        Result updateActive(@Field("id") int id,
                            @Field("password") String password);

        /**
         * The form keys here are tatle and subhead, and these strings are what the server
         * receives.
         */
        @FormUrlEncoded
        @POST("/activity/updateActivity")
        Result updateActive(@Field("id") int id,
                            @Field("tatle") String title,
                            @Field("subhead") String subtitle);

        /**
         * spreadChannel and spread are renamed on the wire to num and type.
         */
        @GET("/activity/generalizeFunction")
        Result planActive(@Query("activityId") int activityId, @Query("num") int spreadChannel, @Query("type") int spread);

        @GET("/activity/findActivityByCityAndType")
        ResultList<Active> getNewActives(@Query("city") String city, @Query("typeId") String typeId, @Query("page") int page, @Query("size") int size);

        @GET("/organizersRestrict/findRemainderByActivityId")
        ResultList<Apply> getApplyIdentity(@Query("activityId") int activityId);

        /**
         * Same path and field names as sendInvition, with all values typed int.
         */
        @FormUrlEncoded
        @POST("/organizersCheck/saveOrganizersCheck")
        Result applyActive(@Field("activityId") int activityId, @Field("userId") int userId, @Field("identityId") int identityId, @Field("type") int type);

        @FormUrlEncoded
        @POST("/organizersCheck/updateOrganizersCheck")
        Result checkApply(@Field("id") int id, @Field("activityId") int activityId, @Field("userId") int userId, @Field("status") int status);

        @GET("/activity/findActivityById")
        Result<Active> getActiveInfo(@Query("activityId") int activityId);

        @GET("/activity/findActivityRegistrationById")
        Result<Active> getActiveInfoSignUp(@Query("activityId") int activityId);

        /**
         * Uses the form key activeId, where most endpoints in this interface use activityId.
         */
        @FormUrlEncoded
        @POST("/active/endOfApply")
        Result<Active> endOfApply(@Field("activeId") int activeId);

        @FormUrlEncoded
        @POST("/organizersCheck/findOrganizersCheckByActivityId")
        ResultList<Apply> getApply(@Field("activityId") int activityId, @Field("page") int page, @Field("size") int size);

        @GET("/organizersCheck/findAllMyRegistration")
        ResultList<Apply> getMyApply(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

        @FormUrlEncoded
        @POST("/active/getStatus")
        Result getActiveStatus(@Field("activeId") int activeId);

        @FormUrlEncoded
        @POST("/message/writeEvaluate")
        Result evaluate(@Field("eUserId") String eUserId, @Field("beUserId") String beUserId, @Field("activeId") String activeId, @Field("evaluate") String evaluate);

        /**
         * sort is sent under the key num.
         */
        @FormUrlEncoded
        @POST("/activity/findAllGeneralizeActivityByCityAndType")
        ResultList<CloudMarket> getCloudMarket(@Field("city") String city, @Field("typeId") String typeId, @Field("labelId") String labelId, @Field("num") int sort, @Field("page") int page, @Field("size") int size);

        @GET("/style/findAllStyle")
        ResultList<AlbumStyle> getAlbumStyle();

        /**
         * Another call to /activity/updateActivity, carrying only id and styleId.
         */
        @FormUrlEncoded
        @POST("/activity/updateActivity")
        Result updateActiveStyle(@Field("id") int activeId, @Field("styleId") int styleId);

        @GET("/advertising/findAdvertisingByActivityId")
        ResultList<ActiveAds> getActiveAds(@Query("activityId") int activeId, @Query("page") int page, @Query("size") int size);

        @FormUrlEncoded
        @POST("/advertising/saveAdvertising")
        Result addActiveAds(@Field("activityId") int activeId, @Field("name") String name, @Field("identity") String identity, @Field("phone") String phone);

        @GET("/advertising/deleteAdvertisingById")
        Result deleteActiveAds(@Query("advertisingId") int adsId);

        /**
         * The label list is decoded into UserRole objects.
         */
        @GET("/label/findAllLabel")
        ResultList<UserRole> getActiveLabel();

        /**
         * Same multipart layout as updatePhotoRx2, with query values from the map and the file in
         * part file.
         */
        @Multipart
        @POST("/rawPicture/uploadRawPicture")
        Result uploadRawFile(@QueryMap Map<String, Object> params, @Part("file") TypedFile file);

        @GET("/classification/findClassificationByActivityId")
        ResultList<AlbumKind> getAlbumKind(@Query("activityId") int activeId);

        @FormUrlEncoded
        @POST("/classification/saveClassification")
        Result addAlbumKind(@Field("activityId") int activeId, @Field("className") String kindName);

        @FormUrlEncoded
        @POST("/classification/deleteClassification")
        Result deleteAlbumKind(@Field("classId") int classId);

        @FormUrlEncoded
        @POST("/classification/updateClassification")
        Result modifyAlbumKindName(@Field("id") int classId, @Field("className") String className);

        /**
         * The int array becomes one pictureIds pair per element in the form body.
         */
        @FormUrlEncoded
        @POST("/picture/updateClassId")
        Result modifyAlbumKind(@Field("pictureIds") int[] pictureIds, @Field("classId") int classId);

        @GET("/watermark/findWatermarkByActivityId")
        Result<Watermark> getWatermark(@Query("activityId") int activeId);

        @Multipart
        @POST("/watermark/saveAndUpdateWatermark")
        Result saveOrUpdateWatermark(@PartMap Map<String, Object> params, @Part("file") TypedFile file);

        /**
         * The Java videoUrl is sent as videoLiveUrl and the activity id as id.
         */
        @FormUrlEncoded
        @POST("/activity/videoFunction")
        Result setVideoFunction(@Field("id") int id, @Field("videoFunction") int videoFunction, @Field("videoLiveUrl") String videoUrl, @Field("userIds") String userIds);
    }
}
