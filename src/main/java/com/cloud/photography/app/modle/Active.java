/*
 * Holds one activity as a mutable bean: its schedule, places and contacts, role and money ints,
 * album display settings and their status strings, plus a label list and an isShow flag. Accessors
 * only store and return fields, except five getters (video, advertising, bootPage, thumbnail and
 * watermark). When the stored value is not blank and contains no http, these getters turn a bare
 * path into a full address by prefixing a fixed host. All other text is returned exactly as
 * stored.
 */
package com.cloud.photography.app.modle;

import com.cloud.photography.kit.StrKit;

import java.util.List;

/**
 * Fields start at Java defaults until set, so an unset instance reports 0 for every int and null
 * for every String, including name and status.
 */
public class Active  extends  BaseModel<Active> {
	private int activityId;
	private String name;
	private String userId;
	private int typeId;
	private int styleId;
	private int retoucherMode;//修图模式
	private String startTime;
	private String endTime;
	private String brideTel;
	private String brideAddress;
	private String site;
	private String address;
	private String bridegroomTel;
	private String bridegroomAddress;
	/**
	 * Read through getTitle and written through setTatle, so this field has no accessor pair that
	 * shares one name.
	 */
	private String tatle;
	private String subhead;
	/**
	 * status is kept as a String, so checks against it compare text rather than numbers.
	 */
	private String status;
	private String video;//视频
	private String projection;//投影方案
	private String activityBrief;
	private String activityRequire;
	private String advertising;//广告标识图片
	private String albumQR;//相册二维码
	private String bootPage;
	private String watermark;//水印
	private String password;//相册密码
	private String thumbnail;//封面
	/**
	 * Times are kept as Strings, like startTime and endTime; nothing in this class parses or
	 * checks their format.
	 */
	private String generalizeTime;
	/**
	 * The display status fields are Strings, separate from the address fields they sit beside;
	 * reading an address never consults its status.
	 */
	private String advertisingStatus;//广告标识状态
	private String advertisementStatus;//广告页状态
	private String thumbnailStatus;//缩略图状态
	private String watermarkStatus;//水印状态
	private String bootPageStatus;

	private int parentAlbum;//父相册
	private int faceRecognition;//人脸识别
	private int generalize;//相册推广
	private int privateGeneralize;//私密推广
	private int giveLike;//点赞
	private int personalInfo;//个人信息
	private int visit;//访问次数
	/**
	 * These four role ints and the four money ints below follow the same order as the int
	 * arguments of createActive and the long updateActive overload.
	 */
	private int cameraman;
	private int photographer;
	private int retoucher;
	private int filmCutter;

	private int cameramanMoney;
	private int photographerMoney;
	private int retoucherMoney;
	private int filmCutterMoney;

	private int videoFunction;//是否开启视频
	private String videoLiveUrl;

	private String styleName;
	/**
	 * The setter stores the list reference it is given, not a copy, so later changes to that list
	 * show through getLabel.
	 */
	private List<UserRole> label;

	public List<UserRole> getLabel() {
		return label;
	}

	public void setLabel(List<UserRole> label) {
		this.label = label;
	}

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getBootPageStatus() {
		return bootPageStatus;
	}

	public void setBootPageStatus(String bootPageStatus) {
		this.bootPageStatus = bootPageStatus;
	}

	public String getAdvertisingStatus() {
		return advertisingStatus;
	}

	public void setAdvertisingStatus(String advertisingStatus) {
		this.advertisingStatus = advertisingStatus;
	}

	public String getAdvertisementStatus() {
		return advertisementStatus;
	}

	public void setAdvertisementStatus(String advertisementStatus) {
		this.advertisementStatus = advertisementStatus;
	}

	public String getThumbnailStatus() {
		return thumbnailStatus;
	}

	public void setThumbnailStatus(String thumbnailStatus) {
		this.thumbnailStatus = thumbnailStatus;
	}

	public String getWatermarkStatus() {
		return watermarkStatus;
	}

	public void setWatermarkStatus(String watermarkStatus) {
		this.watermarkStatus = watermarkStatus;
	}

	public String getVideo() {
		if(!StrKit.isBlank(video)){
			if(!video.contains("http")){
				return "https://assets.example/"+video;
			}
		}
		return video;
	}

	/**
	 * Stores the raw value; the host is added only on read, so the stored value and getVideo can
	 * differ.
	 */
	public void setVideo(String video) {
		this.video = video;
	}

	public int getCameramanMoney() {
		return cameramanMoney;
	}

	public void setCameramanMoney(int cameramanMoney) {
		this.cameramanMoney = cameramanMoney;
	}

	public int getPhotographerMoney() {
		return photographerMoney;
	}

	public void setPhotographerMoney(int photographerMoney) {
		this.photographerMoney = photographerMoney;
	}

	public int getRetoucherMoney() {
		return retoucherMoney;
	}

	public void setRetoucherMoney(int retoucherMoney) {
		this.retoucherMoney = retoucherMoney;
	}

	public int getFilmCutterMoney() {
		return filmCutterMoney;
	}

	public void setFilmCutterMoney(int filmCutterMoney) {
		this.filmCutterMoney = filmCutterMoney;
	}

	public int getCameraman() {
		return cameraman;
	}

	public void setCameraman(int cameraman) {
		this.cameraman = cameraman;
	}

