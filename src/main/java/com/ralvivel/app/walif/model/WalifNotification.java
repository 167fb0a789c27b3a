/*
 * Models one notification, filled by fromDTO from a NotificationResource and then read through
 * getters. A notification names up to four actors (subject, object, direct object and spec
 * object), each with an id, a type string, localized text tables and a friendly URL name, beside
 * an action text, a numeric code, a context string and a date. fromDTO replaces absent strings
 * with "", absent localized texts with empty localized data, an absent code with 0 and an absent
 * read flag with false, so most string getters return non-null after it runs. Picture URLs and
 * picture-drawn flags are held separately and change through setters, and nested constants list
 * object types, actor roles, action codes and contexts.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.NotificationResource;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Hashtable;

public class WalifNotification {

    /**
     * Public and not assigned anywhere in this class.
     */
    public String holderStr;
    /**
     * Each localized text field maps a language key to text; they start null, and fromDTO replaces
     * every one it reads with empty localized data when the resource lacks it.
     */
    private Hashtable<String, String> actionText = null;
    String id = null;
    private Integer code = null;
    private String context = null;
    private String subjectId = null;
    private String subjectType = null;
    private Hashtable<String, String> subjectText = null;
    private String subjectFriendlyUrlName = null;
    /**
     * fromDTO never sets this; the subject thumbnail from the resource goes into userPicture
     * instead.
     */
    private String subjectThumbnailUrl = null;
    private String objectId = null;
    private String objectType = null;
    private Hashtable<String, String> objectText = null;
    private Hashtable<String, String> objectExtraText = null;
    private Hashtable<String, String> objectAliasText = null;
    /**
     * Also left untouched by fromDTO, so it stays null unless setObjectFriendlyUrlName is called.
     */
    private String objectFriendlyUrlName = null;
    private String objectEndDate = null;
    private String directObjectId = null;
    private String directObjectType = null;
    private Hashtable<String, String> directObjectText = null;
    private Hashtable<String, String> directObjectAliasText = null;
    private String directObjectFriendlyUrlName = null;
    private String specObjectId = null;
    private String specObjectType = null;
    private Hashtable<String, String> specObjectText = null;
    private String specObjectFriendlyUrlName = null;
    private String date = null;
    private Hashtable<String, String> whenText = null;

    public boolean isUserPictureDrawn() {
        return userPictureDrawn;
    }

    public boolean isLocalBusinessPictureDrawn() {
        return localBusinessPictureDrawn;
    }

    /**
     * Both drawn flags default to false, and fromDTO does not touch them; they change only through
     * their setters.
     */
    private boolean userPictureDrawn;

    public void setUserPictureDrawn(boolean userPictureDrawn) {
        this.userPictureDrawn = userPictureDrawn;
    }

    public void setLocalBusinessPictureDrawn(boolean localBusinessPictureDrawn) {
        this.localBusinessPictureDrawn = localBusinessPictureDrawn;
    }

    private boolean localBusinessPictureDrawn;


    /**
     * userPicture can be null after fromDTO because the subject thumbnail is copied as is;
     * localBusinessPicture is set only under the thumbnail rule at the end of fromDTO and
     * otherwise stays null.
     */
    private String userPicture;
    private String localBusinessPicture;

    public String getUserPicture() {
        return userPicture;
    }

    public String getLocalBusinessPicture() {
        return localBusinessPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public void setLocalBusinessPicture(String localBusinessPicture) {
        this.localBusinessPicture = localBusinessPicture;
    }

    /**
     * user, notifType and read are package-private; of the three, fromDTO sets only read, leaving
     * user null and notifType 0.
     */
    User user;

    int notifType;
    boolean read;

    public Hashtable<String, String> getActionText() {
        return actionText;
    }

    public void setActionText(Hashtable<String, String> actionText) {
        this.actionText = actionText;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {

        this.context = context;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public Hashtable<String, String> getSubjectText() {
        return subjectText;
    }


    public void setSubjectText(Hashtable<String, String> subjectText) {
        this.subjectText = subjectText;
    }

    public String getSubjectFriendlyUrlName() {
        return subjectFriendlyUrlName;
    }

    public void setSubjectFriendlyUrlName(String subjectFriendlyUrlName) {
        this.subjectFriendlyUrlName = subjectFriendlyUrlName;
    }

    public String getSubjectThumbnailUrl() {
        return subjectThumbnailUrl;
    }

    public void setSubjectThumbnailUrl(String subjectThumbnailUrl) {
        this.subjectThumbnailUrl = subjectThumbnailUrl;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }


    public Hashtable<String, String> getObjectText() {
        return objectText;
    }

    public void setObjectText(Hashtable<String, String> objectText) {
        this.objectText = objectText;
    }


    public Hashtable<String, String> getObjectExtraText() {
        return objectExtraText;
    }

    public void setObjectExtraText(Hashtable<String, String> objectExtraText) {
        this.objectExtraText = objectExtraText;
    }

    public String getObjectFriendlyUrlName() {
        return objectFriendlyUrlName;
    }

    public void setObjectFriendlyUrlName(String objectFriendlyUrlName) {
        this.objectFriendlyUrlName = objectFriendlyUrlName;
    }

    public String getObjectEndDate() {
        return objectEndDate;
    }

    public void setObjectEndDate(String objectEndDate) {
        this.objectEndDate = objectEndDate;
    }

    public String getDirectObjectId() {
        return directObjectId;
    }

    public void setDirectObjectId(String directObjectId) {
        this.directObjectId = directObjectId;
    }

    public String getDirectObjectType() {
        return directObjectType;
    }

    public void setDirectObjectType(String directObjectType) {
        this.directObjectType = directObjectType;
    }

    public Hashtable<String, String>  getDirectObjectText() {
        return directObjectText;
    }

    public void setDirectObjectText(Hashtable<String, String> directObjectText) {
        this.directObjectText = directObjectText;
    }

    public Hashtable<String, String>  getDirectObjectAliasText() {
        return directObjectAliasText;
    }

    public void setDirectObjectAliasText(Hashtable<String, String> directObjectAliasText) {
        this.directObjectAliasText = directObjectAliasText;
    }

    public String getSpecObjectId() {
        return specObjectId;
    }

    public void setSpecObjectId(String specObjectId) {
        this.specObjectId = specObjectId;
    }

    public String getSpecObjectType() {
        return specObjectType;
    }

    public void setSpecObjectType(String specObjectType) {
        this.specObjectType = specObjectType;
    }

    public Hashtable<String, String> getSpecObjectText() {
        return specObjectText;
    }

    public void setSpecObjectText(Hashtable<String, String> specObjectText) {
        this.specObjectText = specObjectText;
    }

    public String getSpecObjectFriendlyUrlName() {
        return specObjectFriendlyUrlName;
    }

    public void setSpecObjectFriendlyUrlName(String specObjectFriendlyUrlName) {
        this.specObjectFriendlyUrlName = specObjectFriendlyUrlName;
    }
    public Hashtable<String, String> getObjectAliasText() {
        return objectAliasText;
    }

    public void setObjectAliasText(Hashtable<String, String> objectAliasText) {
        this.objectAliasText = objectAliasText;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Hashtable<String, String> getWhenText() {
        return whenText;
    }

    public void setWhenText(Hashtable<String, String> whenText) {
        this.whenText = whenText;
    }

    public String getDirectObjectFriendlyUrlName() {
        return directObjectFriendlyUrlName;
    }

    public void setDirectObjectFriendlyUrlName(String directObjectFriendlyUrlName) {
        this.directObjectFriendlyUrlName = directObjectFriendlyUrlName;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * fromDTO compares extraType with the literal 0, which equals this value, so passing this
     * constant is what lets a business thumbnail through.
     */
    public static final int EXTRA_TYPE_BUSINESS_THUMBNAIL = 0;

    public int getNotifType() {
        return notifType;
    }

    public void setNotifType(int notifType) {
        this.notifType = notifType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


     /**
      * thumbNailUrl and extraType come from the caller rather than the resource and affect only
      * localBusinessPicture. id is copied without a default and can be null.
      */
     public static WalifNotification fromDTO(NotificationResource notificationResource, String thumbNailUrl, int extraType) {
        WalifNotification walifNotification = new WalifNotification();

        // Each localized field goes through WalifUtils.localizedDataToHashtable only when present;
        // otherwise emptyLocalizedData is stored.
        walifNotification.setActionText(notificationResource.getActionText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getActionText()): WalifUtils.emptyLocalizedData());
        // The resource's checked value becomes read, so an absent value counts as unread; an
        // absent code becomes 0, which none of the action code constants below use.
        walifNotification.setRead(notificationResource.getChecked() != null ? notificationResource.getChecked(): false);
        walifNotification.setCode(notificationResource.getCode() != null ? notificationResource.getCode(): 0);
        walifNotification.setContext((notificationResource.getContext() != null) ? notificationResource.getContext() : "");
        walifNotification.setDate(notificationResource.getDate() != null ? notificationResource.getDate(): "");
        walifNotification.setSubjectId(notificationResource.getSubjectId() != null ? notificationResource.getSubjectId(): "");
        walifNotification.setSubjectFriendlyUrlName(notificationResource.getSpecObjectFriendlyUrlName() != null ? notificationResource.getSpecObjectFriendlyUrlName(): "");

        walifNotification.setSubjectText(notificationResource.getSubjectText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getSubjectText()): WalifUtils.emptyLocalizedData());
        walifNotification.setSubjectType(notificationResource.getSubjectType() != null ? notificationResource.getSubjectType(): "");
        walifNotification.setObjectEndDate(notificationResource.getObjectEndDate() != null ? notificationResource.getObjectEndDate(): "");
        walifNotification.setObjectExtraText(notificationResource.getObjectExtraText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getObjectExtraText()): WalifUtils.emptyLocalizedData());
        walifNotification.setObjectId(notificationResource.getObjectId() != null ? notificationResource.getObjectId(): "");
        walifNotification.setObjectText(notificationResource.getObjectText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getObjectText()): WalifUtils.emptyLocalizedData());
        walifNotification.setObjectType(notificationResource.getObjectType() != null ? notificationResource.getObjectType(): "");
        walifNotification.setObjectAliasText(notificationResource.getObjectAliasText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getObjectAliasText()): WalifUtils.emptyLocalizedData());

        walifNotification.setDirectObjectFriendlyUrlName(notificationResource.getDirectObjectFriendlyUrlName() != null ? notificationResource.getDirectObjectFriendlyUrlName(): "");
        walifNotification.setDirectObjectId(notificationResource.getDirectObjectId() != null ? notificationResource.getDirectObjectId(): "");

        walifNotification.setDirectObjectText(notificationResource.getDirectObjectText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getDirectObjectText()): WalifUtils.emptyLocalizedData());

        walifNotification.setDirectObjectAliasText(notificationResource.getDirectObjectAliasText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getDirectObjectAliasText()): WalifUtils.emptyLocalizedData());

        walifNotification.setDirectObjectType(notificationResource.getDirectObjectType() != null ? notificationResource.getDirectObjectType(): "");
        walifNotification.setSpecObjectFriendlyUrlName(notificationResource.getSpecObjectFriendlyUrlName() != null ? notificationResource.getSpecObjectFriendlyUrlName(): "");
        walifNotification.setSpecObjectId(notificationResource.getSpecObjectId() != null ? notificationResource.getSpecObjectId(): "");
        walifNotification.setSpecObjectText(notificationResource.getSpecObjectText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getSpecObjectText()): WalifUtils.emptyLocalizedData());
        walifNotification.setSpecObjectType(notificationResource.getSpecObjectType() != null ? notificationResource.getSpecObjectType(): "");
        walifNotification.setWhenText(notificationResource.getWhenText() != null ? WalifUtils.localizedDataToHashtable(notificationResource.getWhenText()): WalifUtils.emptyLocalizedData());
        // The ternary copies the thumbnail as is, null included, so a missing thumbnail leaves
        // userPicture null rather than "".
        walifNotification.setUserPicture(notificationResource.getSubjectThumbnailUrl() != null? notificationResource.getSubjectThumbnailUrl(): null);
        walifNotification.setId(notificationResource.getId());



         // Example: extraType 0 with a non-empty URL stores it; extraType 1, a null URL or ""
         // leaves localBusinessPicture null.
         if(extraType == 0 && thumbNailUrl != null && !thumbNailUrl.isEmpty() ){
             walifNotification.setLocalBusinessPicture(thumbNailUrl);
         }


        return walifNotification;

    }

        /**
         * Interface fields are implicitly public static final, so these act as fixed type strings.
         */
        public interface ObjectTypes {
            public String LOCALBUSINESS = "LocalBusiness";
            public String USER = "User";
        }

        /**
         * Names the four actor roles that match the four groups of id, type and text fields above.
         */
        public enum notifActorType {
            SUBJECT,
            OBJECT,
            DIRECT_OBJECT,
            SPEC_OBJECT
        }


        /**
         * Package-private action codes, so only classes in this package can compare them with
         * getCode. The hundreds digit groups related actions, such as 1xx for list actions and 4xx
         * for ratings, reviews and replies, and 9011 and 9012 are image-upload variants beside
         * 901.
         */
        static final int ADDED_LOCALBUSINESS_TO_LIST = 101;
        static final int CREATED_LIST = 102;
        static final int SAVED_LIST = 103;
        static final int RECEIVED_POINT = 201;
        static final int POSTED_A_DEAL_OF_LOCALBUSINESS = 301;
        static final int CHANGED_A_CONTENT_OF_LOCALBUSINESS = 302;
        static final int POSTED_RATING_ABOUT_LOCALBUSINESS = 401;
        static final int POSTED_REVIEW_ABOUT_LOCALBUSINESS = 402;
        static final int POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS = 403;
        static final int FLAGGED_INAPPROPRIATE_CONTENT_OF_LOCALBUSINESS = 501;
        static final int FLAGGED_INAPPROPRIATE_PHOTO_OF_USER = 502;
        static final int FLAGGED_INAPPROPRIATE_PROFILE_OF_USER = 503;
        static final int STARTED_FOLLOWING = 601;
        static final int STOPPED_FOLLOWING = 602;
        static final int JOINED_CELEBRITY = 603;
        static final int SUBSCRIBED_SOCIAL_FRIEND = 604;
        static final int CLAIMED_LOCALBUSINESS = 802;
        static final int SUGGESTS_NEW_USER = 803;
        /**
         * Listed after 802 and 803 but still in the 8xx group; declaration order has no effect on
         * the values.
         */
        static final int SUBMITTED_CHANGE_FOR_LOCALBUSINESS = 801;
        static final int UPLOADED_IMAGE_TO_LOCALBUSINESS = 901;
        static final int UPLOADED_IMAGE_TO_LOCALBUSINESS_REVIEW = 9011;
        static final int UPLOADED_IMAGE_TO_LOCALBUSINESS_SETTINGS = 9012;
        static final int REPORTED_IMAGE = 701;
        static final int REPORTED_LOCALBUSINESS = 702;
        static final int REPORTED_REVIEW = 703;

        /**
         * context is stored as a plain string, and fromDTO stores "" when it is absent. That
         * matches no constant here, and notifContext.valueOf throws IllegalArgumentException on an
         * unknown name, so "" has to be handled before any conversion.
         */
        public enum notifContext {
            UNDEFINED,
            REPLY_AUTHOR,
            REVIEW_AUTHOR,
            BUSINESS_OWNER,
            BUSINESS_MANAGER,
            BUSINESS_FOLLOWER,
            USER_FOLLOWED,
            USER_FOLLOWER,
            USER_IMAGE_OWNER,
            LIST_FOLLOWER,
            REPORT_AUTHOR,
            RATING_AUTHOR,
            LIST_OWNER,
            REGISTERED_USER,
    }

}
