/*
 * Serializable view model of one review, built from a ReviewResource. It holds the reviewer, text,
 * images, videos, ratings, localized business name and when-text, and the layout the review is
 * shown with. fromDTO replaces every missing value with an empty string, an empty list, zero or
 * the current time, then picks a TipLayout from the image count, the videos and the text.
 * Localized values are kept as Hashtables keyed by language and read back using
 * WalifUtils.getAppLanguage().
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class Tip implements Serializable {

    public static final String TIP_OBJ_KEY = "TIP_OBJ_KEY";

    /**
     * The layout variant that fromDTO chooses; the order of checks there decides which value wins.
     */
    public enum TipLayout {WITH_IMAGE, WITH_REVIEW, ONLY_RATING, WITH_MORE_IMAGES, WITH_VIDEO}

    String id;
    String uuid;
    String businessId;
    String reviewText;
    /**
     * Maps a language key to the business name. getBusinessName reads it with the current app
     * language.
     */
    Hashtable<String, String> localizedBusinessName;
    Hashtable<String, String> whenText;
    String friendlyUrlNameBusiness;
    User reviewer;
    TipLayout layoutType;
    List<ImageResource> images;
    List<VideoResource> videos;
    /**
     * Image count copied from the DTO separately from images. The layout choice reads this count,
     * not images.size().
     */
    int numImages;
    int repliesNumber;

    // (Global) Rating
    float globalRating = 0;
    /**
     * Sub-ratings are 0 when the DTO has no rating object or lacks that particular value.
     */
    float courtesyRating;
    float satisfactionRating;
    float qualityRating;
    Date createDatetime;
    /**
     * Stored flag. It is independent of isMyReview, which compares reviewer ids instead.
     */
    Boolean myReview;

    public Tip() {
    }

    /**
     * Sets only the reviewer, text and layout. Both localized tables stay null, so they must be
     * set before getBusinessName or getWhenText is called.
     */
    public Tip(User reviewer, String review, TipLayout tipLayout) {
        this.reviewer = reviewer;
        this.reviewText = review;
        this.layoutType = tipLayout;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public User getReviewer() {
        return reviewer;
    }

    public void setReviewer(User reviewer) {
        this.reviewer = reviewer;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    /**
     * Hashtable lookup for the current app language. It returns null when that language has no
     * entry, and localizedBusinessName must already be set.
     */
    public String getBusinessName() {
        return localizedBusinessName.get(WalifUtils.getAppLanguage());
    }

    public void setBusinessName(Hashtable<String, String> localizedBusinessName) {
        this.localizedBusinessName = localizedBusinessName;
    }

    public String getWhenText() {
        return whenText.get(WalifUtils.getAppLanguage());
    }

    public void setWhenText(Hashtable<String, String> whenText) {
        this.whenText = whenText;
    }

    public TipLayout getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(TipLayout layoutType) {
        this.layoutType = layoutType;
    }

    public Boolean getMyReview() {
        return myReview;
    }

    /**
     * Computed from the reviewer's id rather than the stored myReview flag. It is false when there
     * is no reviewer, and otherwise requires the reviewer's id to be non-null.
     */
    public Boolean isMyReview(String userId) {
        return ((getReviewer() != null) && (getReviewer().getId().equals(userId)));
    }

    public void setMyReview(Boolean myReview) {
        this.myReview = myReview;
    }

    public List<ImageResource> getImages() {
        return images;
    }

    public void setImages(List<ImageResource> images) {
        this.images = images;
    }

    public List<VideoResource> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoResource> videos) {
        this.videos = videos;
    }

    public int getNumImages() {
        return numImages;
    }

    public void setNumImages(int numImages) {
        this.numImages = numImages;
    }

    public float getGlobalRating() {
        return globalRating;
    }

    public void setGlobalRating(float globalRating) {
        this.globalRating = globalRating;
    }

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    public int getRepliesNumber() {
        return repliesNumber;
    }

    public void setRepliesNumber(int repliesNumber) {
        this.repliesNumber = repliesNumber;
    }

    public float getCourtesyRating() {
        return courtesyRating;
    }

    public void setCourtesyRating(float courtesyRating) {
        this.courtesyRating = courtesyRating;
    }

    public float getSatisfactionRating() {
        return satisfactionRating;
    }

    public void setSatisfactionRating(float satisfactionRating) {
        this.satisfactionRating = satisfactionRating;
    }

    public float getQualityRating() {
        return qualityRating;
    }

    public void setQualityRating(float qualityRating) {
        this.qualityRating = qualityRating;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFriendlyUrlNameBusiness() {
        return friendlyUrlNameBusiness;
    }

    public void setFriendlyUrlNameBusiness(String friendlyUrlNameBusiness) {
        this.friendlyUrlNameBusiness = friendlyUrlNameBusiness;
    }

    /**
     * Builds a Tip from a review. Null strings become empty, null media lists become empty lists,
     * and a missing user becomes a blank User. Counts and ratings default to 0. The review itself
     * must be non-null.
     */
    public static Tip fromDTO(ReviewResource review) {
        Tip t = new Tip();

        t.setId((review.getId() != null) ? review.getId() : "");
        t.setUuid(((review.getUuid() != null) ? review.getUuid() : ""));
        t.setBusinessId((review.getBusinessId() != null) ? review.getBusinessId() : "");
        t.setReviewText((review.getText() != null) ? review.getText() : "");
        t.setFriendlyUrlNameBusiness((review.getFriendlyUrlNameBusiness() != null) ? review.getFriendlyUrlNameBusiness() : "");
        // Empty lists instead of null let the layout step below call getVideos().size() and lets
        // callers iterate the lists without checks.
        t.setVideos((review.getVideos() != null) ? review.getVideos() : new ArrayList<VideoResource>());
        t.setImages((review.getImages() != null) ? review.getImages() : new ArrayList<ImageResource>());
        if (review.getUser() != null) {
            t.setReviewer(User.fromDTO(review.getUser()));
        } else {
            t.setReviewer(new User());
        }
        // Counts the DTO's own image list, so it agrees with the images set just above; it is 0
        // when the DTO has none.
        t.setNumImages((review.getImages() != null) ? review.getImages().size() : 0);
        t.setRepliesNumber(review.getReplies() != null ? review.getReplies().size() : 0);

        // Any missing level (no rating object, or no global value) gives a global rating of 0.
        if (review.getRating() == null) {
            t.setGlobalRating(0f);
        } else if (review.getRating().getGlobal() == null) {
            t.setGlobalRating(0f);
        } else {
            t.setGlobalRating(review.getRating().getGlobal() != null ? review.getRating().getGlobal().floatValue() : 0f);
        }

        t.setCourtesyRating((review.getRating() != null) ? ((review.getRating().getCourtesy() != null) ? review.getRating().getCourtesy().floatValue() : 0) : 0f);
        t.setQualityRating((review.getRating() != null) ? ((review.getRating().getQuality() != null) ? review.getRating().getQuality().floatValue() : 0) : 0f);
        t.setSatisfactionRating((review.getRating() != null) ? ((review.getRating().getSatisfaction() != null) ? review.getRating().getSatisfaction().floatValue() : 0) : 0f);
        // A missing localized value is replaced by WalifUtils.emptyLocalizedData() rather than
        // null, so the language lookups in the getters have a table to read.
        t.setBusinessName((review.getBusinessName() != null) ? WalifUtils.localizedDataToHashtable(review.getBusinessName()) : WalifUtils.emptyLocalizedData());
        t.setWhenText((review.getWhenText() != null) ? WalifUtils.localizedDataToHashtable(review.getWhenText()) : WalifUtils.emptyLocalizedData());
        // A missing created date falls back to the time of conversion. Otherwise the string is
        // parsed with millisecond precision and a numeric zone offset, such as one ending in
        // .123+0000.
        t.setCreateDatetime((review.getCreatedDate() != null) ? WalifUtils.dateFromStringPattern(review.getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : new Date());

        // Checks run in this order: one image gives WITH_IMAGE and two or more give
        // WITH_MORE_IMAGES. With no images, any video gives WITH_VIDEO, then empty text gives
        // ONLY_RATING, and anything else gives WITH_REVIEW. For example, 0 images, 1 video and
        // some text yields WITH_VIDEO, because videos are checked before text.
        if (t.numImages > 0) {
            if (t.numImages == 1) {
                t.layoutType = TipLayout.WITH_IMAGE;
            } else {
                t.layoutType = TipLayout.WITH_MORE_IMAGES;
            }
        } else {
            if (t.getVideos().size() > 0) {
                t.layoutType = TipLayout.WITH_VIDEO;
            } else if (t.getReviewText().equals("")) {
                t.layoutType = TipLayout.ONLY_RATING;
            } else {
                t.layoutType = TipLayout.WITH_REVIEW;
            }
        }


        return t;
    }

    /**
     * Converts each review in list order through fromDTO; an empty input gives an empty list.
     */
    public static List<Tip> fromDTOs(List<ReviewResource> tipResourceList) {
        List<Tip> rv = new ArrayList<>();

        for (ReviewResource item : tipResourceList) {
            rv.add(fromDTO(item));
        }

        return rv;
    }
}
