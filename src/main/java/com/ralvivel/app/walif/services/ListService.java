package com.ralvivel.app.walif.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvivel.app.walif.aws.model.CreateListRequest;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.GenericPersonalListsResponse;
import com.ralvivel.app.walif.aws.model.GenericPersonalListsResponseEmbedded;
import com.ralvivel.app.walif.aws.model.GenericUsersFollowingUsersResponse;
import com.ralvivel.app.walif.aws.model.ListDetailedResource;
import com.ralvivel.app.walif.aws.model.ListResource;
import com.ralvivel.app.walif.aws.model.ListSearchResponse;
import com.ralvivel.app.walif.aws.model.ListsMeFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.ReportListRequest;
import com.ralvivel.app.walif.aws.model.TopSearchesResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

/**
 * Thin wrapper over the generated API client. Every call reads the channel and tokens at call
 * time, so a token refreshed between calls is picked up. Any failure, including a null response
 * body dereferenced here, surfaces only as the exception that ExceptionMapper returns.
 */
public class ListService {

    public static final String TAG = "ListService";
    UserService userService;

    /**
     * Sent as the connected filter by getListsByBusinessIn. It stays empty until a caller sets it,
     * and the empty value is passed through as is.
     */
    @Getter
    @Setter
    private String connected = "";
    @Getter
    @Setter
    private String sortBy = "";
    /**
     * Kept only so the chosen option can be remembered. Requests read sortBy, never this field.
     */
    private FilterOption orderByOption;

    /**
     * A null option resets sortBy to the empty string, so later requests go out unsorted. A
     * non-null option copies its key into sortBy.
     */
    public void setSortByOption(FilterOption option) {
        this.orderByOption = option;
        if (option == null) {
            sortBy = "";
        } else {
            setSortBy(option.getKey());
        }
    }

    /**
     * Written by hand so that it replaces the Lombok setter. The value is stored unchanged, and
     * null is not turned into an empty string.
     */
    public void setSortBy(String sortBy) {
       this.sortBy = sortBy;
    }

