package com.cloud.photography.app.mamager;

import android.graphics.Bitmap;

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
    Subscription getCloudMarket(String city, String typeId, String labelId, int sort, int page, int size, Subscriber subscriber);

    Subscription getActiveInfo(int activeId, Subscriber subscriber);

    Subscription getActivePersions(String userId, int activeId, int page, int size, Subscriber subscriber);

    Subscription updateActiveStyle(int activeId, int styleId, Subscriber subscriber);

    /**
     * params carries the watermark fields and filePath is a local path for the image to send with
     * them.
     */
    Subscription saveOrUpdateWatermark(Map<String,Object> params,String filePath,Subscriber subscriber);

    Subscription getWatermark(int activeId, Subscriber subscriber);

    Subscription setVideoFunction(int activeId, int videoFunction, String videoUrl, String userIds, Subscriber subscriber);

    Subscription getActiveInfoSignUp(int activeId,Subscriber subscriber);

    Subscription getApply(int activeId, int page,int size,Subscriber subscriber);

    Subscription getActiveStatus(int activeId,Subscriber subscriber);

    Subscription checkApply(int id,int activityId,int userId, int status,Subscriber subscriber);

    Subscription applyActive(int activeId,int userId,int identityId, int type,Subscriber subscriber);

    Subscription endOfApply(int activeId,Subscriber subscriber);

    Subscription getAlbumStyle(Subscriber subscriber);

    Subscription getActiveLabel(Subscriber subscriber);

    Subscription getAlbumKind(int activeId,Subscriber subscriber);

    Subscription addAlbumKind(int activeId,String name,Subscriber subscriber);

    Subscription deleteAlbumKind(int classId,Subscriber subscriber);

    Subscription modifyAlbumKindName(int classId,String name,Subscriber subscriber);

    /**
     * Reassigns every picture in pictureIds to one album class; an empty array gives the request
     * nothing to move.
     */
    Subscription modifyAlbumKind(int[] pictureIds,int classId,Subscriber subscriber);

    Subscription createActive(int userId, String name, String typeId, String startTime, String endTime, String site, String address,
                       String bridegroomAddress, String brideAddress, String bridegroomTel, String brideTel,
                       int cameraman, int photographer, int retoucher, int filmCutter,
                              int cameramanMoney,int photographerMoney,int retoucherMoney,int filmCutterMoney,
                       String activityBrief, String activityRequire, String label, Subscriber subscriber);

    Subscription getMyApply(int userId,int page,int size,Subscriber subscriber);

    Subscription getApplyIdentity(int activeId,Subscriber subscriber);

    Subscription addActiveAds(int activeId, String name, String identity, String phone,
                              Subscriber subscriber);

    Subscription updateActivePhoto(int activeId, int num, String path,Subscriber subscriber);

    Subscription getActiveAds(int activeId, int page,int size, Subscriber subscriber);

    Subscription deleteActiveAds(int adsId,Subscriber subscriber);

    Subscription getActiveImages(int activeId, int page, int size, Subscriber subscriber);

    Subscription deleteActivePersion(int organizersId,Subscriber subscriber);

    Subscription uploadPhotoRx(int activeId, String userId, String classId, String path,Subscriber subscriber);

    /**
     * Unlike uploadPhotoRx this takes the decoded Bitmap, which is written to path/imageName
     * before the upload.
     */
    Subscription uploadPhotoRx2(int activeId, String userId, String classId, String path, String imageName,
                                Bitmap bigBitmap,Subscriber subscriber);

    Subscription updateActive(int id, String password,Subscriber subscriber);

    Subscription getNewActives(String city,String typeId,int page,int size,Subscriber subscriber);

    Subscription getCreateActives(String userId,int page,int size,Subscriber subscriber);

    Subscription getJoinActives(String userId,int page,int size,Subscriber subscriber);

    Subscription getCommonActives(int page,int size,Subscriber subscriber);

    Subscription getCameraActives(int userId,Subscriber subscriber);

    Subscription updateActive(int id,
                       String name, String typeId, String startTime,
                       String endTime, String site,
                       String address, String bridegroomAddress, String brideAddress,
                       String bridegroomTel, String brideTel,
                       int cameraman, int photographer, int retoucher, int filmCutter,
                       int cameramanMoney, int photographerMoney, int retoucherMoney, int filmCutterMoney,
                       String activityBrief, String activityRequire, String label,
                       Subscriber subscriber);

    Subscription getActiveImagesByPerson(int activeId,int userId,int page,int size, Subscriber subscriber);

    Subscription getActiveImagesByClass(int classId,int page,int size, Subscriber subscriber);

    Subscription sendInvition(int activityId, String userId,String identityId,int type,Subscriber subscriber);

    Subscription getInvitionList(int userId,int page,int size,Subscriber subscriber);

    Subscription agreeInvition(int id,Subscriber subscriber);

    Subscription refuseInvition(int id,Subscriber subscriber);

    Subscription cancleInvition(int id,Subscriber subscriber);

    /**
     * All evaluation fields, including ids, travel as strings here while other calls use ints for
     * ids.
     */
    Subscription evaluate(String eUserId, String beUserId, String activeId, String evaluate,Subscriber subscriber);

    Subscription cancelActive(int activeId,Subscriber subscriber);

    Subscription updateActive(int id, String title, String subtitle,Subscriber subscriber);

    Subscription planActive(int activityId,int spreadChannel,int spread,Subscriber subscriber);

    Subscription updateActive(int id, int value, int modifyType,Subscriber subscriber);

    /**
     * The raw file content is handed over as a ByteBuffer instead of a path, so the buffer must
     * hold the whole file when this is called.
     */
    Subscription uploadRawFile(int activeId,String userId, ByteBuffer buffer,String savePath,String fileName, Subscriber subscriber);

}
