/*
 * Declares the app's HTTP calls against one API Gateway stage as methods that the AWS mobile
 * connector library turns into a proxy. Each call builds a request from the method's Operation
 * path and verb. Every Parameter-annotated String goes into a header, query value or path
 * placeholder according to its annotation name, and any unannotated model argument is sent as the
 * JSON body. The reply is mapped onto the declared return type. The interface holds no state, so
 * callers must keep session header values and pass them on every call. Some results feed later
 * calls by type, as UploadImageResponse does for the gallery POSTs.
 */
package com.ralvivel.app.walif.aws;

import com.amazonaws.mobileconnectors.apigateway.ApiRequest;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.ralvivel.app.walif.aws.model.AnalyticsCode;
import com.ralvivel.app.walif.aws.model.AutocompleteWithIDs;
import com.ralvivel.app.walif.aws.model.AverageRating;
import com.ralvivel.app.walif.aws.model.CertificationsResponse;
import com.ralvivel.app.walif.aws.model.ChangePasswordRequest;
import com.ralvivel.app.walif.aws.model.CommercialSectorsResponse;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.ComplaintResource;
import com.ralvivel.app.walif.aws.model.ComplaintTypeResponse;
import com.ralvivel.app.walif.aws.model.ConfigDistrictsResponse;
import com.ralvivel.app.walif.aws.model.ConfigResponse;
import com.ralvivel.app.walif.aws.model.ConfirmationToken;
import com.ralvivel.app.walif.aws.model.CreateListRequest;
import com.ralvivel.app.walif.aws.model.DepartmentsList;
import com.ralvivel.app.walif.aws.model.Empty;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.ExploreOverviewResponse;
import com.ralvivel.app.walif.aws.model.ExplorePeopleResponse;
import com.ralvivel.app.walif.aws.model.ExternalVideoRequest;
import com.ralvivel.app.walif.aws.model.ExternalVideoResource;
import com.ralvivel.app.walif.aws.model.GamificationPointTotalResource;
import com.ralvivel.app.walif.aws.model.GenericAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.GenericPersonalListsResponse;
import com.ralvivel.app.walif.aws.model.GenericReviewsResponse;
import com.ralvivel.app.walif.aws.model.GenericUsersFollowingUsersResponse;
import com.ralvivel.app.walif.aws.model.GuestUserResponse;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.KeywordsResponse;
import com.ralvivel.app.walif.aws.model.ListDetailedResource;
import com.ralvivel.app.walif.aws.model.ListResource;
import com.ralvivel.app.walif.aws.model.ListSearchResponse;
import com.ralvivel.app.walif.aws.model.ListsMeFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessAddReviewRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessBelongResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessClaimResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDealsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedSettingsResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessEmpayTransactionsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessMeFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessReviewRepliesResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessSearchResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessUserFollowingResponse;
import com.ralvivel.app.walif.aws.model.LocalbusinessReviewsPerStar;
import com.ralvivel.app.walif.aws.model.LocaleResource;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.LogEventRequest;
import com.ralvivel.app.walif.aws.model.Login;
import com.ralvivel.app.walif.aws.model.LoginResponse;
import com.ralvivel.app.walif.aws.model.MaintenanceModeResponse;
import com.ralvivel.app.walif.aws.model.MaintenanceResponse;
import com.ralvivel.app.walif.aws.model.MeBlockedResponse;
import com.ralvivel.app.walif.aws.model.MeNotificationsResponse;
import com.ralvivel.app.walif.aws.model.MetricsResource;
import com.ralvivel.app.walif.aws.model.NeighborhoodResource;
import com.ralvivel.app.walif.aws.model.OrderLineDetailedResource;
import com.ralvivel.app.walif.aws.model.OrdersList;
import com.ralvivel.app.walif.aws.model.PanicResource;
import com.ralvivel.app.walif.aws.model.PersonalInterestsResponse;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.PersonalUserProfilePatch;
import com.ralvivel.app.walif.aws.model.PointsMyReportResponse;
import com.ralvivel.app.walif.aws.model.PostRatingResponse;
import com.ralvivel.app.walif.aws.model.Product;
import com.ralvivel.app.walif.aws.model.ProductsList;
import com.ralvivel.app.walif.aws.model.ProfilesMeResponse;
import com.ralvivel.app.walif.aws.model.ProfilesMeWebengageResponse;
import com.ralvivel.app.walif.aws.model.RateReviewDto;
import com.ralvivel.app.walif.aws.model.RecommendationsSocialProfilesResponse;
import com.ralvivel.app.walif.aws.model.RecommendedListsResponse;
import com.ralvivel.app.walif.aws.model.ReplyResource;
import com.ralvivel.app.walif.aws.model.ReportBusinessRequest;
import com.ralvivel.app.walif.aws.model.ReportImageRequest;
import com.ralvivel.app.walif.aws.model.ReportListRequest;
import com.ralvivel.app.walif.aws.model.ReportReviewRequest;
import com.ralvivel.app.walif.aws.model.ReportUserRequest;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.ReviewsUsersImagesResponse;
import com.ralvivel.app.walif.aws.model.ReviewsUsersVideosResponse;
import com.ralvivel.app.walif.aws.model.ShareUrlRequest;
import com.ralvivel.app.walif.aws.model.ShareUrlResponse;
import com.ralvivel.app.walif.aws.model.SignUpRequest;
import com.ralvivel.app.walif.aws.model.SimpleCategoryListResponse;
import com.ralvivel.app.walif.aws.model.SimpleText;
import com.ralvivel.app.walif.aws.model.SnsMessagePayload;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.aws.model.SocialDisconnect;
import com.ralvivel.app.walif.aws.model.StakeholdersResponse;
import com.ralvivel.app.walif.aws.model.SuggestEditRequest;
import com.ralvivel.app.walif.aws.model.TopSearchesResponse;
import com.ralvivel.app.walif.aws.model.TopicDetailedResource;
import com.ralvivel.app.walif.aws.model.TopicsResponse;
import com.ralvivel.app.walif.aws.model.TopicsSpotlightResponse;
import com.ralvivel.app.walif.aws.model.TradeLicensePrefixesResponse;
import com.ralvivel.app.walif.aws.model.UnclaimRequest;
import com.ralvivel.app.walif.aws.model.UploadImageResponse;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.aws.model.UserConnectedMeResponse;
import com.ralvivel.app.walif.aws.model.UserDeviceRequest;
import com.ralvivel.app.walif.aws.model.UserNeighborhoodsResponse;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.UserProfileSearchResponse;
import com.ralvivel.app.walif.aws.model.VerifyEmailAddressResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;

/**
 * Sets the single base URL and stage that every relative Operation path in this interface is
 * resolved against, so /auth and /lists/my reach the same host and stage. Pointing the app at
 * another deployment means changing only this value, because no method repeats the host in its own
 * path. Any operation added below should follow the same form, a path beginning with a slash and
 * relative to this base, as all the existing operations do.
 */
@com.amazonaws.mobileconnectors.apigateway.annotation.Service(endpoint = "https://api.gateway.example/prod")
public interface RalvivelClient {

