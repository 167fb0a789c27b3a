/*
 * Converts user-profile resources from the API into a Serializable client-side User, and turns a
 * User back into a PersonalUserProfilePatch for profile updates. The fromDTO and fromDTODetail
 * factories replace most null DTO fields with "", 0 or false. Localized fields (origin country,
 * reputation) are stored as Hashtables keyed by language and read back with
 * WalifUtils.getAppLanguage(). Static lookups translate country and neighborhood ids and English
 * labels through the configuration returned by AppPreferences.getWsConfig(), and toDTO uses them
 * to fill ids in the patch. Phone numbers are stored raw and with a leading +971 removed, and
 * toDTO adds that prefix back.
 */
package com.ralvivel.app.walif.model;

import android.text.TextUtils;

import com.ralvivel.app.walif.aws.model.CountryResource;
import com.ralvivel.app.walif.aws.model.MeBlockedResponse;
import com.ralvivel.app.walif.aws.model.Neighborhood;
import com.ralvivel.app.walif.aws.model.PatchHints;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.PersonalUserProfilePatch;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.UserProfileResource;
import com.ralvivel.app.walif.aws.model.UserProfileShortResource;
import com.ralvivel.app.walif.aws.model.UserProfileTinyResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Serializable, so all of its fields, including the Hashtables and the interest-id list, take part
 * in Java serialization of a User.
 */
public class User implements Serializable {

    public final static String USER_OBJ_KEY = "USER_OBJ_KEY",USER_ID = "USER_ID",INCREMENT_SESSION = "INCREMENT_SESSION";

    /**
     * userType stores the ordinal of one of these constants (NONE 0, EXPERT 1, CELEB 2, INFLUENCER
     * 3), so reordering them changes the meaning of stored numbers.
     */
    public enum UserType {NONE,EXPERT,CELEB,INFLUENCER}


    int connections;

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    int reviewCount;

    /**
     * Boxed, so it is null on a bare new User; the factories that set it use false when the DTO
     * value is missing.
     */
    Boolean followed;

    /**
     * fullname is kept as its own field: setFirstName rebuilds it, but setLastName leaves it
     * unchanged.
     */
    String id, firstName, lastName, imageUrl, fullname, jobDescription, livingIn,friendlyUrlName;

    int followers;

    /**
     * Holds a UserType ordinal, produced by userTypeFromDTO.
     */
    int userType;

    /**
     * Stays null when the date is unknown, and toDTO then leaves the date out of the patch.
     */
    Date inDubaiSince = null;

    /**
     * Each map goes from a language code to text; getOriginCountry and getReputation dereference
     * them, so they must be set before those getters are called.
     */
    Hashtable<String,String> originCountry, reputation;

    int following;

    public boolean isFacebookConnect() {
        return facebookConnect;
    }

    public void setFacebookConnect(boolean facebookConnect) {
        this.facebookConnect = facebookConnect;
    }

    public boolean isGoogleConnect() {
        return googleConnect;
    }

    public void setGoogleConnect(boolean googleConnect) {
        this.googleConnect = googleConnect;
    }

    /**
     * Set only from a PersonalUserProfileDetailedResource; otherwise they keep false.
     */
    boolean  facebookConnect=false,googleConnect=false;
    int galleryCount;

    String facebook, google, twitter, instagram, snapchat, whatsapp, heroUrl, email, phone;


