/*
 * Gson holder for six engagement counters (email clicks, followers, phone clicks, reviews, saved
 * lists and views), each a boxed Integer under its own JSON key. The counters are unrelated here,
 * and nothing sums, compares or checks them.
 */
package com.ralvivel.app.walif.aws.model;

import com.google.gson.annotations.SerializedName;

public class MetricsResource   {
 
	/**
	 * A boxed Integer keeps a missing key as null, which is different from a real zero, and
	 * auto-unboxing a null count into an int throws NullPointerException, so check it before doing
	 * arithmetic.
	 */
	@SerializedName("emailClickCount")
 	private Integer emailClickCount = null;

	@SerializedName("followersCount")
 	private Integer followersCount = null;

	@SerializedName("phoneNumberClickCount")
 	private Integer phoneNumberClickCount = null;

	@SerializedName("reviewsCount")
 	private Integer reviewsCount = null;

	@SerializedName("savedListCount")
 	private Integer savedListCount = null;

	/**
	 * A JSON number with a fraction, or one outside the int range, makes Gson fail when it parses
	 * the value into any of these Integer fields.
	 */
	@SerializedName("viewsCount")
 	private Integer viewsCount = null;


    /**
     * Get emailClickCount
     * @return emailClickCount
     **/
	public Integer getEmailClickCount() {
		return emailClickCount;
	}

	public void setEmailClickCount(Integer emailClickCount) {
		this.emailClickCount = emailClickCount;
	}
	/**
     * Get followersCount
     * @return followersCount
     **/
	public Integer getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(Integer followersCount) {
		this.followersCount = followersCount;
	}
	/**
     * Get phoneNumberClickCount
     * @return phoneNumberClickCount
     **/
	public Integer getPhoneNumberClickCount() {
		return phoneNumberClickCount;
	}

	public void setPhoneNumberClickCount(Integer phoneNumberClickCount) {
		this.phoneNumberClickCount = phoneNumberClickCount;
	}
	/**
     * Get reviewsCount
     * @return reviewsCount
     **/
	public Integer getReviewsCount() {
		return reviewsCount;
	}

	public void setReviewsCount(Integer reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	/**
     * Get savedListCount
     * @return savedListCount
     **/
	public Integer getSavedListCount() {
		return savedListCount;
	}

	public void setSavedListCount(Integer savedListCount) {
		this.savedListCount = savedListCount;
	}
	/**
     * Get viewsCount
     * @return viewsCount
     **/
	public Integer getViewsCount() {
		return viewsCount;
	}

	public void setViewsCount(Integer viewsCount) {
		this.viewsCount = viewsCount;
	}


}