    /**
     * Takes no arguments, so this request carries none of the WL-Channel, WL-GuestUserId,
     * WL-DSToken or Authorization headers that the session-bound calls send. Nothing from a login
     * or guest id is needed to build it, so it can be issued at any point. The reply is mapped
     * onto MaintenanceModeResponse. A second argument-less maintenance check exists further down
     * under /maintenance/mobile with its own MaintenanceResponse model, so code deciding on
     * maintenance state has to pick one of the two paths and result types deliberately.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/admin/preferences/technical/maintenance-mode",
        method = "GET"
    )
    MaintenanceModeResponse adminPreferencesTechnicalMaintenanceModeGet();

    /**
     * POST with no body and no WL-GuestUserId argument, which sets it apart from most calls below
     * that take that header; its GuestUserResponse result type is returned by no other method. It
     * sends WL-DSToken, WL-Channel and Authorization, in that order, as headers. The argument list
     * starts with WL-DSToken rather than WL-Channel, unlike many methods here. Because every
     * argument is a String, swapping two of them still compiles and silently sends each value
     * under the other header name, so call sites must follow this exact order.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/auth/guestuserid/generate",
        method = "POST"
    )
    GuestUserResponse authGuestuseridGeneratePost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param body credentials
     * @return LoginResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/auth",
        method = "POST"
    )
    LoginResponse authPost(
            Login body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel);

    /**
     * GET that sends the three query values disid, neid and es alongside four headers. The keys
     * reaching the server are the names inside the annotations: renaming a Java parameter changes
     * nothing on the wire, while editing an annotation name changes the query key. All seven
     * arguments are Strings in a mixed header and query order that begins with WL-Channel and ends
     * with Authorization. A call must keep that exact sequence, because swapping disid and neid,
     * or es and WL-DSToken, still compiles. The reply is mapped onto ExplorePeopleResponse's
     * sibling model ExploreOverviewResponse.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/box/explore-overview",
        method = "GET"
    )
    ExploreOverviewResponse boxExploreOverviewGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "disid") String disid,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "neid") String neid,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "es") String es,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Pages through results with page and size query values, both passed as Strings, so the caller
     * converts numbers itself: page 3 and size 20 are passed as "3" and "20" and sent as page=3
     * and size=20. A third query value, urep, sits between them in the argument list, and
     * WL-DSToken is placed between urep and size. Positional mistakes among these four Strings are
     * not caught by the compiler and would send values under the wrong keys. The reply is mapped
     * onto ExplorePeopleResponse.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/box/explore-people",
        method = "GET"
    )
    ExplorePeopleResponse boxExplorePeopleGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "urep") String urep,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Unlike the two explore calls above, this one places Authorization third rather than last,
     * followed by the query values isExplore, page, stakeholderId and size with WL-DSToken placed
     * between page and stakeholderId. isExplore is a String like everything else here, so a flag
     * is sent as whatever text the caller supplies and nothing checks it. The stakeholderId value
     * shares its String type with every other argument, so its slot must be matched by position.
     * The result type, TopicsSpotlightResponse, is returned by no other method in the interface.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/box/spotlight-1",
        method = "GET"
    )
    TopicsSpotlightResponse boxSpotlight1Get(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "isExplore") String isExplore,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "stakeholderId") String stakeholderId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size);

    /**
     * 
     * 
     * @param q Filter string
     * @return LocationAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/buildings/auto",
        method = "GET"
    )
    LocationAutocompleteResponse buildingsAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Sends only the three headers WL-Channel, WL-GuestUserId and Authorization, with no
     * WL-DSToken, page or size, so the whole SimpleCategoryListResponse comes back from one
     * request with no paging control on the client side. The argument order, channel, then guest
     * id, then authorization, is the same one used by configGet, profilesMeGet and
     * stakeholdersGet, which makes it the pattern to copy when declaring another header-only GET.
     * Nothing here caches the categories, so each call issues a fresh request.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/categories/macro-categories",
        method = "GET"
    )
    SimpleCategoryListResponse categoriesMacroCategoriesGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged GET with page and size in the query, WL-DSToken between them in the argument list and
     * Authorization last. The layout, channel, guest id, page, DSToken, size, authorization, is
     * identical to complaintTypeGet below, so the two can be called with the same argument list
     * apart from the method name, and only their response types differ, CommercialSectorsResponse
     * here. Page and size are Strings, so a caller holding numbers must convert them; size 50
     * becomes "50" and is sent as size=50.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/commercial-sectors",
        method = "GET"
    )
    CommercialSectorsResponse commercialSectorsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Same six-argument layout as commercialSectorsGet, with page and size as query values and
     * four headers, but the reply is mapped onto ComplaintTypeResponse. Nothing in this interface
     * passes this reply on to the complaint POSTs further down, localBusinessesIdComplaintsPost
     * and localbusinesscommentBusinessIdComplaintPost, so a caller that needs values from this
     * list for one of them combines the two calls itself. Paging values are plain Strings
     * forwarded as written, so "0" and "00" are sent as different text.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/complaint-type",
        method = "GET"
    )
    ComplaintTypeResponse complaintTypeGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return LocationAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/complexes/auto",
        method = "GET"
    )
    LocationAutocompleteResponse complexesAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET that leads with WL-DSToken, then WL-Channel, WL-GuestUserId and
     * Authorization. That leading position differs from configGet right below, which has no
     * WL-DSToken at all and starts with WL-Channel, so code moving between these two calls cannot
     * reuse an argument list unchanged. No query value is sent, so the ConfigDistrictsResponse
     * cannot be filtered or paged from the client side; any narrowing has to happen after the
     * reply is mapped.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/config/districts",
        method = "GET"
    )
    ConfigDistrictsResponse configDistrictsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Fetches ConfigResponse with just three headers and no WL-DSToken, no query value and no
     * body. Because no path or query value varies, repeated calls made with the same header values
     * build identical requests. The interface itself keeps nothing between calls, so if the app
     * needs the configuration later without another round trip, the mapped ConfigResponse has to
     * be stored by the caller.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/config",
        method = "GET"
    )
    ConfigResponse configGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning DepartmentsList, with WL-DSToken first as in configDistrictsGet.
     * productsGet further down takes a departmentId query String, while this method sends no
     * filter or paging value at all, so its request is fixed apart from the four header values.
     * DepartmentsList is returned by this method alone.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/departments/sub",
        method = "GET"
    )
    DepartmentsList departmentsSubGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Carries no Operation annotation, so it describes no path or verb of its own: the ApiRequest
     * passed in must already hold the path, method, headers and body, and the raw ApiResponse
     * comes back without being mapped onto a model class. It reaches routes or header combinations
     * that none of the annotated methods declares, at the cost of building the request and parsing
     * the reply by hand. The signature has no separate header arguments, so any WL-Channel, guest
     * id, WL-DSToken or Authorization value must be placed on the request itself.
     */
    ApiResponse execute(ApiRequest request);