    public boolean isFeed() {
        return feed;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    boolean blocked=false,feed=false;

    public String getPhoneWithoutCountryCodeForUI() {
        return phoneWithoutCountryCodeForUI;
    }

    public void setPhoneWithoutCountryCodeForUI(String phoneWithoutCountryCodeForUI) {
        this.phoneWithoutCountryCodeForUI = phoneWithoutCountryCodeForUI;
    }

    /**
     * The phone with any leading +971 removed by getMobileWithoutPrefix; toDTO prepends +971 to
     * this value rather than sending the raw phone.
     */
    String phoneWithoutCountryCodeForUI;
    /**
     * Filled by the factories with the English name of the DTO's living-in neighborhood, and
     * mapped back to an id in toDTO.
     */
    String neighborhood;
    List<String> interestsIds;

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Builds fullname from the new first name and the current last name; if lastName is still
     * null, "Ann" gives "Ann null". The factories call setFullname right after, so the server's
     * full name replaces this value.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
        this.fullname = firstName+" "+getLastName();
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getConnections() {
        return connections;
    }

    public void setConnections(int connections) {
        this.connections = connections;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getLivingIn() {
        return livingIn;
    }

    public void setLivingIn(String livingIn) {
        this.livingIn = livingIn;
    }


    /**
     * Returns the entry for the current app language, or null when the map has no entry for that
     * language.
     */
    public String getOriginCountry() {
        return originCountry.get(WalifUtils.getAppLanguage());
    }

    public void setOriginCountry(Hashtable<String, String> originCountry) {
        this.originCountry = originCountry;
    }

    public String getReputation() {
        return reputation.get(WalifUtils.getAppLanguage());
    }

    public void setReputation(Hashtable<String, String> reputation) {
        this.reputation = reputation;
    }

    public Date getInDubaiSince() {
        return inDubaiSince;
    }

    public void setInDubaiSince(Date inDubaiSince) {
        this.inDubaiSince = inDubaiSince;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getGalleryCount() {
        return galleryCount;
    }

    public void setGalleryCount(int galleryCount) {
        this.galleryCount = galleryCount;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getHeroUrl() {
        return heroUrl;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }


    public List<String> getInterestsIds() {
        return interestsIds;
    }

    public void setInterestsIds(List<String> interestsIds) {
        this.interestsIds = interestsIds;
    }

    /**
     * Wraps the single value under the current app language only; a null argument leaves the
     * existing map untouched.
     */
    public void setOriginCountry(String originCountry) {
        if (originCountry==null)
            return;
        Hashtable<String, String> result = new Hashtable<>();
        result.put(WalifUtils.getAppLanguage(),originCountry);
        this.originCountry=result;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Summary mapping: each missing field becomes "", 0 or false. The DTO itself must not be null.
     * Social links, email, phone and hero image stay null, and friendlyUrlName is copied even when
     * null.
     */
    public static User fromDTO(UserProfileResource u){
        User user = new User();

        user.setId(u.getId()!=null ? u.getId() : ""  );
        user.setConnections(u.getConnectedCount()!=null ? u.getConnectedCount() : 0);
        user.setImageUrl(u.getThumbnailUrl()!=null ? u.getThumbnailUrl() : "");
        user.setFollowed(u.getFollowed()!=null ? u.getFollowed() : false);
        user.setFollowers(u.getFollowersCount()!=null ? u.getFollowersCount() : 0);
        user.setFirstName(u.getFirstName()!=null ? u.getFirstName() : "");
        user.setFullname(u.getFullName()!=null ? u.getFullName() : "");
        user.setJobDescription(u.getJobDescription()!=null ? u.getJobDescription() : "");

        // Uses only the English name, and assumes a present living-in value also has a name.
        user.setNeighborhood(u.getLivingIn()!=null ? u.getLivingIn().getName().getEn() : "");



        // When the date is missing, inDubaiSince keeps its default null.
        if(u.getInDubaiSince()!=null)
        user.setInDubaiSince(WalifUtils.dateFromString(u.getInDubaiSince()));



            // A missing country gives WalifUtils.emptyLocalizedData() instead of null, so
            // getOriginCountry does not dereference a null map.
            user.setOriginCountry(u.getCountry()!=null ? WalifUtils.localizedDataToHashtable(u.getCountry().getLabel()) : WalifUtils.emptyLocalizedData());

            Hashtable<String,String> reputation = u.getReputation()!=null ? WalifUtils.localizedDataToHashtable(u.getReputation()) : WalifUtils.emptyLocalizedData();

            user.setReputation(reputation);
            // The type comes from the English reputation text; for example, "expert" gives EXPERT,
            // stored as 1.
            user.setUserType(userTypeFromDTO(reputation.get("en")));


        user.setFollowing(u.getFollowingCount()!=null ? u.getFollowingCount() : 0);
        // The summary resource gives no image or video counts, so the gallery count is 0 here.
        user.setGalleryCount(0);

        if(u.getFeed()!=null)
            user.setFeed(u.getFeed());

        user.setFriendlyUrlName(u.getFriendlyUrlName());
        user.setLastName(u.getLastName()!=null ? u.getLastName() : "");

        user.setReviewCount(u.getReviewsCount()!=null ? u.getReviewsCount() : 0);

        return user;
    }

    /**
     * Detail mapping: a null DTO prints a message and returns null. Otherwise it adds email, hero
     * image, blocked flag and social links to the summary fields. The personal subtype also adds
     * the phone and the account-connection flags.
     */
    public static User fromDTODetail(UserProfileDetailedResource u){
        User user = new User();
        if(u==null)
        {
            System.out.println("catched!");
            return null;
        }

        user.setId(u.getId()!=null ? u.getId() : ""  );
        user.setConnections(u.getConnectedCount()!=null ? u.getConnectedCount() : 0);
        user.setImageUrl(u.getThumbnailUrl()!=null ? u.getThumbnailUrl() : "");
        user.setFollowed(u.getFollowed()!=null ? u.getFollowed() : false);
        user.setFollowers(u.getFollowersCount()!=null ? u.getFollowersCount() : 0);
        user.setFirstName(u.getFirstName()!=null ? u.getFirstName() : "");
        user.setFullname(u.getFullName()!=null ? u.getFullName() : "");
        user.setJobDescription(u.getJobDescription()!=null ? u.getJobDescription() : "");

        user.setNeighborhood(u.getLivingIn()!=null ? u.getLivingIn().getName().getEn() : "");


        // An absent date stays null instead of being parsed.
        user.setInDubaiSince(u.getInDubaiSince()!=null ? WalifUtils.dateFromString(u.getInDubaiSince()) : null);

        user.setOriginCountry(u.getCountry()!=null ? WalifUtils.localizedDataToHashtable(u.getCountry().getLabel()) : WalifUtils.emptyLocalizedData());

        Hashtable<String,String> reputation = u.getReputation()!=null ? WalifUtils.localizedDataToHashtable(u.getReputation()) : WalifUtils.emptyLocalizedData();
            user.setReputation(reputation);
        user.setEmail(u.getMail() != null ? u.getMail() : "");

            // Derived from the English reputation entry, as in the summary mapping.
            user.setUserType(userTypeFromDTO(reputation.get("en")));


        user.setFollowing(u.getFollowingCount()!=null ? u.getFollowingCount() : 0);
        user.setBlocked(u.getBlocked()!=null ? u.getBlocked() : false);
        user.setHeroUrl(u.getHeroUrl()!=null ? u.getHeroUrl() : "");

            if (u instanceof PersonalUserProfileDetailedResource) {
                user.setPhone(((PersonalUserProfileDetailedResource) u).getPhone() != null ? ((PersonalUserProfileDetailedResource) u).getPhone() : "");

                // The raw phone may be null here, and getMobileWithoutPrefix then returns "".
                user.setPhoneWithoutCountryCodeForUI(getMobileWithoutPrefix(((PersonalUserProfileDetailedResource) u).getPhone()));

            }

            // gallery holds both images and videos
            user.setGalleryCount((u.getImagesCount() != null ? u.getImagesCount() : 0) + (u.getVideosCount() != null ? u.getVideosCount() : 0));


            // Feed is overwritten only when the server sends it; otherwise it stays false.
            if(u.getFeed()!=null)
                user.setFeed(u.getFeed());



        user.setFriendlyUrlName(u.getFriendlyUrlName());

        user.setLastName(u.getLastName()!=null ? u.getLastName() : "");

        user.setFacebook(u.getFacebookUri()!=null ? u.getFacebookUri() : "");

        user.setGoogle(u.getGPlusUri()!=null ? u.getGPlusUri() : "");

        user.setTwitter(u.getTwitterUri()!=null ? u.getTwitterUri() : "");

        user.setInstagram(u.getInstagramUri()!=null ? u.getInstagramUri() : "");

        user.setSnapchat(u.getSnapchatUri()!=null ? u.getSnapchatUri() : "");

        user.setWhatsapp(u.getWhatsappUri()!=null ? u.getWhatsappUri() : "");

        // Only the personal subtype carries the connected flags, so for other profiles they remain
        // false.
        if(u instanceof PersonalUserProfileDetailedResource) {
            user.setFacebookConnect(((PersonalUserProfileDetailedResource) u).getFacebookConnected() != null ? ((PersonalUserProfileDetailedResource) u).getFacebookConnected() : false);
            user.setGoogleConnect(((PersonalUserProfileDetailedResource) u).getGoogleConnected() != null ? ((PersonalUserProfileDetailedResource) u).getGoogleConnected() : false);
        }

        user.setReviewCount(u.getReviewsCount()!=null ? u.getReviewsCount() : 0);


        return user;
    }

    /**
     * "+971501234567" gives "501234567", "0501234567" is returned as is, and null gives "".
     * replace removes every occurrence of +971, but only numbers that start with it reach that
     * call.
     */
    public static String getMobileWithoutPrefix(String mobile) {
        String result = mobile !=null ? mobile : "";
        if( mobile !=null && !mobile.isEmpty() && mobile.startsWith("+971"))
            result = mobile.replace("+971","");

        return result;
    }

    /**
     * Java picks this overload when the argument's static type is
     * PersonalUserProfileDetailedResource. The cast makes the first call go to the summary
     * overload instead of back into this method. Unlike fromDetail, it leaves the gallery count at
     * 0. It sets a missing interest list to an empty ArrayList.
     */
    public static User fromDTO(PersonalUserProfileDetailedResource u){
        User user = fromDTO((UserProfileResource) u);
        user.setFacebook(u.getFacebookUri()!=null ? u.getFacebookUri() : "");

        user.setGoogle(u.getGPlusUri()!=null ? u.getGPlusUri() : "");

        user.setTwitter(u.getTwitterUri()!=null ? u.getTwitterUri() : "");

        user.setInstagram(u.getInstagramUri()!=null ? u.getInstagramUri() : "");

        user.setSnapchat(u.getSnapchatUri()!=null ? u.getSnapchatUri() : "");

        user.setWhatsapp(u.getWhatsappUri()!=null ? u.getWhatsappUri() : "");
        user.setHeroUrl(u.getHeroUrl()!=null ? u.getHeroUrl() : "");
        user.setEmail(u.getMail()!=null ? u.getMail() : "");
        user.setFriendlyUrlName(u.getFriendlyUrlName());
        user.setPhone(u.getPhone() != null ? u.getPhone() : "");
        user.setPhoneWithoutCountryCodeForUI(u.getPhone() != null ? getMobileWithoutPrefix(u.getPhone()) : "");
        user.setBlocked(u.getBlocked()!=null ? u.getBlocked() : false);
        user.setInterestsIds(u.getInterestsIds()!=null ? u.getInterestsIds() : new ArrayList<String>());
        user.setFacebookConnect(u.getFacebookConnected() !=null ? u.getFacebookConnected() : false);
        user.setGoogleConnect(u.getGoogleConnected() !=null ? u.getGoogleConnected() : false);


        return user;
    }



    /**
     * The short resource has no followed flag, job, neighborhood or last name, so those fields
     * stay at their defaults. Here a missing friendlyUrlName becomes "" rather than null.
     */
    public static User fromDTO(UserProfileShortResource u){
        User user = new User();

        user.setId(u.getId()!=null ? u.getId() : ""  );
        user.setConnections(u.getConnectedCount()!=null ? u.getConnectedCount() : 0);
        user.setImageUrl(u.getThumbnailUrl()!=null ? u.getThumbnailUrl() : "");
        user.setFollowers(u.getFollowersCount()!=null ? u.getFollowersCount() : 0);
        user.setFirstName(u.getFirstName()!=null ? u.getFirstName() : "");
        user.setFullname(u.getFullName()!=null ? u.getFullName() : "");


        Hashtable<String,String> reputation = u.getReputation()!=null ? WalifUtils.localizedDataToHashtable(u.getReputation()) : WalifUtils.emptyLocalizedData();
        user.setReputation(reputation);
        user.setUserType(userTypeFromDTO(reputation.get("en")));


        user.setFriendlyUrlName(u.getFriendlyUrlName()!=null ? u.getFriendlyUrlName() : "");


        user.setFollowers(u.getFollowersCount()!=null ? u.getFollowersCount() : 0);
        user.setFollowing(u.getFollowingCount()!=null ? u.getFollowingCount() : 0);
        user.setGalleryCount(0);

        return user;
    }

    /**
     * Creates one User per element, in the same order, each through the summary fromDTO; the list
     * must not be null.
     */
    public static List<User> fromDTOs(List<UserProfileResource> users){
        ArrayList<User> result = new ArrayList<>();
        for (UserProfileResource userProfileResource : users) {
            result.add(fromDTO(userProfileResource));
        }
        return result;
    }

    /**
     * Passes a resource with no values, so every field takes its default: id "", counts 0, empty
     * localized maps and therefore userType NONE (0).
     */
    public static User emptyUser(){
        return fromDTO(new UserProfileResource());
    }

    /**
     * Builds a profile patch. The country id comes from matching the origin-country text for the
     * current language against each country's English label. Unmatched labels give null ids.
     */
    public static PersonalUserProfilePatch toDTO(User user){
        PersonalUserProfilePatch result = new PersonalUserProfilePatch();

        result.setWhatsapp(user.getWhatsapp());
        result.setCountryId(getCountryIDfromLabel(user.getOriginCountry()));
        result.setFacebook(user.getFacebook());

        result.setFirstName(user.getFirstName());

        if(user.getInDubaiSince()!=null) {
            // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale is; the
            // formatter is created on each call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            result.setInDubaiSince(sdf.format(user.getInDubaiSince()));
        }

        result.setLivingIn(getNeighborhoodsIDfromLabel(user.getLivingIn()));
        result.setInstagram(user.getInstagram());
        result.setJobDescription(user.getJobDescription());
        result.setLastName(user.getLastName());

        result.setNeighborhoodId(getNeighborhoodsIDfromLabel(user.getNeighborhood()));
        result.setGPlus(user.getGoogle());
        result.setInstagram(user.getInstagram());
        result.setSnapchat(user.getSnapchat());
        result.setTwitter(user.getTwitter());
        // "501234567" becomes "+971501234567"; a null or empty local number sends "".
        result.setPhone(!TextUtils.isEmpty(user.getPhoneWithoutCountryCodeForUI()) ? "+971"+user.getPhoneWithoutCountryCodeForUI() : "");

        // A link that is non-null but blank after trimming is marked "DELETE". For example,
        // twitter "  " adds the hint, while a null twitter adds none. WhatsApp gets no hint.
        PatchHints patchHints = new PatchHints();
        if (user.getTwitter()!=null && user.getTwitter().trim().equals(""))
        {
            patchHints.setTwitter("DELETE");
        }

        if (user.getFacebook()!=null && user.getFacebook().trim().equals(""))
        {
            patchHints.setFacebook("DELETE");
        }

        if (user.getInstagram()!=null && user.getInstagram().trim().equals(""))
        {
            patchHints.setInstagram("DELETE");
        }

        if (user.getSnapchat()!=null && user.getSnapchat().trim().equals(""))
        {
            patchHints.setSnapchat("DELETE");
        }

        if (user.getGoogle()!=null && user.getGoogle().trim().equals(""))
        {
            patchHints.setGPlus("DELETE");
        }


        result.setPatchHints(patchHints);
        return result;
    }

    /**
     * The match is case-sensitive. "celebrity" gives CELEB, ordinal 2. Null or any other text
     * gives NONE, ordinal 0.
     */
    private static int userTypeFromDTO(String reputation) {
        String customRep = UserType.NONE.name();

        if(reputation!=null) {
            switch (reputation) {
                case "celebrity":
                    customRep = UserType.CELEB.name();
                    break;
                case "expert":
                    customRep = UserType.EXPERT.name();
                    break;
                case "influencer":
                    customRep = UserType.INFLUENCER.name();
                    break;

            }
        }

        return UserType.valueOf(customRep).ordinal();

    }

    /**
     * Linear scan of the configured countries that returns the English label of the first id
     * match, or null if none matches.
     */
    public static String getLabelfromCountryID(String idCountry) {



        List<CountryResource> countries = AppPreferences.getWsConfig().getCountries();
        for (CountryResource country : countries) {
            if(country.getId().equals(idCountry))
                return country.getLabel().getEn();
        }
        return null;

    }

    /**
     * Same scan over the configured neighborhoods, returning the English formatted name or null.
     */
    public static String getLabelfromNeighborhoodID(String idNe) {



        List<Neighborhood> neighborhoods = AppPreferences.getWsConfig().getNeighborhoods();
        for (Neighborhood neighborhood : neighborhoods) {
            if(neighborhood.getId().equals(idNe))
                return neighborhood.getFormatted().getEn();
        }
        return null;

    }

    /**
     * Compares each English formatted name with the label. A null label never matches, so it
     * returns null.
     */
    public static String getNeighborhoodsIDfromLabel(String neLabel) {



        List<Neighborhood> neighborhoods = AppPreferences.getWsConfig().getNeighborhoods();
        for (Neighborhood neighborhood : neighborhoods) {
            if(neighborhood.getFormatted().getEn().equals(neLabel))
                return neighborhood.getId();
        }
        return null;

    }

    public static String getCountryIDfromLabel(String idCountryLabel) {



        List<CountryResource> countries = AppPreferences.getWsConfig().getCountries();
        // A missing country list from the configuration gives null instead of a loop over nothing.
        if (countries!=null)
        for (CountryResource country : countries) {
            if(country.getLabel().getEn().equals(idCountryLabel))
                return country.getId();
        }
        return null;

    }

    public String getFriendlyUrlName() {
        return friendlyUrlName;
    }

    public void setFriendlyUrlName(String friendlyUrlName) {
        this.friendlyUrlName = friendlyUrlName;
    }

    /**
     * Collects the ids of the embedded users in order; the response must contain the embedded user
     * list.
     */
    public static List<String> getBlockedUsersIdFromDTO(MeBlockedResponse blocked) {
        List<String> result = new ArrayList<>();


            for (UserProfileTinyResource user : blocked.getEmbedded().getUsers()) {
                result.add(user.getId());
            }


        return result;
    }

    public static final String PHONE_NUMBER_MANDATORY = "MANDATORY";
    public static final String PHONE_NUMBER_REMINDER_NONE = "NONE";
    public static final String PHONE_NUMBER_REMINDER_STANDARD = "STANDARD";
    public static final String PHONE_NUMBER_REMINDER_WITH_DISABLE_OPTION = "WITH_DISABLE_OPTION";
}
