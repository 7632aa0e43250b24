package com.cloud.photography.app.mamager;

import android.graphics.Bitmap;

import com.cloud.photography.app.modle.Result;

import java.nio.ByteBuffer;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * Each call starts one asynchronous request and delivers its Result to the given subscriber;
 * unsubscribing the returned Subscription stops delivery to that subscriber, so callers should
 * keep it and release it when their screen goes away.
 */
public interface ActiveManager {

    //云市场
    Subscription getCloudMarket(String city, String label, String name, int userId, int typeId, int styleId, Subscriber subscriber);

    Subscription getActiveInfo(int activityId, Subscriber subscriber);

    Subscription getActivePersions(String cameraman, int imgType, int photographer, int retoucher, Subscriber subscriber);

    Subscription updateActiveStyle(int activityId, int styleId, Subscriber subscriber);

    /**
     * The map carries the watermark fields and file is a local path for the image to send with
     * them.
     */
    Subscription saveOrUpdateWatermark(Map<String,Object> map,String file,Subscriber subscriber);

    Subscription getWatermark(int activityId, Subscriber subscriber);

    Subscription setVideoFunction(int activityId, int option, String video, String url, Subscriber subscriber);

    Subscription getActiveInfoSignUp(int activityId,Subscriber subscriber);

    Subscription getApply(int userId, int activityId,int typeId,Subscriber subscriber);

    Subscription getActiveStatus(int activityId,Subscriber subscriber);

    Subscription checkApply(int typeId,int activityId,int userId, int role,Subscriber subscriber);

    Subscription applyActive(int typeId,int activityId,int userId, int role,Subscriber subscriber);

    Subscription endOfApply(int activityId,Subscriber subscriber);

    Subscription getAlbumStyle(Subscriber subscriber);

    Subscription getActiveLabel(Subscriber subscriber);

    Subscription getAlbumKind(int activityId,Subscriber subscriber);

    Subscription addAlbumKind(int activityId,String name,Subscriber subscriber);

    Subscription deleteAlbumKind(int albumKindId,Subscriber subscriber);

    Subscription modifyAlbumKindName(int albumKindId,String name,Subscriber subscriber);

    /**
     * Reassigns every picture in pictureIds to one album class; an empty array gives the request
     * nothing to move.
     */
    Subscription modifyAlbumKind(int[] pictureIds,int classStyleId,Subscriber subscriber);

    /**
     * Argument order matters: many adjacent parameters share a type, so swapping two of the four
     * role ints or the four money ints still compiles but sends wrong values.
     */
    Subscription createActive(int styleId, String Label, String name, String title, String address, String site, String brideTel,
                       String bridegroomTel, String brideAddress, String bridegroomAddress, String subhead,
                       int cameraman, int filmCutter, int retoucher, int photographer,
                              int cameramanMoney,int photographerMoney,int retoucherMoney,int filmCutterMoney,
                       String activityBrief, String activityRequire, String startTime, Subscriber subscriber);

    /**
     * Paged calls take a page number and a page size; keep the same page convention across calls
     * so pages neither skip nor repeat.
     */
    Subscription getMyApply(int activityId,int page,int pageSize,Subscriber subscriber);

    Subscription getApplyIdentity(int activityId,Subscriber subscriber);

    Subscription addActiveAds(int activityId, String advertising, String bootPage, String advertisingStatus,
                              Subscriber subscriber);

    Subscription updateActivePhoto(int activityId, int option, String filePath,Subscriber subscriber);

    Subscription getActiveAds(int activityId, int page,int pageSize, Subscriber subscriber);

    Subscription deleteActiveAds(int adId,Subscriber subscriber);

    Subscription getActiveImages(int activityId, int page, int pageSize, Subscriber subscriber);

    Subscription deleteActivePersion(int id,Subscriber subscriber);

    Subscription uploadPhotoRx(int activityId, String pictureURL, String thumbnailURL, String group,Subscriber subscriber);

    /**
     * Unlike uploadPhotoRx this takes a Bitmap and a String id with a status flag, so callers must
     * pass the decoded image itself rather than only URLs.
     */
    Subscription uploadPhotoRx2(int status, String id, String pictureURL, String thumbnailURL, String name,
                                Bitmap bitmap,Subscriber subscriber);

    Subscription updateActive(int activityId, String activityBrief,Subscriber subscriber);

    Subscription getNewActives(String name,String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getCreateActives(String name,int page,int pageSize,Subscriber subscriber);

    Subscription getJoinActives(String name,int page,int pageSize,Subscriber subscriber);

    Subscription getCommonActives(int page,int pageSize,Subscriber subscriber);

    Subscription getCameraActives(int userId,Subscriber subscriber);

    /**
     * One of several updateActive overloads; Java picks the overload by argument types, so check
     * which one is being called before adding or removing parameters.
     */
    Subscription updateActive(int activityId,
                       String address, String site, String activityName,
                       String tatle, String subhead,
                       String label, String brideTel, String bridegroomTel,
                       String brideAddress, String bridegroomAddress,
                       int cameraman, int filmCutter, int retoucher, int photographer,
                       int cameramanMoney, int photographerMoney, int retoucherMoney, int filmCutterMoney,
                       String activityBrief, String activityRequire, String startTime,
                       Subscriber subscriber);

    Subscription getActiveImagesByPerson(int activeId,int userId,int page,int pageSize, Subscriber subscriber);

    /**
     * Takes a page number but no page size, unlike the other paged image queries.
     */
    Subscription getActiveImagesByClass(int activeId,int classId,int page, Subscriber subscriber);

    Subscription sendInvition(int activityId, String name,String tel,int role,Subscriber subscriber);

    Subscription getInvitionList(int userId,int page,int pageSize,Subscriber subscriber);

    Subscription agreeInvition(int invitionId,Subscriber subscriber);

    Subscription refuseInvition(int invitionId,Subscriber subscriber);

    Subscription cancleInvition(int invitionId,Subscriber subscriber);

    /**
     * All evaluation fields, including ids and the star count, travel as strings here while other
     * calls use ints for ids.
     */
    Subscription evaluate(String activityId, String evaluateContent, String userId, String star,Subscriber subscriber);

    Subscription cancelActive(int activityId,Subscriber subscriber);

    /**
     * This overload and the one taking (int, int, int) differ only in parameter types, so passing
     * ints where strings are expected selects a different request.
     */
    Subscription updateActive(int activityId, String startTime, String endTime,Subscriber subscriber);

    Subscription planActive(int role,int userId,int status,Subscriber subscriber);

    Subscription updateActive(int activityId, int Label, int albumStyleId,Subscriber subscriber);

    /**
     * The raw file content is handed over as a ByteBuffer instead of a path, so the buffer must
     * hold the whole file when this is called.
     */
    Subscription uploadRawFile(int activityId,String name, ByteBuffer byteBuffer,String videoId,String url, Subscriber subscriber);

}
