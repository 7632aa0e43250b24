/*
 * Holds one picture of an activity with its original, thumbnail and high-definition addresses and
 * their watermarked forms, plus a checked flag. Every address getter applies the same rule as in
 * Active: a value that is not blank and contains no http gets the fixed host prepended.
 */
package com.cloud.photography.app.modle;

import com.cloud.photography.kit.StrKit;

public class ActiveImg {
	private int activityId;
	private String highDefinitionURL;
	private int id;
	private int pictureClass;
	private String pictureURL;
	/**
	 * status and type are Strings, returned exactly as stored.
	 */
	private String status;
	private String thumbnailURL;
	private String  type;
	private int userId;
	private String highDefinitionWatermark;
	private String pictureWatermark;
	private String thumbnailWatermark;
	/**
	 * The only boolean field; it starts false and is not one of the addresses.
	 */
	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPictureClass() {
		return pictureClass;
	}

	public void setPictureClass(int pictureClass) {
		this.pictureClass = pictureClass;
	}

	public String getPictureURL() {
		if(!StrKit.isBlank(pictureURL)){
			if(!pictureURL.contains("http")){
				return "https://assets.example/"+pictureURL;
			}
		}
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

	/**
	 * Same host rule as getPictureURL, applied to the thumbnail address.
	 */
	public String getThumbnailURL() {
		if(!StrKit.isBlank(thumbnailURL)){
			if(!thumbnailURL.contains("http")){
				return "https://assets.example/"+thumbnailURL;
			}
		}
		return thumbnailURL;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	/**
	 * Same host rule as getPictureURL, applied to the high-definition address.
	 */
	public String getHighDefinitionURL() {
		if(!StrKit.isBlank(highDefinitionURL)){
			if(!highDefinitionURL.contains("http")){
				return "https://assets.example/"+highDefinitionURL;
			}
		}
		return highDefinitionURL;
	}

	public void setHighDefinitionURL(String highDefinitionURL) {
		this.highDefinitionURL = highDefinitionURL;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	/**
	 * The watermarked addresses follow the same host rule as their plain counterparts.
	 */
	public String getHighDefinitionWatermark() {
		if(!StrKit.isBlank(highDefinitionWatermark)){
			if(!highDefinitionWatermark.contains("http")){
				return "https://assets.example/"+highDefinitionWatermark;
			}
		}
		return highDefinitionWatermark;
	}

	public void setHighDefinitionWatermark(String highDefinitionWatermark) {
		this.highDefinitionWatermark = highDefinitionWatermark;
	}

	public String getPictureWatermark() {
		if(!StrKit.isBlank(pictureWatermark)){
			if(!pictureWatermark.contains("http")){
				return "https://assets.example/"+pictureWatermark;
			}
		}
		return pictureWatermark;
	}

	public void setPictureWatermark(String pictureWatermark) {
		this.pictureWatermark = pictureWatermark;
	}

	/**
	 * Same host rule, applied to the watermarked thumbnail.
	 */
	public String getThumbnailWatermark() {
		if(!StrKit.isBlank(thumbnailWatermark)){
			if(!thumbnailWatermark.contains("http")){
				return "https://assets.example/"+thumbnailWatermark;
			}
		}
		return thumbnailWatermark;
	}

	public void setThumbnailWatermark(String thumbnailWatermark) {
		this.thumbnailWatermark = thumbnailWatermark;
	}
}
