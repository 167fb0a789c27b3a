/*
 * Holds one user list as a serializable model and builds it from three service shapes: fromDTO
 * reads a ListResource, fromDTOExplore an ExploreOverviewItem and fromDTOBoxResource a
 * BoxResource. Each factory turns absent booleans into false, absent counts into 0 and absent
 * image URLs into an empty string. fromDTOs runs fromDTO over a whole batch of ListResources and
 * then forces the personal and saved flags from its arguments. The list name is kept per language
 * in localizedListName and read back by getListName for the language WalifUtils reports for the
 * app, so a list left without that table reads as an empty name.
 */
package com.ralvivel.app.walif.model;

import com.ralvivel.app.walif.aws.model.BoxResource;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.aws.model.ListResource;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class WalifList implements Serializable {

    public static final String LIST_OBJ_KEY = "LIST_OBJ_KEY";
    public static final String LIST_ID = "LIST_ID";

    /**
     * Maps a language key to the list name; null until a factory or setLocalizedListName fills it,
     * which getListName treats as an empty name.
     */
    Hashtable<String, String> localizedListName;
    String imageUrl;
    User user;
    /**
     * Kept as text: fromDTOExplore turns the numeric saved count into a string such as "12", or ""
     * when absent; the other factories leave it null.
     */
    String savedCount;

    int followers;
    int connections;
    boolean personal;

    boolean added;
    boolean locked;
    boolean isPrivate;
    boolean saved;
    String id;
    String friendlyUrlName;

    public String getSavedCount() {
        return savedCount;
    }

    public void setSavedCount(String savedCount) {
        this.savedCount = savedCount;
    }

    /**
     * fromDTO sets this true when the resource has an id but no businessIn value, so there it
     * stays false only when the resource explicitly sends false.
     */
    boolean containsBusiness = false;
    /**
     * fromDTO fills both businessesInList and elements from the same getElements value; the other
     * factories set only elements.
     */
    Integer businessesInList;
    Integer elements;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * A missing table gives "", but a table with no entry for the current app language makes
     * Hashtable.get return null, so callers can still receive null.
     */
    public String getListName() {
        if (localizedListName != null) {
            return localizedListName.get(WalifUtils.getAppLanguage());
        } else {
            return "";
        }
    }

    /**
     * This and getListNameHash both hand out the stored table itself, so edits through either one
     * change this list's names.
     */
    public Hashtable<String, String> getListNameHashTable() {
        return localizedListName;
    }

    public Hashtable<String, String> getListNameHash() {
        return localizedListName;
    }

    public void setLocalizedListName(Hashtable<String, String> localizedListName) {
        this.localizedListName = localizedListName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getConnections() {
        return connections;
    }

    public void setConnections(int connections) {
        this.connections = connections;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getFriendlyUrlName() {
        return friendlyUrlName;
    }

    public void setFriendlyUrlName(String friendlyUrlName) {
        this.friendlyUrlName = friendlyUrlName;
    }

    public boolean getContainsBusiness() {
        return containsBusiness;
    }

    public void setContainsBusiness(boolean containsBusiness) {
        this.containsBusiness = containsBusiness;
    }

    public Integer getBusinessesInList() {
        return businessesInList;
    }

    public void setBusinessesInList(Integer businessesInList) {
        this.businessesInList = businessesInList;
    }

    public Integer getElements() {
        return elements;
    }

    public void setElements(Integer elements) {
        this.elements = elements;
    }

    /**
     * True when both users carry equal ids; user and its id must be non-null because equals is
     * called on that id, while loggedInUser only needs to be non-null.
     */
    public static boolean checkIsPersonalList(User loggedInUser, User user) {
        if (user.getId().equals(loggedInUser.getId())) {
            return true;
        }
        return false;
    }

    public boolean getisPrivate() {
        return isPrivate;
    }

    public void setisPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * When the id is null or empty every field is skipped and a bare list comes back: id and name
     * table null, counts 0, flags false, so getListName yields "". With an id, a missing owner or
     * name becomes an empty user or empty localized data, and locked and isPrivate both copy the
     * same isPrivate value.
     */
    public static WalifList fromDTO(ListResource listResource) {
        WalifList walifList = new WalifList();

        if (listResource.getId() != null && !listResource.getId().isEmpty()){
            walifList.setId(listResource.getId());

            walifList.setUser(listResource.getOwner() != null ? User.fromDTO(listResource.getOwner()): User.emptyUser());
            walifList.setLocalizedListName(listResource.getName() != null ? WalifUtils.localizedDataToHashtable(listResource.getName()): WalifUtils.emptyLocalizedData());
            walifList.setSaved(listResource.getSaved() != null ? listResource.getSaved(): false);
            walifList.setPersonal(false);
            walifList.setAdded(false);
            walifList.setBusinessesInList(listResource.getElements());
            walifList.setLocked(listResource.getIsPrivate() != null ? listResource.getIsPrivate(): false);
            walifList.setConnections(listResource.getConnectedCount() != null ? listResource.getConnectedCount(): 0);
            walifList.setImageUrl(listResource.getThumbnailUrl() != null ? listResource.getThumbnailUrl(): "");
            walifList.setFollowers(listResource.getFollowersCount() != null ? listResource.getFollowersCount(): 0);
            walifList.setFriendlyUrlName(listResource.getFriendlyUrlName());
            walifList.setElements(listResource.getElements());
            walifList.setisPrivate(listResource.getIsPrivate() != null ? listResource.getIsPrivate(): false);

            // An absent businessIn is read as containing a business: null gives true, while
            // Boolean.FALSE gives false.
            if(listResource.getBusinessIn() != null) {
                walifList.setContainsBusiness(listResource.getBusinessIn());
            } else {
                walifList.setContainsBusiness(true);
            }

        }
        return walifList;

    }

    /**
     * Unlike fromDTO there is no id check, and getUser goes to User.fromDTO without a null test;
     * personal comes from getMyList and saved from getFollowing, each false when absent.
     */
    public static WalifList fromDTOExplore(ExploreOverviewItem overviewResource) {
        WalifList walifList = new WalifList();

        walifList.setId(overviewResource.getId());
        // The title arrives as plain text, so it is wrapped in a LocalizedString with only its
        // English field set before conversion; a null title yields empty localized data instead.
        LocalizedString ls= new LocalizedString();;
        ls.setEn(overviewResource.getTitle());
        walifList.setLocalizedListName(overviewResource.getTitle() !=null ? WalifUtils.localizedDataToHashtable(ls): WalifUtils.emptyLocalizedData());
        walifList.setPersonal(overviewResource.getMyList() !=null ? overviewResource.getMyList(): false);
        walifList.setSaved(overviewResource.getFollowing() !=null ? overviewResource.getFollowing(): false);
        walifList.setAdded(false);
        walifList.setLocked(false);
        walifList.setConnections(overviewResource.getConnectedCount() !=null ? overviewResource.getConnectedCount(): 0);
        walifList.setImageUrl(overviewResource.getHeroUrl() !=null ? overviewResource.getHeroUrl(): "");
        walifList.setFollowers(overviewResource.getFollowedCount() !=null ? overviewResource.getFollowedCount(): 0);
        walifList.setFriendlyUrlName(overviewResource.getFriendlyUrlName());
        walifList.setId(overviewResource.getId());
        walifList.setElements(overviewResource.getItemNum());
        walifList.setUser(User.fromDTO(overviewResource.getUser()));
        walifList.setConnections(overviewResource.getConnectedCount() !=null ? overviewResource.getConnectedCount(): 0);
        walifList.setSavedCount(overviewResource.getSavedCount() != null ? overviewResource.getSavedCount().toString(): "");

        return walifList;

    }

    /**
     * Counts and the added flag come from the nested getOther block; when it is absent, followers
     * and connections keep their default 0, added stays false and elements is set to 0.
     */
    public static WalifList fromDTOBoxResource(BoxResource listResource) {
        WalifList walifList = new WalifList();

        walifList.setId(listResource.getId());

        walifList.setLocalizedListName(listResource.getTitle() != null ? WalifUtils.localizedDataToHashtable(listResource.getTitle()): WalifUtils.emptyLocalizedData());
        walifList.setPersonal(false);
        walifList.setSaved(listResource.getFollowed());
        walifList.setAdded(false);
        walifList.setLocked(false);
        walifList.setImageUrl(listResource.getImageSrc() != null ? listResource.getImageSrc(): "");
        walifList.setId(listResource.getId());
        if(listResource.getOther() != null){
            walifList.setFollowers(listResource.getOther().getSaved());
            walifList.setConnections(listResource.getOther().getSavedFriends());
            // True only when businessInMyList is present and true; null counts as false.
            walifList.setAdded((listResource.getOther().getBusinessInMyList() !=null && listResource.getOther().getBusinessInMyList()) ? true: false);
        }
        // Example: other present but itemNum null gives 0 elements, the same as other absent.
        walifList.setElements((listResource.getOther() != null && listResource.getOther().getItemNum() != null) ? listResource.getOther().getItemNum() : 0);

        walifList.setUser(User.fromDTO(listResource.getUser()));
        return walifList;

    }



    /**
     * listResources must be non-null for the loop. A true personal marks every converted list as
     * personal and a true isContainingDataResource marks each as saved; false arguments keep what
     * fromDTO chose rather than clearing it. Entries with an empty id are still added as bare
     * lists.
     */
    public static List<WalifList> fromDTOs(List<ListResource> listResources, boolean personal, boolean isContainingDataResource) {
        List<WalifList> walifList = new ArrayList<>();
        for (ListResource listResource: listResources) {
            WalifList newList = fromDTO(listResource);
            if (personal) newList.setPersonal(true);
            if (isContainingDataResource) newList.setSaved(true);

            walifList.add(newList);
        }

        return walifList;
    }
}