    /**
     * 
     * 
     * @param q Filter string
     * @return LocationAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/families/auto",
        method = "GET"
    )
    LocationAutocompleteResponse familiesAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST whose only query value is named class, a reserved word in Java, which is why the Java
     * parameter is called cLASS while the annotation keeps the wire name; the annotation name, not
     * the Java name, is what reaches the query string. Authorization comes third, before the class
     * value. Its UploadImageResponse result is the same type accepted as the body of
     * localBusinessesIdImagesImageIdPost and localBusinessesIdVideosVideoIdPost, so the object
     * returned here can be passed to those calls without conversion.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/img/uploadImage64",
        method = "POST"
    )
    UploadImageResponse imgUploadImage64Post(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "class") String cLASS);

    /**
     * 
     * 
     * @param q Filter string
     * @return KeywordsResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/keywords/search/ar/auto",
        method = "GET"
    )
    KeywordsResponse keywordsSearchArAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return KeywordsResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/keywords/search/en/auto",
        method = "GET"
    )
    KeywordsResponse keywordsSearchEnAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return LocationAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/landmarks/auto",
        method = "GET"
    )
    LocationAutocompleteResponse landmarksAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET with busId as the first argument; its annotation name matches the {busId} placeholder,
     * so busId "12" yields /lists/business/12. After the path value come three headers, then the
     * query values connected, page, sortBy and size, with WL-DSToken between page and sortBy. That
     * makes nine String arguments in a row; passing sortBy where page belongs still compiles and
     * is sent under the wrong key. The reply uses ListSearchResponse, the same type returned by
     * listsSearchGet, so both results can go through one handler.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/business/{busId}",
        method = "GET"
    )
    ListSearchResponse listsBusinessBusIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "busId") String busId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "connected") String connected,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sortBy") String sortBy,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size);

    /**
     * 
     * 
     * @param id list id
     * @param busId business id
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/{id}/businesses/{busId}",
        method = "DELETE"
    )
    void listsIdBusinessesBusIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "busId") String busId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id list id
     * @param busId business id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/{id}/businesses/{busId}",
        method = "POST"
    )
    Empty listsIdBusinessesBusIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "busId") String busId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id list id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/{id}/copy",
        method = "POST"
    )
    Empty listsIdCopyPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            CreateListRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id followed list id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/{id}/follow",
        method = "POST"
    )
    Empty listsIdFollowPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id list id
     * @return ListDetailedResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/{id}",
        method = "GET"
    )
    ListDetailedResource listsIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id unfollowed list id
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/{id}/unfollow",
        method = "POST"
    )
    void listsIdUnfollowPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged only by page: there is no size query value and no WL-DSToken header, the same shape as
     * listsMyPersonalGet and listsUsersUserIdGet. Nothing in the path or query names a user, so
     * the only caller-specific values sent are the headers. The page String is passed through
     * unchanged, so the caller decides its format. The reply maps onto ListsMeFollowingResponse,
     * which no other method returns; following and unfollowing single lists go through
     * listsIdFollowPost and listsIdUnfollowPost.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/me/following",
        method = "GET"
    )
    ListsMeFollowingResponse listsMeFollowingGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id list id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/my/{id}",
        method = "DELETE"
    )
    Empty listsMyIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id list id
     * @param body new list details
     * @return ListResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/my/{id}",
        method = "PATCH"
    )
    ListResource listsMyIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            CreateListRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Carries a business id in the {busId} placeholder, for example busId "9" gives
     * /lists/my/personal/business/9, and pages with a single page query value. It returns
     * GenericPersonalListsResponse, the same type as listsMyPersonalGet and listsUsersUserIdGet,
     * so one handler can serve all three results. This variant differs from listsMyPersonalGet by
     * the leading path value and by sending WL-DSToken, which that method omits, so the two
     * argument lists are not interchangeable.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/my/personal/business/{busId}",
        method = "GET"
    )
    GenericPersonalListsResponse listsMyPersonalBusinessBusIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "busId") String busId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Four arguments only: channel, guest id, page and Authorization. No size query value is sent,
     * so the client does not choose the page length, and without WL-DSToken this request differs
     * from its sibling listsMyPersonalBusinessBusIdGet even when both are built from the same
     * session values. The page String is passed through as written; the interface does no trimming
     * or number parsing, so the caller must supply it in the form the server expects.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/my/personal",
        method = "GET"
    )
    GenericPersonalListsResponse listsMyPersonalGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param body list data to be created
     * @return ListResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/my",
        method = "POST"
    )
    ListResource listsMyPost(
            CreateListRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return GenericAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/search/auto",
        method = "GET"
    )
    GenericAutocompleteResponse listsSearchAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param sortBy Specifies the property to be ordered
     * @param q Filter string
     * @param size Page Size
     * @return ListSearchResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/search",
        method = "GET"
    )
    ListSearchResponse listsSearchGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "rf") String rf,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "con") String con,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sortBy") String sortBy,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size);

    /**
     * Looks up another user's lists by putting userId into the {userId} placeholder, so userId
     * "77" gives /lists/users/77. The argument layout is path value, channel, guest id, page,
     * Authorization, with no size and no WL-DSToken, which is the shape of listsMyPersonalGet plus
     * the leading id. The reply type, GenericPersonalListsResponse, is shared with both
     * personal-list calls, so lists of the caller and of other users can be handled by the same
     * code.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/lists/users/{userId}",
        method = "GET"
    )
    GenericPersonalListsResponse listsUsersUserIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Sends a LocalBusinessCandidatesRequest as the JSON body; it is the only unannotated
     * argument, which is how the library tells it apart from the four header Strings that follow.
     * The reply is mapped onto the Empty model that many write calls in this interface return. Its
     * path ends in /client, as does tradeLicensePrefixesClientGet, the only other route here with
     * that suffix.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-business-candidates/client",
        method = "POST"
    )
    Empty localBusinessCandidatesClientPost(
            LocalBusinessCandidatesRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Reads MetricsResource for one business whose id fills {id}: id "42" gives
     * /local-businesses/42/analytics/metrics. The span query value comes last, after
     * Authorization, unlike the page and size values elsewhere that sit among the headers. It is a
     * free String, so the caller decides its format and nothing here checks it. The neighbouring
     * localBusinessesIdAnalyticsPushPost sends to the /analytics/push subpath of the same business
     * with an AnalyticsCode body.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/analytics/metrics",
        method = "GET"
    )
    MetricsResource localBusinessesIdAnalyticsMetricsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "span") String span);

    /**
     * POST to /local-businesses/{id}/analytics/push with an AnalyticsCode as the JSON body, placed
     * right after the path value. The body is the only non-String parameter, so the compiler
     * rejects a header String in its slot, but the four headers after it are interchangeable
     * Strings and must be kept in channel, guest id, DSToken, Authorization order. The reply is
     * mapped onto Empty. For business "42" the request goes to
     * /local-businesses/42/analytics/push.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/analytics/push",
        method = "POST"
    )
    Empty localBusinessesIdAnalyticsPushPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            AnalyticsCode body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE on /local-businesses/{id}/attachments with no attachment id in the path, so one call
     * addresses the attachments of the business as a whole rather than a single item. It returns
     * Empty, unlike the image and video DELETE calls for the same business further down, which are
     * declared void and hand nothing back. The header set includes WL-DSToken before
     * Authorization.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/attachments",
        method = "DELETE"
    )
    Empty localBusinessesIdAttachmentsDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id local business id
     * @return LocalBusinessBelongResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/belong",
        method = "GET"
    )
    LocalBusinessBelongResponse localBusinessesIdBelongGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id local business id
     * @return CertificationsResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/certifications",
        method = "GET"
    )
    CertificationsResponse localBusinessesIdCertificationsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Sends a LocalBusinessClaimRequest for the business whose id fills {id} and receives a
     * LocalBusinessClaimResponse, one of the write calls here that map the reply onto a dedicated
     * model instead of Empty. Its counterpart by path, localBusinessesIdUnClaimPost, takes a
     * different body type, UnclaimRequest, and returns Empty, so the two share only the path
     * prefix and header order. For business "3" this posts to /local-businesses/3/claim.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/claim",
        method = "POST"
    )
    LocalBusinessClaimResponse localBusinessesIdClaimPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalBusinessClaimRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Sends a ComplaintResource body for the business in {id} and is declared void, so no reply
     * body is handed to the caller. It is separate from
     * localbusinesscommentBusinessIdComplaintPost, which targets
     * /localbusinesscomment/business/{id}/complaint, takes a PanicResource body and returns Empty.
     * The two cannot be swapped: their bodies are different types and their URLs differ, so
     * picking the wrong one sends a different JSON body to a different route.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/complaints",
        method = "POST"
    )
    void localBusinessesIdComplaintsPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            ComplaintResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged GET for one business: id "5" with page "0" and size "10" requests
     * /local-businesses/5/deals with page=0 and size=10 as query values. There is no WL-DSToken
     * argument, unlike localBusinessesIdMediaPersonalGet, so the headers sent here are channel,
     * guest id and Authorization only. The reply maps onto LocalBusinessDealsResponse, a type no
     * other method returns.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/deals",
        method = "GET"
    )
    LocalBusinessDealsResponse localBusinessesIdDealsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * The only call under /local-businesses with no WL-Channel and no WL-GuestUserId argument: it
     * sends just Authorization as a header, plus page and size in the query. Code that builds
     * every request with the usual channel and guest id will not fit this signature, and those
     * headers cannot be added without changing it. The arguments are id, page, size and
     * Authorization, so "3", "0", "20" and a token request page 0 with size 20 for business 3.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/empay-transactions",
        method = "GET"
    )
    LocalBusinessEmpayTransactionsResponse localBusinessesIdEmpayTransactionsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST with no body on the business in {id}; it sends channel, guest id and Authorization but,
     * unlike localBusinessesIdUnfollowPost, no WL-DSToken. Follow and unfollow therefore cannot be
     * called with the same argument list: the unfollow method has one more String, inserted before
     * Authorization, and passing four Strings to it would not compile. Both return Empty. For
     * business "8" this posts to /local-businesses/8/follow.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/follow",
        method = "POST"
    )
    Empty localBusinessesIdFollowPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged read of /local-businesses/{id}/gallery with page and size as query values and no
     * WL-DSToken. It returns LocalBusinessGalleryResponse, the same type as the media/personal and
     * media/user calls and profilesStockthumbnailsGet. Those media calls also take WL-DSToken and
     * put it between page and size, so the argument lists differ even though the results can be
     * handled alike.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/gallery",
        method = "GET"
    )
    LocalBusinessGalleryResponse localBusinessesIdGalleryGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id local business internal id
     * @return LocalBusinessDetailedResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}",
        method = "GET"
    )
    LocalBusinessDetailedResource localBusinessesIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE of one gallery image. The Java order puts imageId first and id second, the reverse of
     * their order in the URL, so for business "4" and image "17" the call passes "17" then "4" and
     * produces /local-businesses/4/images/17. Each value is routed by its annotation name, so the
     * reversed positions do no harm on the wire but are easy to get wrong at the call site. The
     * method is declared void, so the caller gets nothing back.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/images/{imageId}",
        method = "DELETE"
    )
    void localBusinessesIdImagesImageIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * PATCH to the /edit subpath of one image with a LocalizedString body; as in the delete above,
     * imageId precedes id in the arguments. The returned LocalBusinessGalleryResource is the same
     * type as the plain image PATCH and POST. The video edit PATCH,
     * localBusinessesIdVideosVideoIdEditPatch, mirrors this method with videoId and the same body
     * and result types, so a change to one is worth checking against the other.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/images/{imageId}/edit",
        method = "PATCH"
    )
    LocalBusinessGalleryResource localBusinessesIdImagesImageIdEditPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalizedString body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * PATCH with no body: the changes travel as the query values showIn and showPosition, each a
     * String. The arguments interleave them with headers as imageId, id, channel, guest id,
     * showIn, Authorization, showPosition, WL-DSToken, so WL-DSToken is last here, unlike the edit
     * PATCH where it precedes Authorization. For image "8" of business "2" the URL is
     * /local-businesses/2/images/8 with the two values appended as query parameters.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/images/{imageId}",
        method = "PATCH"
    )
    LocalBusinessGalleryResource localBusinessesIdImagesImageIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "showIn") String showIn,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "showPosition") String showPosition,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken);

    /**
     * POST whose body type is UploadImageResponse, the type imgUploadImage64Post returns, so that
     * result can be passed here unchanged. imageId comes before id in the argument list even
     * though {id} comes first in the path; for business "2" and image "8" the request goes to
     * /local-businesses/2/images/8. Returns LocalBusinessGalleryResource, the same model the PATCH
     * calls on this path return, so one handler can process the outcome of all three.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/images/{imageId}",
        method = "POST"
    )
    LocalBusinessGalleryResource localBusinessesIdImagesImageIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            UploadImageResponse body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param size Page Size
     * @return LocalBusinessGalleryResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/media/personal",
        method = "GET"
    )
    LocalBusinessGalleryResponse localBusinessesIdMediaPersonalGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param size Page Size
     * @return LocalBusinessGalleryResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/media/user",
        method = "GET"
    )
    LocalBusinessGalleryResponse localBusinessesIdMediaUserGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of business to update
     * @param body updated business to update
     * @return LocalBusinessDetailedSettingsResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}",
        method = "PATCH"
    )
    LocalBusinessDetailedSettingsResource localBusinessesIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalBusinessDetailedSettingsResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of business to update
     * @param body updated business to update
     * @return LocalBusinessDetailedSettingsResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}",
        method = "PATCH"
    )
    LocalBusinessDetailedSettingsResource localBusinessesIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalBusinessPatchResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id business id
     * @param body rating data to set
     * @return PostRatingResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/rate",
        method = "POST"
    )
    PostRatingResponse localBusinessesIdRatePost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            AverageRating body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Local business id
     * @param page Page Index
     * @param sortBy Specifies the property to be ordered
     * @param size Page Size
     * @param rating Rating
     * @return GenericReviewsResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/rate-reviews",
        method = "GET"
    )
    GenericReviewsResponse localBusinessesIdRateReviewsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sortBy") String sortBy,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "rating") String rating);

    /**
     * 
     * 
     * @param id Id of local business
     * @param body Body of rate and review
     * @return ReviewResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/rate-reviews",
        method = "POST"
    )
    ReviewResource localBusinessesIdRateReviewsPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            RateReviewDto body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param reviewId Id of review
     * @param id Local business id
     * @param body Body of rate and review
     * @return ReviewResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/rate-reviews/{reviewId}",
        method = "PATCH"
    )
    ReviewResource localBusinessesIdRateReviewsReviewIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "reviewId") String reviewId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            RateReviewDto body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id id of business
     * @return LocalbusinessReviewsPerStar
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews-counters",
        method = "GET"
    )
    LocalbusinessReviewsPerStar localBusinessesIdReviewsCountersGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id local business id
     * @param page Page Index
     * @param size Page Size
     * @return GenericReviewsResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews",
        method = "GET"
    )
    GenericReviewsResponse localBusinessesIdReviewsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "show_friends_only") String showFriendsOnly,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST of a LocalBusinessAddReviewRequest to /local-businesses/{id}/reviews, returning
     * ReviewResource. Only three headers follow the body, with no WL-DSToken. The rate-reviews
     * POST uses a different body, RateReviewDto, and a different path but returns the same
     * ReviewResource, so both write routes can feed one result handler although their inputs are
     * not interchangeable. localBusinessesIdReviewsReviewIdPatch reuses this body type.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews",
        method = "POST"
    )
    ReviewResource localBusinessesIdReviewsPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalBusinessAddReviewRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE of one review with reviewId first, then id, the reverse of the URL order: for review
     * "30" on business "6" the call passes "30" then "6" and builds
     * /local-businesses/6/reviews/30. Unlike the POST and PATCH for reviews, which omit
     * WL-DSToken, this one sends it before Authorization. Returns Empty.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews/{reviewId}",
        method = "DELETE"
    )
    Empty localBusinessesIdReviewsReviewIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "reviewId") String reviewId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Reads one ReviewResource by business id and review id, again with reviewId as the first
     * argument. Its argument list matches the delete above exactly, six Strings in the same order,
     * so the two differ only in verb and return type, and a caller switching from one to the other
     * need not reorder anything. It returns the same ReviewResource type produced by the review
     * POSTs.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews/{reviewId}",
        method = "GET"
    )
    ReviewResource localBusinessesIdReviewsReviewIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "reviewId") String reviewId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Edits a review with the same body type used to create one, LocalBusinessAddReviewRequest,
     * but returns Empty rather than a ReviewResource, so no updated review model comes back from
     * this call; localBusinessesIdReviewsReviewIdGet is the method here that returns one. No
     * WL-DSToken is sent. Like the other single-review calls, reviewId precedes id in the
     * arguments, while the path reads /local-businesses/{id}/reviews/{reviewId}.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews/{reviewId}",
        method = "PATCH"
    )
    Empty localBusinessesIdReviewsReviewIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "reviewId") String reviewId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalBusinessAddReviewRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param reviewId id of review
     * @param id id of business
     * @return LocalBusinessReviewRepliesResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews/{reviewId}/replies",
        method = "GET"
    )
    LocalBusinessReviewRepliesResponse localBusinessesIdReviewsReviewIdRepliesGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "reviewId") String reviewId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param reviewId Id of review to be replied to
     * @param id Local business id
     * @param body Body of review reply
     * @return ReplyResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/reviews/{reviewId}/reply",
        method = "POST"
    )
    ReplyResource localBusinessesIdReviewsReviewIdReplyPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "reviewId") String reviewId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            SimpleText body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POSTs an UnclaimRequest body for the business in {id} and returns Empty. It sends
     * WL-DSToken, like the claim POST, and the two share path prefix and header order; they differ
     * in body type and reply, since claiming returns a LocalBusinessClaimResponse. The path
     * segment is spelled un-claim with a hyphen, so business "3" gives
     * /local-businesses/3/un-claim, and that spelling must be kept for the route to match.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/un-claim",
        method = "POST"
    )
    Empty localBusinessesIdUnClaimPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            UnclaimRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST with no body on the business in {id}. It takes WL-DSToken between guest id and
     * Authorization, one argument more than localBusinessesIdFollowPost, so a caller toggling
     * follow state must branch on the argument list as well as on the method name. Returns Empty,
     * as the follow call does. For business "8" the request goes to /local-businesses/8/unfollow.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/unfollow",
        method = "POST"
    )
    Empty localBusinessesIdUnfollowPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE of one business video with videoId first and id second; for video "11" of business
     * "2" it builds /local-businesses/2/videos/11. Declared void like the image delete, whereas
     * profilesMeVideosVideoIdDelete and videosIdDelete return Empty. Its header order matches the
     * image delete, so the two calls differ only in path and first argument.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/videos/{videoId}",
        method = "DELETE"
    )
    void localBusinessesIdVideosVideoIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Video counterpart of the image edit PATCH: same LocalizedString body, same header order and
     * the same LocalBusinessGalleryResource result, with videoId standing where imageId was.
     * profilesUseridVideosVideoIdEditPatch also sends a LocalizedString for a video, but under a
     * /profiles path and returning ExternalVideoResource, so which method applies depends on the
     * path the video is addressed under.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/videos/{videoId}/edit",
        method = "PATCH"
    )
    LocalBusinessGalleryResource localBusinessesIdVideosVideoIdEditPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            LocalizedString body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Mirrors the image PATCH: no body, the showIn and showPosition query values carry the change,
     * and WL-DSToken is the last argument after showPosition. For business "2" and video "11" the
     * request goes to /local-businesses/2/videos/11 with both values as query parameters. Returns
     * LocalBusinessGalleryResource, the model shared by the image and video write calls for a
     * business.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/videos/{videoId}",
        method = "PATCH"
    )
    LocalBusinessGalleryResource localBusinessesIdVideosVideoIdPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "showIn") String showIn,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "showPosition") String showPosition,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken);

    /**
     * Its body type, UploadImageResponse, is the one the image POST also takes and
     * imgUploadImage64Post returns. The arguments run videoId, id, body, channel, guest id,
     * DSToken, Authorization, so videoId again precedes the business id that comes first in the
     * path. The result is a LocalBusinessGalleryResource, the same model the image POST returns,
     * so both kinds of attachment come back through one type.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/{id}/videos/{videoId}",
        method = "POST"
    )
    LocalBusinessGalleryResource localBusinessesIdVideosVideoIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            UploadImageResponse body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Returns all local businesses a user claimed
     * 
     * @return LocalBusinessMeFollowingResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/me/claimed",
        method = "GET"
    )
    LocalBusinessMeFollowingResponse localBusinessesMeClaimedGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Three headers, no query values and no WL-DSToken, so unlike the paged list calls it offers
     * no page or size argument and the whole LocalBusinessMeFollowingResponse comes from one
     * request. The same response type is returned by localBusinessesMeClaimedGet, which
     * additionally sends WL-DSToken as its first argument, so the two results can share one
     * handler while their calls differ.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/me/following",
        method = "GET"
    )
    LocalBusinessMeFollowingResponse localBusinessesMeFollowingGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return EnhancedAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/search/auto-categories",
        method = "GET"
    )
    EnhancedAutocompleteResponse localBusinessesSearchAutoCategoriesGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param q Filter string
     * @param size Page Size
     * @return GenericAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/search/auto",
        method = "GET"
    )
    GenericAutocompleteResponse localBusinessesSearchAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param q Filter string
     * @param size Page Size
     * @return LocalBusinessSearchResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/search/auto/id",
        method = "GET"
    )
    LocalBusinessSearchResponse localBusinessesSearchAutoIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param sortBy Specifies the property to be ordered
     * @return LocalBusinessSearchResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/search",
        method = "GET"
    )
    LocalBusinessSearchResponse localBusinessesSearchGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "userLon") String userLon,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "lat") String lat,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "place") String place,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "fromMap") String fromMap,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "ucid") String ucid,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "deal") String deal,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "radius") String radius,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "mscid") String mscid,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "nbhid") String nbhid,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sortBy") String sortBy,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "userLat") String userLat,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "mccid") String mccid,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "lon") String lon,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page);

    /**
     * Looks a business up by a name segment instead of an id: friendlyUrlName fills
     * {friendlyUrlName}, so "cafe-one" gives /local-businesses/url/cafe-one. It returns
     * LocalBusinessDetailedSettingsResource, the type returned by the PATCH on
     * /local-businesses/{id}, not the LocalBusinessDetailedResource of the GET by id, so code
     * reading a business through one route or the other handles different models.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/url/{friendlyUrlName}",
        method = "GET"
    )
    LocalBusinessDetailedSettingsResource localBusinessesUrlFriendlyUrlNameGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "friendlyUrlName") String friendlyUrlName,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId Id of target user
     * @return LocalBusinessUserFollowingResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/local-businesses/users/{userId}/following",
        method = "GET"
    )
    LocalBusinessUserFollowingResponse localBusinessesUsersUserIdFollowingGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * One of three sibling POSTs under /localbusinesscomment/business/{id}, ending in comment,
     * complaint or inquiry. All three take a PanicResource body and the same four headers in the
     * same order, and return Empty, so the last path segment is the only thing separating them on
     * the wire. For business "15" this one posts to /localbusinesscomment/business/15/comment.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/localbusinesscomment/business/{id}/comment",
        method = "POST"
    )
    Empty localbusinesscommentBusinessIdCommentPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            PanicResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Same shape as the comment POST above, ending in /complaint. It is distinct from
     * localBusinessesIdComplaintsPost, whose path sits under /local-businesses, whose body is a
     * ComplaintResource and which returns void; calling the wrong one sends a different JSON body
     * to a different URL and yields a different return type.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/localbusinesscomment/business/{id}/complaint",
        method = "POST"
    )
    Empty localbusinesscommentBusinessIdComplaintPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            PanicResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Third of the PanicResource POSTs, ending in /inquiry. Since all three siblings have
     * identical parameter lists, the compiler accepts any of them with the same arguments, so
     * choosing between comment, complaint and inquiry rests on the method name at the call site.
     * For id "15" this one targets /localbusinesscomment/business/15/inquiry.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/localbusinesscomment/business/{id}/inquiry",
        method = "POST"
    )
    Empty localbusinesscommentBusinessIdInquiryPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            PanicResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Posts a LogEventRequest body with only channel, guest id and Authorization headers, no
     * WL-DSToken. The reply is mapped onto Empty. The method returns its result directly rather
     * than a future, so the calling thread waits for the round trip; a caller sending this on
     * every click pays that wait each time unless it moves the call off the thread that handles
     * the click.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/log-events/search-click-business",
        method = "POST"
    )
    Empty logEventsSearchClickBusinessPost(
            LogEventRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Argument-less GET like adminPreferencesTechnicalMaintenanceModeGet, so none of the usual
     * headers are sent and the request is described by the path alone. It maps onto
     * MaintenanceResponse, a different model from that admin call's MaintenanceModeResponse, so
     * the two results cannot go through the same handling code unless one is mapped onto the
     * other.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/maintenance/mobile",
        method = "GET"
    )
    MaintenanceResponse maintenanceMobileGet();

    /**
     * Header-only GET that leads with WL-DSToken, then channel, guest id and Authorization. No
     * page or size is sent, so the MeBlockedResponse arrives from a single request. Users are
     * addressed individually by usersIdBlockPost and usersIdUnblockPost, which take an {id} path
     * value and return Empty.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/blocked",
        method = "GET"
    )
    MeBlockedResponse meBlockedGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Sends a ChangePasswordRequest body and gets back a LoginResponse, the same type as authPost,
     * so the reply can go through the code that handles a login result. WL-DSToken is the first
     * header argument after the body, ahead of channel, guest id and Authorization. Callers that
     * store session values from authPost can route this reply through the same storage step.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/change-password",
        method = "POST"
    )
    LoginResponse meChangePasswordPost(
            ChangePasswordRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param body social auth token
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/connect/facebook",
        method = "POST"
    )
    Empty meConnectFacebookPost(
            SocialAuthRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param body social auth token
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/connect/google",
        method = "POST"
    )
    Empty meConnectGooglePost(
            SocialAuthRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Takes a SocialDisconnect body and returns LoginResponse, unlike the matching connect call
     * meConnectFacebookPost, which takes a SocialAuthRequest and returns Empty. Only channel,
     * guest id and Authorization are sent as headers. meDisconnectGooglePost has the identical
     * signature and differs only in the last path segment, so the provider is chosen by method
     * name alone.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/disconnect/facebook",
        method = "POST"
    )
    LoginResponse meDisconnectFacebookPost(
            SocialDisconnect body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Same arguments, body type and LoginResponse result as the Facebook disconnect above,
     * targeting /me/disconnect/google. Because the two signatures are identical, a call to the
     * wrong provider compiles without complaint; the path segment is the only difference in the
     * request that is sent.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/disconnect/google",
        method = "POST"
    )
    LoginResponse meDisconnectGooglePost(
            SocialDisconnect body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged GET of MeNotificationsResponse with page and size in the query and WL-DSToken between
     * them in the argument list. Single notifications are addressed by meNotificationsIdCheckPut,
     * which puts the notification id in its path and sends the same four headers. For page "1" and
     * size "25" the query carries page=1 and size=25.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/notifications",
        method = "GET"
    )
    MeNotificationsResponse meNotificationsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id notification id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me/notifications/{id}/check",
        method = "PUT"
    )
    Empty meNotificationsIdCheckPut(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param body personal profile details
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/me",
        method = "PATCH"
    )
    Empty mePatch(
            PersonalUserProfilePatch body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Argument-less GET on /mock whose reply is mapped onto SnsMessagePayload, a model no other
     * method returns. No headers are supplied, so the request depends on nothing from the current
     * session.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/mock",
        method = "GET"
    )
    SnsMessagePayload mockGet();

    /**
     * Sends the query values userLon and userLat, both Strings, with WL-DSToken between them.
     * userLon comes before userLat in the argument list, so for userLat 25.2 and userLon 55.3 the
     * call passes "55.3" third and "25.2" fifth; swapping them compiles and sends the values under
     * each other's keys. The text is sent exactly as built, so formatting the numbers, including
     * the decimal separator a default locale may produce, is the caller's job.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/neighborhoods/user-nearest-neighborhood",
        method = "GET"
    )
    NeighborhoodResource neighborhoodsUserNearestNeighborhoodGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "userLon") String userLon,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "userLat") String userLat,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning UserNeighborhoodsResponse, with WL-DSToken first. Unlike the
     * nearest-neighbourhood call above it sends no userLat or userLon, so its request does not
     * change with any position the caller holds.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/neighborhoods/user-neighborhoods",
        method = "GET"
    )
    UserNeighborhoodsResponse neighborhoodsUserNeighborhoodsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST with no body: the productId placeholder is the only request data besides headers, so
     * product "p1" gives /order-lines/p1. The result maps onto OrderLineDetailedResource. Products
     * are read with productsGet and productsIdGet, whose ids share the String type, but nothing in
     * the interface links their results to this call.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/order-lines/{productId}",
        method = "POST"
    )
    OrderLineDetailedResource orderLinesProductIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "productId") String productId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged GET of OrdersList. Sorting uses a query value named sort, not the sortBy used by
     * productsGet and the search calls; the key reaching the server is whatever the annotation
     * names, so code reusing a sortBy argument here sends it as sort. The arguments run channel,
     * guest id, sort, page, DSToken, size, Authorization.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/orders",
        method = "GET"
    )
    OrdersList ordersGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sort") String sort,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET of one order line, with lineId first and orderId second even though the path reads
     * /orders/{orderId}/order-lines/{lineId}; for order "50" and line "3" the call passes "3" then
     * "50" and yields /orders/50/order-lines/3. The declared return type is Empty, so the caller
     * receives that model rather than OrderLineDetailedResource.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/orders/{orderId}/order-lines/{lineId}",
        method = "GET"
    )
    Empty ordersOrderIdOrderLinesLineIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "lineId") String lineId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "orderId") String orderId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET of PersonalInterestsResponse with WL-DSToken first. Single interests are
     * addressed by profilesMeInterestsIdPost and profilesMeInterestsIdDelete, which put an
     * interest id into their path and, unlike this call, send no WL-DSToken.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/personal-interests",
        method = "GET"
    )
    PersonalInterestsResponse personalInterestsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged GET of PointsMyReportResponse with page and size next to each other in the query and
     * no WL-DSToken. pointsMyTotalGet below is the unpaged sibling and does send WL-DSToken, as
     * its first argument, so the two cannot share an argument list.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/points/my/report",
        method = "GET"
    )
    PointsMyReportResponse pointsMyReportGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning GamificationPointTotalResource. Its four Strings run DSToken,
     * channel, guest id, Authorization; since all are Strings, passing them in the channel-first
     * order of pointsMyReportGet would compile and put each value under the wrong header.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/points/my/total",
        method = "GET"
    )
    GamificationPointTotalResource pointsMyTotalGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged product listing with the query filters departmentId, sortBy and manufacturerId
     * alongside page and size, and Authorization placed fourth. The nine Strings interleave
     * headers and query values as channel, guest id, departmentId, Authorization, page, DSToken,
     * sortBy, size, manufacturerId. Filters are plain Strings and nothing here validates them, so
     * a value in the wrong slot is sent under the wrong key.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/products",
        method = "GET"
    )
    ProductsList productsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "departmentId") String departmentId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sortBy") String sortBy,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "manufacturerId") String manufacturerId);

    /**
     * Reads one Product through /products/{id}; id "88" gives /products/88. Its result type,
     * Product, is a single model while productsGet returns the ProductsList wrapper, so a listing
     * and a detail view deal with two models.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/products/{id}",
        method = "GET"
    )
    Product productsIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of local business
     * @return GenericUsersFollowingUsersResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/added/list/local-businesses/{id}",
        method = "GET"
    )
    GenericUsersFollowingUsersResponse profilesAddedListLocalBusinessesIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning UserProfileSearchResponse, the same type as profilesSearchGet,
     * recommendationsSocialProfilesGet and recommendationsSocialUsersGet, so one handler can
     * process all of them. It sends no query value, so the result cannot be paged or filtered from
     * here; WL-DSToken comes first.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/cool",
        method = "GET"
    )
    UserProfileSearchResponse profilesCoolGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of list
     * @param page Page Index
     * @param size Page Size
     * @return GenericUsersFollowingUsersResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/following/lists/{id}",
        method = "GET"
    )
    GenericUsersFollowingUsersResponse profilesFollowingListsIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of local business
     * @param page Page Index
     * @param size Page Size
     * @return GenericUsersFollowingUsersResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/following/local-businesses/{id}",
        method = "GET"
    )
    GenericUsersFollowingUsersResponse profilesFollowingLocalBusinessesIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of list
     * @param page Page Index
     * @param size Page Size
     * @return GenericUsersFollowingUsersResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/lists/{id}/connected/me",
        method = "GET"
    )
    GenericUsersFollowingUsersResponse profilesListsIdConnectedMeGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of local business
     * @param page Page Index
     * @param size Page Size
     * @return UserConnectedMeResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/local-businesses/{id}/connected/me",
        method = "GET"
    )
    UserConnectedMeResponse profilesLocalBusinessesIdConnectedMeGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET of PersonalUserProfileDetailedResource with three headers and no WL-DSToken.
     * profilesMeGet and profilesMeWebengageGet share the same three-header signature, so the three
     * calls differ only in path and result type.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/detail",
        method = "GET"
    )
    PersonalUserProfileDetailedResource profilesMeDetailGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * PUT with no body and no path value, only three headers, so the request carries no data of
     * its own and its effect is fixed by the path. profilesMeIncrementPhoneNumberReminderCountPut
     * has the identical signature, so the compiler cannot catch one being called in place of the
     * other.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/disable-phone-number-reminder",
        method = "PUT"
    )
    Empty profilesMeDisablePhoneNumberReminderPut(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Returns ProfilesMeResponse for /profiles/me using only channel, guest id and Authorization.
     * The same path also takes a PATCH through profilesMePatch, declared void, and /me has its own
     * PATCH, mePatch, which returns Empty; both send a PersonalUserProfilePatch body.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me",
        method = "GET"
    )
    ProfilesMeResponse profilesMeGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST with no body that passes an image id in the {imageId} placeholder, so image "21" gives
     * /profiles/me/images/hero/21. It shares its exact signature with
     * profilesMeImagesThumbnailImageIdPost, so the two differ only in the hero or thumbnail path
     * segment. No WL-DSToken is sent, unlike profilesMeImagesIdDelete.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/images/hero/{imageId}",
        method = "POST"
    )
    Empty profilesMeImagesHeroImageIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE of a profile image whose id fills a placeholder named id, while the hero and
     * thumbnail POSTs name theirs imageId; each method's annotation must match its own path
     * template. This call also sends WL-DSToken before Authorization, which the hero and thumbnail
     * calls do not. Returns Empty.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/images/{id}",
        method = "DELETE"
    )
    Empty profilesMeImagesIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Same signature as the hero POST, targeting /profiles/me/images/thumbnail/{imageId}. Both
     * pass only the image id and three headers, so for image "21" this builds
     * /profiles/me/images/thumbnail/21.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/images/thumbnail/{imageId}",
        method = "POST"
    )
    Empty profilesMeImagesThumbnailImageIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * PUT with no body and no path value, identical in arguments to the disable-reminder PUT; the
     * last path segment is the only thing distinguishing the two requests. The request carries no
     * count value, so the client cannot choose an amount.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/increment-phone-number-reminder-count",
        method = "PUT"
    )
    Empty profilesMeIncrementPhoneNumberReminderCountPut(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id personal interest id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/interests/{id}",
        method = "DELETE"
    )
    Empty profilesMeInterestsIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST on /profiles/me/interests/{id} with no body; profilesMeInterestsIdDelete has the same
     * path and the same four arguments, so only the verb tells them apart. Interest id "9" gives
     * /profiles/me/interests/9 for both.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/interests/{id}",
        method = "POST"
    )
    Empty profilesMeInterestsIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param body locale data to update
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/language/used",
        method = "POST"
    )
    Empty profilesMeLanguageUsedPost(
            LocaleResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId);

    /**
     * 
     * 
     * @param body personal profile details
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me",
        method = "PATCH"
    )
    void profilesMePatch(
            PersonalUserProfilePatch body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE of one profile video by {videoId}, returning Empty, whereas the business video delete
     * is declared void. WL-DSToken is sent before Authorization. Video "40" gives
     * /profiles/me/videos/40.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/videos/{videoId}",
        method = "DELETE"
    )
    Empty profilesMeVideosVideoIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST with no body and no path value, declared void, with WL-DSToken leading the header
     * arguments. The caller gets no result object, so the only outcome visible through this
     * signature is the call returning.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/walkthrough/skip",
        method = "POST"
    )
    void profilesMeWalkthroughSkipPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning ProfilesMeWebengageResponse with the three-header signature shared
     * by profilesMeGet and profilesMeDetailGet, and no WL-DSToken. No other method returns this
     * type.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/me/webengage",
        method = "GET"
    )
    ProfilesMeWebengageResponse profilesMeWebengageGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return GenericAutocompleteResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/search/auto",
        method = "GET"
    )
    GenericAutocompleteResponse profilesSearchAutoGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param q Filter string
     * @return AutocompleteWithIDs
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/search/fullnamewithids",
        method = "GET"
    )
    AutocompleteWithIDs profilesSearchFullnamewithidsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param size Page Size
     * @param sortBy Specifies the property to be ordered
     * @param q Filter string
     * @return UserProfileSearchResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/search",
        method = "GET"
    )
    UserProfileSearchResponse profilesSearchGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "countries") String countries,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "rf") String rf,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "con") String con,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "sortBy") String sortBy,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "q") String q,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size);

    /**
     * Header-only GET under /profiles that returns LocalBusinessGalleryResponse, the same model as
     * the business gallery and media calls, so the same gallery handling applies. Unlike those, it
     * takes no page or size, and WL-DSToken comes first.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/stockthumbnails",
        method = "GET"
    )
    LocalBusinessGalleryResponse profilesStockthumbnailsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param size Page Size
     * @return UserConnectedMeResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/{userid}/connected/me",
        method = "GET"
    )
    UserConnectedMeResponse profilesUseridConnectedMeGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userid") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId ID of user to get data
     * @return UserProfileDetailedResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/{userid}",
        method = "GET"
    )
    UserProfileDetailedResource profilesUseridGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userid") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * PATCH with a LocalizedString body for one image of a user. The placeholder is spelled userid
     * in lower case and the annotation keeps that spelling while the Java parameter is userId.
     * userId precedes imageId, matching the URL order, unlike the business image calls. For user
     * "5" and image "70" the request goes to /profiles/5/images/70/edit and returns an
     * ImageResource.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/{userid}/images/{imageId}/edit",
        method = "PATCH"
    )
    ImageResource profilesUseridImagesImageIdEditPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userid") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            LocalizedString body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET on /profiles/{userid}/switch that returns a LoginResponse, the same model as authPost,
     * so its reply can go through the login result handling. There is no body, so only the path
     * value and four headers make up the request; user "5" gives /profiles/5/switch.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/{userid}/switch",
        method = "GET"
    )
    LoginResponse profilesUseridSwitchGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userid") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Counterpart of the user image edit PATCH: same LocalizedString body and argument order, with
     * videoId in place of imageId, but the result is ExternalVideoResource, the type also returned
     * by videosExternalPost and reviewsUsersUserIdVideosVideoIdGet. User "5" and video "12" give
     * /profiles/5/videos/12/edit.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/profiles/{userid}/videos/{videoId}/edit",
        method = "PATCH"
    )
    ExternalVideoResource profilesUseridVideosVideoIdEditPatch(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userid") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            LocalizedString body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning RecommendedListsResponse, with WL-DSToken first. It is one of six
     * calls under /recommendations; the social-profiles and social-users calls return
     * UserProfileSearchResponse, and the two provider calls return
     * RecommendationsSocialProfilesResponse and take paging, so the group shares no single result
     * type.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/recommendations/lists",
        method = "GET"
    )
    RecommendedListsResponse recommendationsListsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Paged GET with page and size query values, WL-DSToken between them, returning
     * RecommendationsSocialProfilesResponse. The Google variant below has the identical signature
     * and differs only by path, while the plain social-profiles call returns a different model and
     * takes no paging.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/recommendations/social-profiles/facebook",
        method = "GET"
    )
    RecommendationsSocialProfilesResponse recommendationsSocialProfilesFacebookGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning UserProfileSearchResponse rather than the
     * RecommendationsSocialProfilesResponse of the Facebook and Google calls under the same path
     * prefix, so results from the parent and provider paths need different handling. It shares its
     * four-argument layout with recommendationsSocialUsersGet.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/recommendations/social-profiles",
        method = "GET"
    )
    UserProfileSearchResponse recommendationsSocialProfilesGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Same six arguments and result type as the Facebook recommendations call, targeting
     * /recommendations/social-profiles/google. For page "0" and size "15" both calls send page=0
     * and size=15; only the last path segment differs.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/recommendations/social-profiles/google",
        method = "GET"
    )
    RecommendationsSocialProfilesResponse recommendationsSocialProfilesGoogleGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning UserProfileSearchResponse, with exactly the argument list of
     * recommendationsSocialProfilesGet, so the two are told apart only by path. No paging value is
     * sent.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/recommendations/social-users",
        method = "GET"
    )
    UserProfileSearchResponse recommendationsSocialUsersGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning TopicsResponse, with WL-DSToken first. A single topic is read by
     * topicsIdGet, which returns the TopicDetailedResource model; this call returns the list model
     * and sends no id.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/recommendations/topics",
        method = "GET"
    )
    TopicsResponse recommendationsTopicsGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id business Id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reports/business/{id}/image/{imageId}",
        method = "POST"
    )
    Empty reportsBusinessIdImageImageIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            ReportImageRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id business Id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reports/business/{id}",
        method = "POST"
    )
    Empty reportsBusinessIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            ReportBusinessRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id list Id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reports/lists/{id}",
        method = "POST"
    )
    Empty reportsListsIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            ReportListRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id review Id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reports/reviews/{id}",
        method = "POST"
    )
    Empty reportsReviewsIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            ReportReviewRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id user Id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reports/users/{id}",
        method = "POST"
    )
    Empty reportsUsersIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            ReportUserRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET with three headers and no paging or WL-DSToken, returning GenericReviewsResponse, the
     * model also used by the business review listings and reviewsUsersUserIdGet. Nothing in the
     * path names a user, so only the headers tie the request to the caller.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reviews/my",
        method = "GET"
    )
    GenericReviewsResponse reviewsMyGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId Id of target user
     * @return GenericReviewsResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reviews/users/{userId}",
        method = "GET"
    )
    GenericReviewsResponse reviewsUsersUserIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId Id of user
     * @param page Page Index
     * @param size Page Size
     * @return ReviewsUsersImagesResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reviews/users/{userId}/images",
        method = "GET"
    )
    ReviewsUsersImagesResponse reviewsUsersUserIdImagesGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId Id of user
     * @param imageId Id of image
     * @return ImageResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reviews/users/{userId}/images/{imageId}",
        method = "GET"
    )
    ImageResource reviewsUsersUserIdImagesImageIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "imageId") String imageId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId Id of user
     * @param page Page Index
     * @param size Page Size
     * @return ReviewsUsersVideosResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reviews/users/{userId}/videos",
        method = "GET"
    )
    ReviewsUsersVideosResponse reviewsUsersUserIdVideosGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param userId Id of user
     * @param videoId Id of video
     * @return ExternalVideoResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/reviews/users/{userId}/videos/{videoId}",
        method = "GET"
    )
    ExternalVideoResource reviewsUsersUserIdVideosVideoIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "videoId") String videoId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET with a {serialProduct} path value and four headers, declared void, so no reply body is
     * handed back; for serial "S1" it requests /serial-products/myMail/S1. The mixed-case segment
     * myMail must be kept as written. Its voucher sibling below has the same signature.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/serial-products/myMail/{serialProduct}",
        method = "GET"
    )
    void serialProductsMyMailSerialProductGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "serialProduct") String serialProduct,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Same signature as the myMail GET above, targeting /serial-products/voucher/{serialProduct};
     * void as well, so the caller receives no object from either. Because the signatures match,
     * the compiler cannot tell a call to one apart from the other.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/serial-products/voucher/{serialProduct}",
        method = "GET"
    )
    void serialProductsVoucherSerialProductGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "serialProduct") String serialProduct,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Posts a ShareUrlRequest body and receives a ShareUrlResponse, with only channel, guest id
     * and Authorization as headers. It is one of the writes here with a dedicated request and
     * response pair, so the caller reads the outcome from the returned model rather than from
     * Empty.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/share/extended",
        method = "POST"
    )
    ShareUrlResponse shareExtendedPost(
            ShareUrlRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Takes only a SignUpRequest body: there is no WL-Channel, guest id, WL-DSToken or
     * Authorization argument, so none of those headers are sent. The reply maps onto Empty.
     * verifyEmailAddressPost, which accepts a ConfirmationToken and also takes no Authorization,
     * returns VerifyEmailAddressResponse instead.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/sign-up",
        method = "POST"
    )
    Empty signUpPost(
            SignUpRequest body);

    /**
     * Posts a SocialAuthRequest and receives a LoginResponse, with WL-DSToken, channel and guest
     * id headers but no Authorization argument, so it can be built before any authorization value
     * exists. The same SocialAuthRequest type is the body of meConnectFacebookPost and
     * meConnectGooglePost, which do send Authorization and return Empty.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/social-auth",
        method = "POST"
    )
    LoginResponse socialAuthPost(
            SocialAuthRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId);

    /**
     * Three-header GET returning StakeholdersResponse, with no paging value. boxSpotlight1Get
     * takes a stakeholderId query String, while this method takes no id of any kind and builds the
     * same request for the same header values.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/stakeholders",
        method = "GET"
    )
    StakeholdersResponse stakeholdersGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param businessId business Id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/suggests/business/{businessId}",
        method = "POST"
    )
    Empty suggestsBusinessBusinessIdPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "businessId") String businessId,
            SuggestEditRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Returns the top business searches
     * 
     * @param size number of returned businesses
     * @return TopSearchesResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/top-searches/business",
        method = "GET"
    )
    TopSearchesResponse topSearchesBusinessGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Returns the top list searches
     * 
     * @param size number of returned lists
     * @return TopSearchesResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/top-searches/list",
        method = "GET"
    )
    TopSearchesResponse topSearchesListGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Returns the top people searches
     * 
     * @param size number of returned users
     * @return TopSearchesResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/top-searches/people",
        method = "GET"
    )
    TopSearchesResponse topSearchesPeopleGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id topic id
     * @return TopicDetailedResource
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/topics/{id}",
        method = "GET"
    )
    TopicDetailedResource topicsIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Header-only GET returning TradeLicensePrefixesResponse, with channel, guest id, WL-DSToken
     * and Authorization in that order. Its /client suffix is shared only with
     * localBusinessCandidatesClientPost.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/trade-license-prefixes/client",
        method = "GET"
    )
    TradeLicensePrefixesResponse tradeLicensePrefixesClientGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE whose path value is applicationToken, so token "abc" gives /user-device/abc; the
     * token travels in the URL, not in a body or header. userDevicePost sends a UserDeviceRequest
     * body to the parent path /user-device and is declared void, while this call returns Empty.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/user-device/{applicationToken}",
        method = "DELETE"
    )
    Empty userDeviceApplicationTokenDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "applicationToken") String applicationToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST of a UserDeviceRequest body with WL-DSToken as the first header argument, declared
     * void. userDeviceApplicationTokenDelete addresses a device by a token in the path instead of
     * by a body.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/user-device",
        method = "POST"
    )
    void userDevicePost(
            UserDeviceRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POSTs an EvaluateResource body for the user in {userId} and returns
     * CompatibilityRatingResource. The path /user-lb-compatibility-rating/{userId}/evaluate must
     * be kept exactly as spelled; user "5" gives /user-lb-compatibility-rating/5/evaluate. Four
     * headers follow the body.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/user-lb-compatibility-rating/{userId}/evaluate",
        method = "POST"
    )
    CompatibilityRatingResource userLbCompatibilityRatingUserIdEvaluatePost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "userId") String userId,
            EvaluateResource body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id Id of target user
     * @param page Page Index
     * @param size Page Size
     * @return GenericUsersFollowingUsersResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/following/{id}",
        method = "GET"
    )
    GenericUsersFollowingUsersResponse usersFollowingIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id user id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/block",
        method = "POST"
    )
    Empty usersIdBlockPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * POST with no body on /users/{id}/follow/feed-off, declared void. Its arguments match
     * usersIdFollowFeedOnPost exactly, so the two are told apart only by the last path segment and
     * the method name. Unlike usersIdFollowPost, both feed calls also send WL-DSToken.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/follow/feed-off",
        method = "POST"
    )
    void usersIdFollowFeedOffPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Mirror of the feed-off POST targeting /users/{id}/follow/feed-on; for user "5" the request
     * goes to /users/5/follow/feed-on. Declared void, so neither call hands back a state the
     * caller can read.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/follow/feed-on",
        method = "POST"
    )
    void usersIdFollowFeedOnPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id followed user id
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/follow",
        method = "POST"
    )
    void usersIdFollowPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param page Page Index
     * @param size Page Size
     * @return GenericUsersFollowingUsersResponse
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/following",
        method = "GET"
    )
    GenericUsersFollowingUsersResponse usersIdFollowingGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "page") String page,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "query",
                    name = "size") String size,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id user id
     * @return Empty
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/unblock",
        method = "POST"
    )
    Empty usersIdUnblockPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * 
     * 
     * @param id unfollowed user id
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/users/{id}/unfollow",
        method = "POST"
    )
    void usersIdUnfollowPost(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Posts a ConfirmationToken body with WL-DSToken, channel and guest id headers but no
     * Authorization argument, and returns VerifyEmailAddressResponse. Like socialAuthPost, it can
     * be built without any authorization value.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/verify-email-address",
        method = "POST"
    )
    VerifyEmailAddressResponse verifyEmailAddressPost(
            ConfirmationToken body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId);

    /**
     * Posts an ExternalVideoRequest body and returns ExternalVideoResource, the model also
     * produced by the profile video edit PATCH and reviewsUsersUserIdVideosVideoIdGet. WL-DSToken
     * is the first header argument. This call and videosUploadRequestPost are the two POSTs under
     * /videos; they take different bodies and return different models.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/videos/external",
        method = "POST"
    )
    ExternalVideoResource videosExternalPost(
            ExternalVideoRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * DELETE of a video by id, returning Empty; video "12" gives /videos/12. It shares the
     * /videos/{id} path and the exact argument list with videosIdGet, so only the verb and return
     * type differ.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/videos/{id}",
        method = "DELETE"
    )
    Empty videosIdDelete(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * GET of a VideoResource by id, with the same path and arguments as videosIdDelete.
     * VideoResource differs from the ExternalVideoResource returned by videosExternalPost and the
     * review video GET, so video data arrives in two model types.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/videos/{id}",
        method = "GET"
    )
    VideoResource videosIdGet(
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "path",
                    name = "id") String id,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);

    /**
     * Posts an UploadRequest body and returns UploadRequestResponse, with WL-DSToken first among
     * the headers. Neither type is used by any other method, and nothing in this interface carries
     * the response into a later call, so any use of its contents is up to the caller.
     */
    @com.amazonaws.mobileconnectors.apigateway.annotation.Operation(
        path = "/videos/upload-request",
        method = "POST"
    )
    UploadRequestResponse videosUploadRequestPost(
            UploadRequest body,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-DSToken") String wLDSToken,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-Channel") String wLChannel,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "WL-GuestUserId") String wLGuestUserId,
            @com.amazonaws.mobileconnectors.apigateway.annotation.Parameter(
                    location = "header",
                    name = "Authorization") String authorization);
}