	/**
	 * Declared among the accessors rather than with the fields; setShow writes it through the
	 * parameter named show, so the bean property is show.
	 */
	private boolean isShow;

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean show) {
		isShow = show;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getRetoucher() {
		return retoucher;
	}

	public void setRetoucher(int retoucher) {
		this.retoucher = retoucher;
	}

	public int getFilmCutter() {
		return filmCutter;
	}

	public void setFilmCutter(int filmCutter) {
		this.filmCutter = filmCutter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getPhotographer() {
		return photographer;
	}

	public void setPhotographer(int photographer) {
		this.photographer = photographer;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getActivityBrief() {
		return activityBrief;
	}

	public void setActivityBrief(String activityBrief) {
		this.activityBrief = activityBrief;
	}

	public String getActivityRequire() {
		return activityRequire;
	}

	public void setActivityRequire(String activityRequire) {
		this.activityRequire = activityRequire;
	}

	public String getAdvertising() {
		if(!StrKit.isBlank(advertising)){
			if(!advertising.contains("http")){
				return "https://assets.example/"+advertising;
			}
		}
		return advertising;
	}

	public void setAdvertising(String advertising) {
		this.advertising = advertising;
	}

	/**
	 * Unlike the image getters, albumQR is returned raw, with no host added.
	 */
	public String getAlbumQR() {
		return albumQR;
	}

	public void setAlbumQR(String albumQR) {
		this.albumQR = albumQR;
	}

	/**
	 * Same host rule as getVideo, applied to the bootPage value.
	 */
	public String getBootPage() {
		if(!StrKit.isBlank(bootPage)){
			if(!bootPage.contains("http")){
				return "https://assets.example/"+bootPage;
			}
		}
		return bootPage;
	}

	public void setBootPage(String bootPage) {
		this.bootPage = bootPage;
	}

	public String getBrideAddress() {
		return brideAddress;
	}

	public void setBrideAddress(String brideAddress) {
		this.brideAddress = brideAddress;
	}

	public String getBrideTel() {
		return brideTel;
	}

	public void setBrideTel(String brideTel) {
		this.brideTel = brideTel;
	}

	public String getBridegroomAddress() {
		return bridegroomAddress;
	}

	public void setBridegroomAddress(String bridegroomAddress) {
		this.bridegroomAddress = bridegroomAddress;
	}

	public String getBridegroomTel() {
		return bridegroomTel;
	}

	public void setBridegroomTel(String bridegroomTel) {
		this.bridegroomTel = bridegroomTel;
	}

	public int getFaceRecognition() {
		return faceRecognition;
	}

	public void setFaceRecognition(int faceRecognition) {
		this.faceRecognition = faceRecognition;
	}

	public int getGeneralize() {
		return generalize;
	}

	public void setGeneralize(int generalize) {
		this.generalize = generalize;
	}

	public String getGeneralizeTime() {
		return generalizeTime;
	}

	public void setGeneralizeTime(String generalizeTime) {
		this.generalizeTime = generalizeTime;
	}

	public int getPrivateGeneralize() {
		return privateGeneralize;
	}

	public void setPrivateGeneralize(int privateGeneralize) {
		this.privateGeneralize = privateGeneralize;
	}

	public int getGiveLike() {
		return giveLike;
	}

	public void setGiveLike(int giveLike) {
		this.giveLike = giveLike;
	}

	public int getParentAlbum() {
		return parentAlbum;
	}

	public void setParentAlbum(int parentAlbum) {
		this.parentAlbum = parentAlbum;
	}

	/**
	 * Returned exactly as stored, with no prefixing or masking.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPersonalInfo() {
		return personalInfo;
	}

	public void setPersonalInfo(int personalInfo) {
		this.personalInfo = personalInfo;
	}

	public String getProjection() {
		return projection;
	}

	public void setProjection(String projection) {
		this.projection = projection;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public String getThumbnail() {
		if(!StrKit.isBlank(thumbnail)){
			if(!thumbnail.contains("http")){
				return "https://assets.example/"+thumbnail;
			}
		}
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getVisit() {
		return visit;
	}

	public void setVisit(int visit) {
		this.visit = visit;
	}

	/**
	 * Same host rule as getVideo, applied to the watermark value.
	 */
	public String getWatermark() {
		if(!StrKit.isBlank(watermark)){
			if(!watermark.contains("http")){
				return "https://assets.example/"+watermark;
			}
		}
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	/**
	 * Getter and setter names differ from the field name: getTitle reads tatle and getSubtitle
	 * reads subhead.
	 */
	public String getTitle() {
		return tatle;
	}

	/**
	 * Named after the field, not after getTitle, so tools that pair getters and setters by name
	 * find no setter for title.
	 */
	public void setTatle(String tatle) {
		this.tatle = tatle;
	}

	public String getSubtitle() {
		return subhead;
	}

	/**
	 * Named after the field, so it does not pair by name with getSubtitle.
	 */
	public void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public int getRetoucherMode() {
		return retoucherMode;
	}

	public void setRetoucherMode(int retoucherMode) {
		this.retoucherMode = retoucherMode;
	}

	public int getVideoFunction() {
		return videoFunction;
	}

	public void setVideoFunction(int videoFunction) {
		this.videoFunction = videoFunction;
	}

	/**
	 * Returned as stored; unlike getVideo, no host is added to the live address.
	 */
	public String getVideoLiveUrl() {
		return videoLiveUrl;
	}

	public void setVideoLiveUrl(String videoLiveUrl) {
		this.videoLiveUrl = videoLiveUrl;
	}

	/**
	 * Returns the name, so adapters that show items by toString display it.
	 */
	@Override
	public String toString() {
		// Returns null while name is unset.
		return name;
	}
}
