/*
 * Process-wide singleton that holds the current user's ids, names, photo links, file location and
 * two string flags. Any caller can get the shared instance and read or overwrite fields through
 * plain getters and setters, with no validation. Values persist in the static instance until they
 * are overwritten.
 */
package com.example.pippics.util;

public class UserObject {

	/**
	 * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
	 * instance is built lazily and exactly once.
	 */
	private static class LazyInitializer {
		private static final UserObject instance = new UserObject();
	}

	public static UserObject getInstance() {
		return LazyInitializer.instance;
	}

	/**
	 * These fields start null, and each getter returns null until its setter has been called.
	 */
	String mUserId, mUserName, mDropboxLink, mPhotoLink, mInstaGramLink,
			mFlickrUserId, mFlickrImageURL, mFlickrUserName, mFileLocation;
	/**
	 * Starts as a single space rather than null, so getRatingDialog returns " " until a value is
	 * set.
	 */
	String mShowDialog = " ";
	String isFromEditing = " ";

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String id) {
		mUserId = id;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mName) {
		mUserName = mName;
	}

	public String getPhotoLink() {
		return mPhotoLink;
	}

	public void setPhotoLink(String mLink) {
		mPhotoLink = mLink;
	}

	public String getDropboxPhotoLink() {
		return mDropboxLink;
	}

	public void setDropboxPhotoLink(String mLink) {
		mDropboxLink = mLink;
	}

	public String getInstagramPhotoLink() {
		return mInstaGramLink;
	}

	public void setInstagramPhotoLink(String mLink) {
		mInstaGramLink = mLink;
	}

	public String getFlickrUserName() {
		return mFlickrUserName;
	}

	public void setFlickrUserName(String id) {
		mFlickrUserName = id;
	}


	public String getFlickrUserId() {
		return mFlickrUserId;
	}

	public void setFlickrUserId(String id) {
		mFlickrUserId = id;
	}


	public String getFlickrImage() {
		return mFlickrImageURL;
	}

	public void setFlickrImage(String mUrl) {
		mFlickrImageURL = mUrl;
	}

	public String getRatingDialog() {
		return mShowDialog;
	}

	public void setRatingDialog(String showDialog) {
		mShowDialog = showDialog;
	}

	public void setFileLocation(String fileLocation) {
		mFileLocation = fileLocation;
	}

	public String getFileLocation() {
		return mFileLocation;
	}

	/**
	 * Reads the isFromEditing field. The accessor and field names differ, but both refer to the
	 * same flag.
	 */
	public String getIsFromMainActivity() {
		return isFromEditing;
	}

	public void setIsFromMainActivity(String isFromEditing) {
		this.isFromEditing = isFromEditing;
	}

}