    /**
     * Retrieves a top searches list.
     *
     * @param size Number of results per page
     * @return TopSearchesResponse List with top search terms
     * @throws HiDubaiApiException
     */
    public TopSearchesResponse getTopListsSearch(String size) throws HiDubaiApiException {
        try {
        	// Unlike the other calls, this one sends the user-level authorization code and also
        	// sends the data token.
        	return WalifApiClient.getDefaultClient().topSearchesListGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
        			WalifApiClient.getWlDsToken(), size,
                    WalifApiClient.getAuthorizationCodeUser());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Retrieves the current user's personal lists.
     *
     * @param locale locale of the request
     * @return GenericPersonalListsResponse personal lists
     * @throws HiDubaiApiException
     */
    public GenericPersonalListsResponse getPersonalList(String locale)
            throws HiDubaiApiException {
        Log.d(TAG, "getPersonalList");
        try {
        	return WalifApiClient.getDefaultClient().listsMyPersonalGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                                                           locale, WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public ListsMeFollowingResponse getFollowingMeList(String size) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().listsMeFollowingGet(
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    size, WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Same response shape as getPersonalList, but it fetches the lists of the given user rather
     * than the current one.
     */
    public GenericPersonalListsResponse getUserListById(String userID, String locale)
            throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().listsUsersUserIdGet(userID, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    locale, WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Empty placeholder with a non-null embedded list. Callers can iterate over it without null
     * checks when a real response is not available.
     */
    public GenericPersonalListsResponse buildDefaultResponse() {
        GenericPersonalListsResponse response = new GenericPersonalListsResponse();
        GenericPersonalListsResponseEmbedded embedded = new GenericPersonalListsResponseEmbedded();
        embedded.setLists(new ArrayList<>());
        response.setEmbedded(embedded);
        return response;
    }

    /**
     * Returns the raw response so the caller can read paging data. The empty string fills the
     * unused positional argument, and index and size are sent as decimal strings.
     */
    public ListSearchResponse getListBySearchAlt(String term, String city, int index, String filters, int size) throws HiDubaiApiException {
        try {
            return WalifApiClient.getDefaultClient().listsSearchGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode(), city, String.valueOf(index), "", term, filters, String.valueOf(size));
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }


    public List<WalifList> getListBySearch(String term, String city, int pageIndex,
                                               String type, int pageSize)
            throws HiDubaiApiException {
        try {
            ListSearchResponse response = WalifApiClient.getDefaultClient().listsSearchGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode(), city, String.valueOf(pageIndex), "", term, type, String.valueOf(pageSize));
            // Throws if the response has no embedded part. The resulting exception is mapped like
            // any other API failure.
            return WalifList.fromDTOs(response.getEmbedded().getLists(), false,false);
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Identical request to getListBySearch, but the response is returned without conversion.
     */
    public ListSearchResponse search(String term, String city, int pageIndex,
                                        String type, int pageSize)
            throws HiDubaiApiException {


        try {
            return WalifApiClient.getDefaultClient().listsSearchGet(WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode(), city, String.valueOf(pageIndex), "", term, type, String.valueOf(pageSize));
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public GenericPersonalListsResponse getUserListsForBusiness(String businessId, String locale) throws HiDubaiApiException {
        try {
        	// This call sends the auth token as well as the authorization code.
        	return WalifApiClient.getDefaultClient().
            listsMyPersonalBusinessBusIdGet(businessId, WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), locale,
            AppPreferences.getAuthToken(), WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Creates a new list assigning a business straight away
     *
     * @param listName   name of the list to be created
     * @param isPrivate  whether the list is private
     * @param businessId business that will by default belong to the newly created list
     * @return List created or null if the response has no id
     * @throws HiDubaiApiException
     */
    public WalifList createList(String listName, boolean isPrivate, String businessId) throws HiDubaiApiException {
        try {
            /**
             * Declare response, request and model
             */
        	CreateListRequest createListRequest = new CreateListRequest();
            ListResource createListResponse;

            /**
             * Format the post request with parameters
             */
            createListRequest.setIsPrivate(isPrivate);
            LocalizedString localizedString = new LocalizedString();
            localizedString.setEn(listName);
            createListRequest.setName(localizedString);
            // The business is referenced as a path-style id with a leading slash. For example, the
            // id "abc" becomes "/abc". Locale.US keeps the formatting stable whatever the device
            // locale is.
            createListRequest.setLocalBusinesses(Arrays.asList(String.format(Locale.US, "/%s", businessId)));

            /**
             * Execute POST request
             */
            createListResponse = WalifApiClient.getDefaultClient().listsMyPost(createListRequest, AppPreferences.getAuthToken(),WalifApiClient.getWLChannel(),AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode());
            WalifList createdList;

            // A missing or empty id is treated as a failed creation, and the method returns null
            // instead of throwing.
            if (createListResponse.getId() != null && !createListResponse.getId().isEmpty()) {
                createdList = WalifList.fromDTO(createListResponse);
            } else {
                createdList = null;
            }

            return createdList;
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Add one business to a list
     *
     * @param listId     Id to the list
     * @param businessId Business id to add to the list
     * @throws HiDubaiApiException
     */
    public void addBusinessToList(String listId, String businessId) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().listsIdBusinessesBusIdPost(listId, businessId, WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), AppPreferences.getAuthToken(), WalifApiClient.getAuthorizationCode());

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Remove one business from a list
     *
     * @param listId     Id to the list
     * @param businessId Business id to remove from the list
     * @throws HiDubaiApiException
     */
    public void removeBusinessToList(String listId, String businessId) throws HiDubaiApiException {
        try {
            // The removal call sends the data token, while the add call sends the auth token.
            WalifApiClient.getDefaultClient().listsIdBusinessesBusIdDelete(listId, businessId, WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    public boolean reportList(String listId, String typeCode) throws HiDubaiApiException {
        try {
            ReportListRequest reportListRequest = new ReportListRequest();
            reportListRequest.setTypeCode(typeCode);
            WalifApiClient.getDefaultClient().reportsListsIdPost(listId, reportListRequest, WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), AppPreferences.getAuthToken(),
                    WalifApiClient.getAuthorizationCode());
            // Returns true whenever the call does not throw. It never returns false.
            return true;
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * @return List of suggested lists
     * @throws HiDubaiApiException
     */
    public List<WalifList> getSuggestedLists() throws HiDubaiApiException {

        // This initial value is always overwritten or abandoned by an exception, so an empty list
        // is never returned.
        List<WalifList> suggestedLists = new ArrayList<>();

        try {
        	suggestedLists = WalifList.fromDTOs(WalifApiClient.getDefaultClient().recommendationsListsGet(
        			WalifApiClient.getWlDsToken(),
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(),
                    WalifApiClient.getAuthorizationCode()).getLists(), false,false);
            return suggestedLists;

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Follow a list
     *
     * @param listId  id of the list
     * @param context context used to broadcast refresh events, may be null
     * @throws HiDubaiApiException
     */
    public void followList(String listId, Context context) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().listsIdFollowPost(listId, WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());
            // Refresh broadcasts go out only after the follow request succeeds. With a null
            // context the follow still happens, but no screen is told to refresh.
            if (context != null) {
                context.sendBroadcast(new Intent("com.walif.action.refresh.lists"));
                //Topics Details refresh
                Intent intent = new Intent("intent.topic.details.REFRESH");
                context.sendBroadcast(intent);
            }

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Unfollow list
     *
     * @param listId  id of the list
     * @param context context used to broadcast refresh events, may be null
     * @throws HiDubaiApiException
     */
    public void unfollowList(String listId, Context context) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().listsIdUnfollowPost(listId, WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());
            if (context != null) {
                // Same two broadcasts as in followList, so screens refresh the same way after an
                // unfollow.
                context.sendBroadcast(new Intent("com.walif.action.refresh.lists"));
                //Topics Details refresh
                Intent intent = new Intent("intent.topic.details.REFRESH");
                context.sendBroadcast(intent);
            }
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Retrieves details of a list.
     *
     * @param id list identifier
     * @return ListDetailedResource selected list details
     * @throws HiDubaiApiException
     */
    public ListDetailedResource getListDetails(String id) throws HiDubaiApiException {

        try {
            return WalifApiClient.getDefaultClient().listsIdGet(id, WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCode());

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Searches any list using autocomplete. Returns partial words results.
     *
     * @param term       search term
     * @param pageNumber page to retrieve
     * @param size       number of results per page
     * @return GenericAutocompleteResponse partial word results
     * @throws HiDubaiApiException
     */
    public GenericAutocompleteResponse searchAuto(String term, Integer pageNumber, Integer size) throws HiDubaiApiException {
        try {
            // A null page or size is sent as an empty string rather than being omitted.
            String page = pageNumber != null ? pageNumber.toString() : "";
            String sizeString = size != null ? size.toString() : "";

            return WalifApiClient.getDefaultClient().listsSearchAutoGet(WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(), page, term, sizeString, WalifApiClient.getAuthorizationCode());

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);
        }
    }

    /**
     * Retrieves people who follow a list and also people I follow who follow that list
     *
     * @param listId     id of the list
     * @param pageNumber page to retrieve
     * @return GenericUsersFollowingUsersResponse ( people I follow & people that follow user)
     * @throws HiDubaiApiException
     */

    public GenericUsersFollowingUsersResponse getListConnectedPeople(String listId, int pageNumber) throws HiDubaiApiException {
        String page = String.valueOf(pageNumber);
        try {
            // Page size is fixed at 300 per request.
            return WalifApiClient.getDefaultClient().profilesListsIdConnectedMeGet(listId,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), page, WalifApiClient.getWlDsToken(),
                    "300", WalifApiClient.getAuthorizationCode());

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);

        }
    }

    /**
     * Retrieves people who follow a list
     *
     * @param listId     id of the list
     * @param pageNumber page to retrieve
     * @return GenericUsersFollowingUsersResponse (people I follow & people that follow user)
     * @throws HiDubaiApiException
     */
    public GenericUsersFollowingUsersResponse getListFollowersPeople(String listId, int pageNumber) throws HiDubaiApiException {
        String page = String.valueOf(pageNumber);
        try {

            // Uses the same fixed page size of 300 as getListConnectedPeople.
            return WalifApiClient.getDefaultClient().profilesFollowingListsIdGet(listId,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), page, WalifApiClient.getWlDsToken(),
                    "300", WalifApiClient.getAuthorizationCode());

        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);

        }

    }

    /**
     * Always fetches page 0 with 20 items, using the current connected and sortBy fields. Change
     * those fields before calling, because the instance is a shared singleton and other callers
     * see the same values.
     */
    public List<ListResource> getListsByBusinessIn(String businessId) throws HiDubaiApiException {
        List<ListResource> list = null;
        Log.d(TAG, "getListsByBusinessIn - businessID= " + businessId);
        Log.d(TAG, "getListsByBusinessIn -  connected= "+connected+"; sortBy= "+sortBy);
        try {
            ListSearchResponse response = WalifApiClient.getDefaultClient().listsBusinessBusIdGet(businessId,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getAuthorizationCode(), connected, "0",
                    WalifApiClient.getWlDsToken(), sortBy, "20");
            // Throws if embedded is missing. On success the result may still be null if the server
            // returns no lists.
            list = response.getEmbedded().getLists();
        } catch (Exception ex) {
            throw ExceptionMapper.getInstance().getException(ex);

        }
        return list;
    }
}
