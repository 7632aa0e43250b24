/*
 * Declares the asynchronous operations on activities and their albums: market and list queries,
 * sign-up and invitation handling, album classes, ads, photo and raw-file uploads, and edits to an
 * activity's settings. Every method takes an RxJava 1 Subscriber, which receives the outcome, and
 * returns the Subscription for that call, which a caller can unsubscribe to stop receiving
 * results. The Subscriber is a raw type, so no signature fixes the type of value delivered, and
 * each caller has to know what its call emits.
 */
package com.cloud.photography.app.mamager;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

public interface ActiveManager {

    //云市场
    Subscription getCloudMarket(String city, String typeId, String labelId, int sort, int page, int pageSize, Subscriber subscriber);

    Subscription getActiveInfo(int activityId, Subscriber subscriber);

    /**
     * userId is a String here but an int in applyActive and checkApply, so callers convert ids to
     * match each signature.
     */
    Subscription getActivePersions(String userId, int activityId, int page, int pageSize, Subscriber subscriber);

    Subscription updateActiveStyle(int activityId, int styleId, Subscriber subscriber);

    /**
     * Sends the watermark settings as a key-value map together with the file argument as a String,
     * and one method covers both saving and updating.
     */
    Subscription saveOrUpdateWatermark(Map<String,Object> map,String file,Subscriber subscriber);

    Subscription getWatermark(int activityId, Subscriber subscriber);

    /**
     * userIds is one String rather than a list or an array, unlike the int array that
     * modifyAlbumKind takes.
     */
    Subscription setVideoFunction(int activityId, int videoFunction, String videoUrl, String userIds, Subscriber subscriber);

    Subscription getActiveInfoSignUp(int activityId,Subscriber subscriber);

    Subscription getApply(int activityId, int page,int pageSize,Subscriber subscriber);

    Subscription getActiveStatus(int activityId,Subscriber subscriber);

    Subscription checkApply(int id,int activityId,int userId, int status,Subscriber subscriber);

    Subscription applyActive(int activityId,int userId,int identityId, int type,Subscriber subscriber);

    Subscription endOfApply(int activityId,Subscriber subscriber);

    Subscription getAlbumStyle(Subscriber subscriber);

    Subscription getActiveLabel(Subscriber subscriber);

    Subscription getAlbumKind(int activityId,Subscriber subscriber);

    Subscription addAlbumKind(int activityId,String name,Subscriber subscriber);

    Subscription deleteAlbumKind(int albumKindId,Subscriber subscriber);

    Subscription modifyAlbumKindName(int albumKindId,String name,Subscriber subscriber);

    /**
     * Takes an int array, so one call carries many picture ids along with a single classStyleId.
     */
    Subscription modifyAlbumKind(int[] pictureIds,int classStyleId,Subscriber subscriber);

    /**
     * Arguments are positional: four role ints in the order cameraman, photographer, retoucher,
     * filmCutter, then the four money ints in that same order, which matches the field order in
     * Active.
     */
    Subscription createActive(int userId, String name, String typeId, String startTime, String endTime, String site, String address,
                       String bridegroomAddress, String brideAddress, String bridegroomTel, String brideTel,
                       int cameraman, int photographer, int retoucher, int filmCutter,
                              int cameramanMoney,int photographerMoney,int retoucherMoney,int filmCutterMoney,
                       String activityBrief, String activityRequire, String label, Subscriber subscriber);

    Subscription getMyApply(int userId,int page,int pageSize,Subscriber subscriber);

    Subscription getApplyIdentity(int activityId,Subscriber subscriber);

    Subscription addActiveAds(int activityId, String name, String identity, String phone,
                              Subscriber subscriber);

    Subscription updateActivePhoto(int activityId, int option, String filePath,Subscriber subscriber);

    Subscription getActiveAds(int activityId, int page,int pageSize, Subscriber subscriber);

    Subscription deleteActiveAds(int adId,Subscriber subscriber);

    Subscription getActiveImages(int activityId, int page, int pageSize, Subscriber subscriber);

    Subscription deleteActivePersion(int id,Subscriber subscriber);

    /**
     * classId and userId are Strings here, although getActiveImagesByClass takes classId as an
     * int.
     */
    Subscription uploadPhotoRx(int activityId, String userId, String classId, String path,Subscriber subscriber);

    /**
     * Unlike uploadPhotoRx this takes the decoded Bitmap, which is written to path/imageName
     * before the upload.
     */
    Subscription uploadPhotoRx2(int activityId, String userId, String classId, String path, String imageName,
                                Bitmap bitmap,Subscriber subscriber);

    /**
     * First of four updateActive overloads, and Java picks one by parameter list: (int, String)
     * for the password, (int, String, String) for title and subtitle, (int, int, int) for a value
     * with modifyType, and the long form for all fields.
     */
    Subscription updateActive(int activityId, String password,Subscriber subscriber);

    Subscription getNewActives(String city,String typeId,int page,int pageSize,Subscriber subscriber);

    Subscription getCreateActives(String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getJoinActives(String userId,int page,int pageSize,Subscriber subscriber);

    Subscription getCommonActives(int page,int pageSize,Subscriber subscriber);

    Subscription getCameraActives(int userId,Subscriber subscriber);

    /**
     * Same field list and order as createActive, except that activityId replaces userId at the
     * front.
     */
    Subscription updateActive(int activityId,
                       String name, String typeId, String startTime,
                       String endTime, String site,
                       String address, String bridegroomAddress, String brideAddress,
                       String bridegroomTel, String brideTel,
                       int cameraman, int photographer, int retoucher, int filmCutter,
                       int cameramanMoney, int photographerMoney, int retoucherMoney, int filmCutterMoney,
                       String activityBrief, String activityRequire, String label,
                       Subscriber subscriber);

    Subscription getActiveImagesByPerson(int activeId,int userId,int page,int pageSize, Subscriber subscriber);

    Subscription getActiveImagesByClass(int classId,int page,int pageSize, Subscriber subscriber);

    Subscription sendInvition(int activityId, String userId,String identityId,int type,Subscriber subscriber);

    Subscription getInvitionList(int userId,int page,int pageSize,Subscriber subscriber);

    Subscription agreeInvition(int invitionId,Subscriber subscriber);

    Subscription refuseInvition(int invitionId,Subscriber subscriber);

    Subscription cancleInvition(int invitionId,Subscriber subscriber);

    Subscription evaluate(String eUserId, String beUserId, String activityId, String evaluate,Subscriber subscriber);

    Subscription cancelActive(int activityId,Subscriber subscriber);

    Subscription updateActive(int activityId, String title, String subtitle,Subscriber subscriber);

    Subscription planActive(int activityId,int spreadChannel,int spread,Subscriber subscriber);

    /**
     * value and modifyType are both ints, so passing them in swapped order still compiles.
     */
    Subscription updateActive(int activityId, int value, int modifyType,Subscriber subscriber);

    /**
     * Takes the raw data as a ByteBuffer plus savePath and fileName, unlike the photo uploads,
     * which take a path or a Bitmap.
     */
    Subscription uploadRawFile(int activityId,String userId, ByteBuffer byteBuffer,String savePath,String fileName, Subscriber subscriber);

}
