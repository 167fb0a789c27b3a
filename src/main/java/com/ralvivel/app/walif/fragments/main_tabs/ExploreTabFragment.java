/*
 * Builds and drives the explore tab screen. Once views are bound it pads the root for any display
 * cutout, gives the three horizontal lists their layout managers and sets up two tabbed pagers. It
 * then starts five loads (deals, partners, news, promotion and video feed config), each of which
 * reads a Remote Config JSON switch or calls a service on a background thread and posts its result
 * back to UI-thread methods. Each section moves among spinner, content, empty, error or hidden
 * states; completion is stored in flags or counters and broadcast, and the on...RequestDone
 * methods use those flags to reveal content. After the video config loads, highlightSections may
 * scroll to a section and show a tap-target highlight gated by a viewed flag and an attempt limit.
 */
package com.ralvivel.app.walif.fragments.main_tabs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.velsalin.fireworklibrary.VideoPlayerProperties;
import com.velsalin.fireworklibrary.views.VideoFeedView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.DealsAdapter;
import com.ralvivel.app.walif.adapters.FocusNewsAdapter;
import com.ralvivel.app.walif.adapters.PartnersAdapter;
import com.ralvivel.app.walif.aws.model.LocaleResource;
import com.ralvivel.app.walif.aws.model.Stakeholder;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.StickyNestedScrollView;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.explore.LatestListsFragment_;
import com.ralvivel.app.walif.fragments.explore.PeopleSaysFragment;
import com.ralvivel.app.walif.fragments.explore.PeopleSaysFragment_;
import com.ralvivel.app.walif.fragments.explore.TrendingFragment_;
import com.ralvivel.app.walif.fragments.explore.WhatsNewFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.PartnersItem;
import com.ralvivel.app.walif.services.BusinessPartnersService;
import com.ralvivel.app.walif.services.DealsService;
import com.ralvivel.app.walif.services.ExploreService;
import com.ralvivel.app.walif.services.FocusNewsService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.DealsConfig;
import com.ralvivel.app.walif.utils.DealsShowCaseConfig;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.FireworksVideoShowCaseConfig;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.NewsShowCaseConfig;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;
import com.ralvivel.hddeals.api.model.HiDubaiDealResponse;
import com.ralvivel.hdfocus.api.model.HiDubaiFocusPostResponse;
import com.ralvivel.hlcms.api.model.HiDubaiExplorePromoResponse;
import com.ralvivel.hlcms.api.model.HiDubaiFireworkConfigResponse;

import io.karim.MaterialTabs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_walif_explore_tab)
public class ExploreTabFragment extends BaseFragment {

    private static final String TAG = "ExploreTabFragment";
    @ViewById(R.id.main_pager)
    ViewPager mainPager;
    @ViewById(R.id.people_says_pager)
    ViewPager peoplePager;

    @ViewById(R.id.main_tabs)
    MaterialTabs mainTabs;

    @ViewById(R.id.people_tabs)
    MaterialTabs peopleTabs;

    @ViewById(R.id.news_recycler)
    RecyclerView newsRecyclerView;
    /**
     * Each list adapter (news here, deals and partners below) is created on the first successful
     * load and kept; later loads pass the new list to the existing adapter instead of building
     * another one.
     */
    FocusNewsAdapter focusNewsAdapter;

    @ViewById(R.id.deals_recycler)
    RecyclerView dealsRecyclerView;
    DealsAdapter dealsAdapter;

    @ViewById(R.id.partners_recycler)
    RecyclerView partnersRecyclerView;
    PartnersAdapter partnersAdapter;

    @ViewById(R.id.sectional_spinner)
    View fireworksConfigSpinner;

    @ViewById(R.id.explore_parent)
    View parent;

    @ViewById(R.id.deals_spinner)
    View dealsSpinner;

    @ViewById(R.id.deals_view_all_layout)
    View viewMoreDeals;

    @ViewById(R.id.news_view_all_layout)
    View viewMoreNews;

    @ViewById(R.id.partners_spinner)
    View partnersSpinner;

    @ViewById(R.id.news_spinner)
    View newsSpinner;

    @ViewById(R.id.people_says_spinner)
    View peopleSpinner;

    @ViewById(R.id.main_tabs_layout)
    LinearLayout mainTabsLL;

    @ViewById(R.id.people_says_tabs_layout)
    LinearLayout peopleSaysLL;

    @ViewById(R.id.overview_spinner)
    View overviewSpinner;

    @ViewById(R.id.deals_empty_container)
    View dealsEmptyMessageContainer;

    @ViewById(R.id.deals_empty_msg)
    TextView dealsEmptyMessage;

    @ViewById(R.id.deals_empty_second_msg)
    TextView dealsEmptySecondMessage;

    @ViewById(R.id.news_empty_container)
    View newsEmptyMessageContainer;

    @ViewById(R.id.news_empty_msg)
    TextView newsEmptyMessage;

    @ViewById(R.id.news_empty_second_msg)
    TextView newsEmptySecondMessage;

    /**
     * Every section's error container pairs with a retry button, and the show...ErrorView methods
     * attach a fresh retry listener each time the error state is entered.
     */
    @ViewById(R.id.deals_error_container)
    View dealsErrorView;
    @ViewById(R.id.deals_error_msg)
    TextView dealsErrorMsg;
    @ViewById(R.id.deals_retry_btn)
    View dealsRetryBtn;

    @ViewById(R.id.news_error_container)
    View newsErrorView;
    @ViewById(R.id.news_error_msg)
    TextView newsErrorMsg;
    @ViewById(R.id.news_retry_btn)
    View newsRetryBtn;

    @ViewById(R.id.partners_error_container)
    View partnersErrorView;
    @ViewById(R.id.partners_retry_btn)
    View partnersRetryBtn;

    @ViewById(R.id.homepage_deals_title)
    TextView dealsTitle;

    @ViewById(R.id.homepage_news_title)
    TextView newsTitle;

    /**
     * Kept hidden until onFireworksConfigRequestDone finds videoFeedConfigRequestDone set; it is
     * also the scroll target and bounds source for the video highlight.
     */
    @ViewById(R.id.feature_video_layout)
    VideoFeedView fireworksVideoFeedView;

    @ViewById(R.id.video_section_title)
    TextView videoFeedSectionTitle;

    @ViewById(R.id.explore_promotions_layout)
    View promotionContainer;

    @ViewById(R.id.promotion_image)
    ImageView promotionImage;

    @ViewById(R.id.explore_promotion_btn)
    FancyButton promotionBtn;

    @ViewById(R.id.explore_promotion_progress)
    ProgressBar promotionProgress;

    @ViewById(R.id.promotion_text)
    TextView promotionText;

    @ViewById(R.id.promotion_bg)
    ImageView promotionBg;

    /**
     * Plain float measurements; none is assigned in this class, so EXPLORE_BREAK_POINT_1 starts at
     * 0f here and scrollToBreakpoint1 uses whatever value it holds when called.
     */
    float EXPLORE_TAB_HEIGHT;
    float PARTNER_SECTION_HEIGHT;
    float PARTNER_HEADER_HEIGHT;
    float EXPLORE_BROWSE_DEALS_HEIGHT;
    float EXPLORE_BREAK_POINT_1;
    float EXPLORE_BREAK_POINT_2;
    float EXPLORE_BREAK_POINT_3;
    float EXPLORE_BREAK_POINT_4;

    /**
     * Holds the section headers; every change this class makes to a header's "sticky" tag is
     * followed by a call to notifyStickyAttributeChanged() on this view.
     */
    @ViewById(R.id.main_scrollview)
    public StickyNestedScrollView mainScrollView;

    @ViewById(R.id.homepage_deals_header)
    LinearLayout dealsHeader;

    @ViewById(R.id.browse_partners_header)
    LinearLayout partnersHeader;

    @ViewById(R.id.latest_news_header)
    View newsHeader;

    @ViewById(R.id.videos_layout_header)
    View fireworkVideosHeader;

    @ViewById(R.id.looking_for_tf)
    View lookingForTF;

    /**
     * Top padding in pixels applied to parent; it stays at 0 when the cutout code finds no window
     * manager on API 29 and up, or no root insets on API 28.
     */
    int statusBarHeight = 0;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.container)
    View container;

    @ViewById(R.id.deals_ll)
    LinearLayout dealsView;

    @ViewById(R.id.news_ll)
    View newsView;

    @ViewById(R.id.partners_ll)
    LinearLayout partnersView;

    @Bean
    ExploreService exploreService;

    @Bean
    DealsService dealsService;

    @Bean
    BusinessPartnersService businessPartnersService;

    @Bean
    FocusNewsService focusNewsService;

    @Bean
    WalkthroughService walkService;

    List<Stakeholder> stakeholders;

    /**
     * Overview page fragments are created with this fragment, and MainPagerAdapter.getItem hands
     * out these same instances for positions 0, 1 and 2.
     */
    TrendingFragment_ trendingFragment_ = new TrendingFragment_();
    WhatsNewFragment_ whatsNewFragment_ = new WhatsNewFragment_();
    LatestListsFragment_ latestListsFragment_ = new LatestListsFragment_();

    /**
     * User type ALL_USERS is passed for the All page and EXPERTS for the Experts page. Both pages
     * have showall set to false.
     */
    PeopleSaysFragment_ allPeopleFragment_ = (PeopleSaysFragment_) PeopleSaysFragment_
            .builder()
            .showall(false)
            .userType(PeopleSaysFragment.ALL_USERS)
            .build();

    PeopleSaysFragment_ expertsPeopleFragment_ = (PeopleSaysFragment_) PeopleSaysFragment_.builder().showall(false).userType(PeopleSaysFragment.EXPERTS).build();

    /**
     * Counts overview pages that have reported completion, capped at 3 by onOverviewRequestDone;
     * together with peopleDoneCounter reaching 2 it decides when showPeopleSayLayout runs.
     */
    int overviewsDoneCounter = 0;

    int peopleDoneCounter = 0;

    /**
     * Each flag is set to true only by its update method, right before that method broadcasts
     * completion, and the matching on...RequestDone method reveals content only while its flag is
     * true. No code in this class sets them back to false.
     */
    boolean partnerRequestDone = false;
    boolean videoFeedConfigRequestDone = false;
    boolean dealsRequestDone = false;
    boolean newsRequestDone = false;

    /**
     * The last highlight shown for each section, kept so dismissTapTargets can close any that is
     * still on screen.
     */
    TapTargetView dealsTargetView;
    TapTargetView videoTargetView;
    TapTargetView newsTargetView;

    private final String setupLayoutTag = "setupLayoutTag";
    private final String updateViewTag = "updateViewTag";
    private final String setDealsTitleTag = "setDealsTitleTag";
    private final String setNewsTitleTag = "setNewsTitleTag";
    private final String updatePromotionTag = "updatePromotionTag";
    private final String showDefaultPromotionTag = "showDefaultPromotionTag";
    private final String hideFireworksVideoTag = "hideFireworksVideoTag";
    private final String hideDealsViewTag = "hideDealsViewTag";
    private final String showPartnerErrorViewTag = "showPartnerErrorViewTag";
    private final String updateFireworksVideosTag = "updateFireworksVideosTag";
    private final String updatePartnersUITag = "updatePartnersUITag";
    private final String showDealsErrorViewTag = "showDealsErrorViewTag";
    private final String showNewsErrorViewTag = "showNewsErrorViewTag";
    private final String showNoNewsAvailableTag = "showNoNewsAvailableTag";
    private final String hideNewsViewTag = "hideNewsViewTag";
    private final String showNoDealsAvailableTag = "showNoDealsAvailableTag";
    private final String updateNewsUITag = "updateNewsUITag";
    private final String updateDealsUITag = "updateDealsUITag";
    private final String sendLocaleTag = "sendLocaleTag";
    private final String loadNewsTag = "loadNewsTag";
    private final String loadDealsTag = "loadDealsTag";
    private final String loadPartnersTag = "loadPartnersTag";
    private final String loadFireworksConfigTag = "loadFireworksConfigTag";
    private final String loadPromotionsTag = "loadPromotionsTag";

    /**
     * Intent actions broadcast through the host activity when a section finishes loading
     * successfully.
     */
    public static final String KEY_PEOPLE_REQUEST_DONE = "com.intent.PEOPLE_REQUEST_DONE";
    public static final String KEY_OVERVIEW_REQUEST_DONE = "com.intent.OVERVIEW_REQUEST_DONE";
    public static final String KEY_PARTNERS_REQUEST_DONE = "com.intent.PARTNER_REQUEST_DONE";
    public static final String KEY_FIREWORKS_CONFIG_REQUEST_DONE = "com.intent.FIREWORKS_CONFIG_REQUEST_DONE";
    public static final String KEY_DEALS_REQUEST_DONE = "com.intent.DEALS_REQUEST_DONE";
    public static final String KEY_NEWS_REQUEST_DONE = "com.intent.NEWS_REQUEST_DONE";

    /**
     * Remote Config keys; each stored value is a JSON document that Gson parses into the config
     * class used for that section or its highlight.
     */
    public static final String FIREWORKS_CONFIG = "featuredVideoSectionConfig";
    public static final String DEALS_CONFIG = "dealSectionConfig";
    public static final String NEWS_CONFIG = "featuredNewsSectionConfig";
    public static final String DEALS_SHOW_CASE_CONFIG = "featuredDealsSectionHighlightConfig";
    public static final String VIDEOS_SHOW_CASE_CONFIG = "featuredVideosSectionHighlightConfig";
    public static final String NEWS_SHOW_CASE_CONFIG = "featuredNewsSectionHighlightConfig";

    @AfterViews
    void initUI() {
        // Runs once the views are injected. Cutout padding is applied before setupLayout, so
        // parent already has its top padding when the sections start loading, and the
        // explore_screen event is sent on every call.
        Log.e("Explore", "initUI");
        setNotchFriendlyChanges();
        // The search field acts as a button: a click casts the host to MainActivity and hands over
        // to its focused search.
        lookingForTF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).goToSearchWithFocus();
            }
        });
        setupLayout();
        Bundle bundle = new Bundle();
        bundle.putString("event_name", "explore_screen");
        GTMWEUtils.sendEventToGTM("explore_screen", bundle, getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Explore", "onStart");
    }

    //if notch device
    private void setNotchFriendlyChanges() {
        //if over API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and up the cutout comes from the default display; a non-zero safe top
            // inset becomes the padding, otherwise the 20 dp default is used. A null window
            // manager leaves both padding and statusBarHeight unchanged.
            final WindowManager windowManager = getActivity().getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayCutout cutout = display.getCutout();
                if (cutout != null) {
                    if (cutout.getSafeInsetTop() != 0) {
                        statusBarHeight = cutout.getSafeInsetTop();
                        parent.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        setDefaultStatusBarHeight();
                    }
                } else {
                    setDefaultStatusBarHeight();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 the insets come from the decor view, which returns null before it is
            // attached, and then nothing is changed. The cutout's safe inset is applied first and
            // then replaced by the stable top inset when that is non-zero: a safe inset of 80 px
            // followed by a stable inset of 96 px ends with 96 px of padding.
            WindowInsets insets = getActivity().getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    statusBarHeight = cutout.getSafeInsetTop();
                    parent.setPadding(0, statusBarHeight, 0, 0);
                    if (insets.getStableInsetTop() != 0) {
                        statusBarHeight = insets.getStableInsetTop();
                        parent.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        setDefaultStatusBarHeight();
                    }
                } else {
                    setDefaultStatusBarHeight();
                }
            }
        } else {
            // Below API 28 there is no cutout information, so the fixed default is used.
            setDefaultStatusBarHeight();
        }
    }

    public void setDefaultStatusBarHeight() {
        Log.e("Highlight status bar", "Height starting");
        // 20 dp converted to pixels and truncated: density 2.75 gives 55 px, density 1.5 gives 30
        // px.
        statusBarHeight = (int) (getContext().getResources().getDisplayMetrics().density * 20);
        parent.setPadding(0, statusBarHeight, 0, 0);
        Log.e("Highlight status bar", "Height done");
    }

    /**
     * Same 20 dp value as setDefaultStatusBarHeight, without storing it or changing any padding.
     */
    public int getDefaultStatusBarHeight() {
        return (int) (getContext().getResources().getDisplayMetrics().density * 20);
    }

    @Background(id = "sendLocaleTag")
    void sendLocale() {
        // Runs on a background thread under sendLocaleTag so onDestroy can cancel it. The upload
        // is skipped when there is no authorization code or no app language, and any failure is
        // only printed, so it is retried no sooner than the next onResume.
        if (WalifApiClient.getAuthorizationCode() != null && WalifUtils.getAppLanguage() != null) {
            try {
                LocaleResource localeResource = new LocaleResource();
                localeResource.setLanguageKey(WalifUtils.getAppLanguage());
                WalifApiClient.getDefaultClient()
                        .profilesMeLanguageUsedPost(localeResource,
                                WalifApiClient.getAuthorizationCode(),
                                WalifApiClient.getWlDsToken(),
                                WalifApiClient.getWLChannel(),
                                AppPreferences.getGuestToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both spinners are shown before any load starts. Layout managers are set before updateView so
     * that adapters arriving from the loads have a manager to lay out their items, and the two
     * pagers are built in between.
     */
    void setupLayout() {
        partnersSpinner.setVisibility(View.VISIBLE);
        dealsSpinner.setVisibility(View.VISIBLE);
        setupDeals();
        setupNews();
        setupOverview();
        setupPeople();
        setupPartners();
        updateView();
    }

    /**
     * Each setup... method does nothing while isSafe() is false, which leaves its list without a
     * layout manager.
     */
    private void setupPartners() {
        if (isSafe()) {
            partnersHeader.setVisibility(View.VISIBLE);
            NpaLinearLayoutManager layoutManager
                    = new NpaLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            partnersRecyclerView.setLayoutManager(layoutManager);
        }
    }

    private void setupDeals() {
        if (isSafe()) {
            NpaLinearLayoutManager layoutManager
                    = new NpaLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            dealsRecyclerView.setLayoutManager(layoutManager);
        }
    }

    private void setupNews() {
        if (isSafe()) {
            NpaLinearLayoutManager layoutManager
                    = new NpaLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            newsRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Posts highlightSections to the main thread 20 ms later under its own id.
     */
    @UiThread(delay = 20, id = "highlightSectionsWithDelayTag")
    public void highlightSectionsWithDelay() {
        highlightSections();
    }

    //Obtain config
    public void highlightSections() {
        // Also called directly from loadFireworksConfig on its background thread. Every view read,
        // scroll and highlight below is wrapped in mainScrollView.post, so that work runs on the
        // main thread whichever thread called in.
        if (isSafe()) {
            //obtain opacity
            TypedValue typedValue = new TypedValue();
            // The highlight's outer circle alpha comes from the opacity_percentage dimen, read as
            // a float.
            getResources().getValue(R.dimen.opacity_percentage, typedValue, true);
            float alphaValue = typedValue.getFloat();
            if (getActivity() != null) {
                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                //Set defaults from xml file
                firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                // Remote Config gives an empty string for a key with no value, and Gson returns
                // null for empty input, so the null checks below turn a missing config into no
                // highlight for that section.
                String dealConfigShowcased = firebaseRemoteConfig.getString(DEALS_SHOW_CASE_CONFIG);
                Gson gson = new GsonBuilder().create();
                DealsShowCaseConfig dealsShowCaseConfig = gson.fromJson(dealConfigShowcased, DealsShowCaseConfig.class);
                String dealsSectionVisibleStr = firebaseRemoteConfig.getString(DEALS_CONFIG);
                final DealsConfig dealsConfig = gson.fromJson(dealsSectionVisibleStr, DealsConfig.class);
                String newsSectionVisibleStr = firebaseRemoteConfig.getString(NEWS_CONFIG);
                final DealsConfig newsSectionConfig = gson.fromJson(newsSectionVisibleStr, DealsConfig.class);
                //Obtain isDealsSectionHidden, isDealsViewed, maxAttempts, maxAttemptIfSkipped
                if (dealsSectionVisibleStr != null && dealsConfig != null && dealsConfig.isVisible() && dealsShowCaseConfig != null && isSafe()) {
                    boolean isFeatureDealsViewed = AppPreferences.isDealsFeatureViewed();
                    boolean shouldShowcaseTab = false;
                    // Qualifies only when the highlight config is enabled, the user has not marked
                    // it viewed, and the stored attempt count is below the skip limit: a limit of
                    // 3 lets counts 0 to 2 through and stops at 3.
                    if (dealsShowCaseConfig.isVisible() && !isFeatureDealsViewed) {
                        if (isLessThanMaxAttempts(dealsShowCaseConfig.getMaxAttemptIfSkipped(), AppPreferences.getDealsViewedAttempts())) {
                            shouldShowcaseTab = true;
                        }
                    }
                    String tapTitle = dealsShowCaseConfig.getFeaturedDealSectionHighlightTitle();
                    String tapDescription = dealsShowCaseConfig.getFeaturedDealSectionHighlightDescription();
                    for (int i = 0; i < 40; i++) {
                        tapDescription = tapDescription + "\n";
                    }
                    // tapDescription is reassigned in the loop, so the anonymous classes below
                    // need this separate final copy; tapTitle is never reassigned and is captured
                    // directly.
                    final String finalDescription = tapDescription;
                    if (shouldShowcaseTab) {
                        mainScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Animates scrollY from the current position to the section's top
                                // minus its header height, leaving the header's height above the
                                // section: a top of 1500 px and a header of 120 px give 1380 px.
                                ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(mainScrollView, "scrollY",
                                        dealsView.getTop() - dealsHeader.getHeight());
                                scrollAnimator.setDuration(900);
                                scrollAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The fragment can be detached or hidden during the 900 ms
                                        // scroll, so the highlight is built only if isSafe() and
                                        // isVisible() still hold when the scroll ends.
                                        if (ExploreTabFragment.this.isSafe() && isVisible()) {
                                            // Screen coordinates are taken after the scroll
                                            // finishes, so they match the scrolled position; the
                                            // rectangle spans the section's width along its top
                                            // edge, with equal top and bottom.
                                            final int[] dealsSectionLoc = new int[2];
                                            dealsView.getLocationOnScreen(dealsSectionLoc);
                                            TapTarget tapTargetDeals = TapTarget.forBounds(
                                                    new Rect(dealsSectionLoc[0], dealsSectionLoc[1], dealsSectionLoc[0] + dealsView.getWidth(), dealsSectionLoc[1])
                                                    , tapTitle, finalDescription);
                                            // The returned view is stored in dealsTargetView so
                                            // dismissTapTargets can close it later.
                                            dealsTargetView = TapTargetView.showFor(getActivity(), tapTargetDeals
                                                    .outerCircleColor(R.color.adaptive_black_aqua)
                                                    .outerCircleAlpha(alphaValue)
                                                    .targetCircleColor(R.color.walif_aqua_white)
                                                    .titleTextSize(20)
                                                    .titleTextColor(R.color.walif_aqua_white)
                                                    .descriptionTextSize(16)
                                                    .descriptionTextColor(R.color.walif_aqua_light_grey)
                                                    .descriptionTextAlpha(1f)
                                                    .textTypeface(Typeface.SANS_SERIF)
                                                    .dimColor(R.color.black)
                                                    .drawShadow(true)
                                                    .cancelable(true)
                                                    .transparentTarget(true)
                                                    .targetRadius(280), new TapTargetView.Listener() {
                                                // The listener can listen for regular clicks, long clicks or cancels
                                                @Override
                                                public void onTargetClick(TapTargetView view) {
                                                    // Only a tap on the target or on the outer circle
                                                    // sets the deals viewed flag, which keeps
                                                    // isDealsFeatureViewed from letting this highlight
                                                    // qualify again.
                                                    super.onTargetClick(view);
                                                    view.dismiss(true);
                                                    AppPreferences.setDealsViewed(true);
                                                }

                                                @Override
                                                public void onOuterCircleClick(TapTargetView view) {
                                                    super.onOuterCircleClick(view);
                                                    view.dismiss(true);
                                                    AppPreferences.setDealsViewed(true);
                                                }
                                            });
                                            // The viewed event is sent when the highlight appears,
                                            // before the user taps anything.
                                            trackDealsSectionViewed();
                                        }
                                    }
                                });
                                scrollAnimator.start();
                            }
                        });
                    }
                }

                // The video highlight depends on the same FIREWORKS_CONFIG value that
                // loadFireworksConfig uses to show the feed, so it needs that section to be marked
                // visible.
                FireworksVideoShowCaseConfig fireworksShowCaseConfig = gson.fromJson(firebaseRemoteConfig.getString(VIDEOS_SHOW_CASE_CONFIG), FireworksVideoShowCaseConfig.class);
                HiDubaiFireworkConfigResponse configResponse = gson.fromJson(firebaseRemoteConfig.getString(FIREWORKS_CONFIG), HiDubaiFireworkConfigResponse.class);
                if (configResponse != null && configResponse.getVisible() && fireworksShowCaseConfig != null && isSafe()) {
                    boolean isFeatureVideoViewed = AppPreferences.isVideosFeatureViewed();
                    boolean shouldShowcaseTab = false;
                    // Same gate as the deals block, using the video viewed flag and the video
                    // attempt count.
                    if (fireworksShowCaseConfig.isVisible() && !isFeatureVideoViewed) {
                        if (isLessThanMaxAttempts(fireworksShowCaseConfig.getMaxAttemptIfSkipped(), AppPreferences.getVideosViewedAttempts())) {
                            shouldShowcaseTab = true;
                        }
                    }
                    String tapTitle = fireworksShowCaseConfig.getFeaturedVideoSectionHighlightTitle();
                    String tapDescription = fireworksShowCaseConfig.getFeaturedVideoSectionHighlightDescription();
                    for (int i = 0; i < 40; i++) {
                        tapDescription = tapDescription + "\n";
                    }
                    final String finalDescription = tapDescription;
                    Log.e("shouldShowcaseTab v", shouldShowcaseTab + "");
                    if (shouldShowcaseTab) {
                        mainScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scroll target is the video feed's top minus the videos header
                                // height.
                                ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(mainScrollView, "scrollY",
                                        fireworksVideoFeedView.getTop() - fireworkVideosHeader.getHeight());
                                scrollAnimator.setDuration(900);
                                scrollAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Re-checked after the scroll for the same reason as the
                                        // deals highlight.
                                        if (ExploreTabFragment.this.isSafe() && isVisible()) {
                                            final int[] videoSectionLoc = new int[2];
                                            fireworksVideoFeedView.getLocationOnScreen(videoSectionLoc);
                                            TapTarget tapTargetVideos = TapTarget.forBounds(
                                                    new Rect(videoSectionLoc[0], videoSectionLoc[1], videoSectionLoc[0] + fireworksVideoFeedView.getWidth(), videoSectionLoc[1])
                                                    , tapTitle, finalDescription);
                                            videoTargetView = TapTargetView.showFor(getActivity(), tapTargetVideos
                                                    .outerCircleColor(R.color.adaptive_black_aqua)
                                                    .outerCircleAlpha(alphaValue)
                                                    .targetCircleColor(R.color.walif_aqua_white)
                                                    .titleTextSize(20)
                                                    .titleTextColor(R.color.walif_aqua_white)
                                                    .descriptionTextSize(16)
                                                    .descriptionTextColor(R.color.walif_aqua_light_grey)
                                                    .descriptionTextAlpha(1f)
                                                    .textTypeface(Typeface.SANS_SERIF)
                                                    .dimColor(R.color.black)
                                                    .drawShadow(true)
                                                    .cancelable(true)
                                                    .transparentTarget(true)
                                                    .targetRadius(230), new TapTargetView.Listener() {
                                                // The listener can listen for regular clicks, long clicks or cancels
                                                @Override
                                                public void onTargetClick(TapTargetView view) {
                                                    super.onTargetClick(view);
                                                    view.dismiss(true);
                                                    // Only these two taps set the videos viewed flag.
                                                    AppPreferences.setVideosViewed(true);
                                                }

                                                @Override
                                                public void onOuterCircleClick(TapTargetView view) {
                                                    super.onOuterCircleClick(view);
                                                    view.dismiss(true);
                                                    AppPreferences.setVideosViewed(true);
                                                }
                                            });
                                            // Sent when the video highlight appears.
                                            trackVideosSectionViewed();
                                        }
                                    }
                                });
                                scrollAnimator.start();
                            }
                        });
                    }
                }
                // The news block is gated by newsSectionConfig being visible and a news highlight
                // config being present.
                NewsShowCaseConfig newsShowCaseConfig = gson.fromJson(firebaseRemoteConfig.getString(NEWS_SHOW_CASE_CONFIG), NewsShowCaseConfig.class);
                if (newsSectionConfig != null && newsSectionConfig.isVisible() && newsShowCaseConfig != null && isSafe()) {
                    boolean isNewsViewed = AppPreferences.isNewsFeatureViewed();
                    boolean shouldShowcaseTab = false;
                    // Same gate again, using the news viewed flag and the news attempt count.
                    if (newsShowCaseConfig.isVisible() && !isNewsViewed) {
                        if (isLessThanMaxAttempts(newsShowCaseConfig.getMaxAttemptIfSkipped(), AppPreferences.getNewsViewedAttempts())) {
                            shouldShowcaseTab = true;
                        }
                    }
                    String tapTitle = newsShowCaseConfig.getFeaturedNewsSectionHighlightTitle();
                    String tapDescription = newsShowCaseConfig.getFeaturedNewsSectionHighlightDescription();
                    for (int i = 0; i < 40; i++) {
                        tapDescription = tapDescription + "\n";
                    }
                    final String finalDescription = tapDescription;
                    Log.e("shouldShowcaseTab v", shouldShowcaseTab + "");
                    if (shouldShowcaseTab) {
                        mainScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                // setDuration returns the animator itself, so the 900 ms duration
                                // is chained onto the creation call here.
                                ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(mainScrollView, "scrollY",
                                        newsView.getTop() - newsHeader.getHeight()).setDuration(900);
                                scrollAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Re-checked after the scroll, as in the other two blocks.
                                        if (ExploreTabFragment.this.isSafe() && isVisible()) {
                                            final int[] newsSectionLoc = new int[2];
                                            newsView.getLocationOnScreen(newsSectionLoc);
                                            TapTarget tapTargetVideos = TapTarget.forBounds(
                                                    new Rect(newsSectionLoc[0], newsSectionLoc[1], newsSectionLoc[0] + newsView.getWidth(), newsSectionLoc[1])
                                                    , tapTitle, finalDescription);
                                            // Stored in newsTargetView for dismissTapTargets.
                                            newsTargetView = TapTargetView.showFor(getActivity(), tapTargetVideos
                                                    .outerCircleColor(R.color.adaptive_black_aqua)
                                                    .outerCircleAlpha(alphaValue)
                                                    .targetCircleColor(R.color.walif_aqua_white)
                                                    .titleTextSize(20)
                                                    .titleTextColor(R.color.walif_aqua_white)
                                                    .descriptionTextSize(16)
                                                    .descriptionTextColor(R.color.walif_aqua_light_grey)
                                                    .descriptionTextAlpha(1f)
                                                    .textTypeface(Typeface.SANS_SERIF)
                                                    .dimColor(R.color.black)
                                                    .drawShadow(true)
                                                    .cancelable(true)
                                                    .transparentTarget(true)
                                                    .targetRadius(240), new TapTargetView.Listener() {
                                                // The listener can listen for regular clicks, long clicks or cancels
                                                @Override
                                                public void onTargetClick(TapTargetView view) {
                                                    super.onTargetClick(view);
                                                    view.dismiss(true);
                                                    // Only these two taps set the news viewed flag.
                                                    AppPreferences.setNewsViewed(true);
                                                }

                                                @Override
                                                public void onOuterCircleClick(TapTargetView view) {
                                                    super.onOuterCircleClick(view);
                                                    view.dismiss(true);
                                                    AppPreferences.setNewsViewed(true);
                                                }
                                            });
                                            trackNewsSectionViewed();
                                        }
                                    }
                                });
                                scrollAnimator.start();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Reads the host's showcase flag; returns false when the fragment is not added or the host is
     * not a MainActivity, so the cast is attempted only on a MainActivity.
     */
    private boolean isFromDealsFlow() {
        if (isAdded() && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isFromShowCaseDeals;
        }
        return false;
    }

    /**
     * Same check as isFromDealsFlow, for the videos flag.
     */
    private boolean isFromVideosFlow() {
        if (isAdded() && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isFromShowCaseVideos;
        }
        return false;
    }

    /**
     * Same check as isFromDealsFlow, for the news flag.
     */
    private boolean isFromNewsFlow() {
        if (isAdded() && getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isFromShowCaseNews;
        }
        return false;
    }

    /**
     * Sends the highlight-viewed event with its action and category ids, a fixed label and the
     * logged-in user id.
     */
    private void trackDealsSectionViewed() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_DEALS_HIGHLIGHT.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_DEALS_HIGHLIGHT.getCategoryID());
        bundle.putString("event_label", "Has viewed featured deals highlight");
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_DEALS_HIGHLIGHT.getActionID(), bundle, getContext());
    }

    /**
     * Video counterpart of trackDealsSectionViewed.
     */
    private void trackVideosSectionViewed() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_VIDEO_HIGHLIGHT.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_VIDEO_HIGHLIGHT.getCategoryID());
        bundle.putString("event_label", "Has viewed featured videos highlight");
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_VIDEO_HIGHLIGHT.getActionID(), bundle, getContext());
    }

    /**
     * News counterpart of trackDealsSectionViewed.
     */
    private void trackNewsSectionViewed() {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_NEWS_HIGHLIGHT.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_NEWS_HIGHLIGHT.getCategoryID());
        bundle.putString("event_label", "Has viewed featured news highlight");
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_VIEWED_FEATURES_NEWS_HIGHLIGHT.getActionID(), bundle, getContext());
    }

    @UiThread(id = "updateViewTag")
    void updateView() {
        if (isSafe()) {
            partnersSpinner.setVisibility(View.VISIBLE);
            dealsSpinner.setVisibility(View.VISIBLE);
            loadDeals();
            loadPartners();
            loadNews();
            loadPromotions();
            loadFireworksConfig();
        }
    }

    /**
     * Outcome chain: an empty config string or visible=false hides the section, and malformed JSON
     * is recorded in Crashlytics and also hides it. A visible config posts its title, then
     * fetches; a non-empty list updates the adapter, an empty or null list shows the empty
     * message, and any fetch exception shows the error view with the title.
     */
    @Background(delay = 50, id = "loadNewsTag")
    public void loadNews() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        //Set defaults from xml file
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        String newsSectionVisibleStr = firebaseRemoteConfig.getString(NEWS_CONFIG);
        try {
            if (!TextUtils.isEmpty(newsSectionVisibleStr)) {
                Gson gson = new GsonBuilder().create();
                DealsConfig dealsConfig = gson.fromJson(newsSectionVisibleStr, DealsConfig.class);
                if (dealsConfig.isVisible()) {
                    // The title is posted before the fetch starts. Posts made from this thread run
                    // on the main thread in the order they are made, so newsTitle already holds
                    // the title when showNoNewsAvailable builds its message from it.
                    setNewsTitle(dealsConfig.getTitle());
                    try {
                        Log.e("Loading news", "In Progress");
                        List<HiDubaiFocusPostResponse> focusedNewsList = focusNewsService.getNews();
                        Log.e("Loading news", "Done");
                        if (focusedNewsList != null && focusedNewsList.size() > 0) {
                            Log.e("News size", focusedNewsList.size() + "");
                            updateNewsUI(focusedNewsList);
                        } else {
                            showNoNewsAvailable();
                        }
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                        showNewsErrorView(dealsConfig.getTitle());
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                        showNewsErrorView(dealsConfig.getTitle());
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        showNewsErrorView(dealsConfig.getTitle());
                    }
                } else {
                    hideNewsView();
                }
            } else {
                hideNewsView();
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            hideNewsView();
        }
    }

    /**
     * Same sequence as loadNews for the deals section, driven by DEALS_CONFIG and dealsService;
     * the title is posted first for the same ordering reason.
     */
    @Background(delay = 50, id = "loadDealsTag")
    public void loadDeals() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        //Set defaults from xml file
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        String dealsSectionVisibleStr = firebaseRemoteConfig.getString(DEALS_CONFIG);
        try {
            if (!TextUtils.isEmpty(dealsSectionVisibleStr)) {
                Gson gson = new GsonBuilder().create();
                DealsConfig dealsConfig = gson.fromJson(dealsSectionVisibleStr, DealsConfig.class);
                if (dealsConfig.isVisible()) {
                    setDealsTitle(dealsConfig.getTitle());
                    try {
                        List<HiDubaiDealResponse> dealsResponse = dealsService.getDeals();
                        if (dealsResponse != null && dealsResponse.size() > 0) {
                            updateDealsUI(dealsResponse);
                        } else {
                            showNoDealsAvailable();
                        }
                    } catch (HiDubaiApiCommonException e) {
                        ExceptionHandler.getInstance().handleException(e);
                        showDealsErrorView(dealsConfig.getTitle());
                    } catch (HiDubaiApiSilentException e) {
                        ExceptionHandler.getInstance().handleSilentException(e);
                        showDealsErrorView(dealsConfig.getTitle());
                    } catch (Exception e) {
                        ExceptionHandler.getInstance().handleUnknownException(e);
                        showDealsErrorView(dealsConfig.getTitle());
                    }
                } else {
                    hideDealsView();
                }
            } else {
                hideDealsView();
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            hideDealsView();
        }
    }

    /**
     * Called from the background loads; the annotation moves the text change onto the main thread.
     */
    @UiThread(id = "setDealsTitleTag")
    public void setDealsTitle(String title) {
        if (isSafe()) {
            dealsTitle.setText(title);
        }
    }

    @UiThread(id = "setNewsTitleTag")
    public void setNewsTitle(String title) {
        if (isSafe()) {
            newsTitle.setText(title);
        }
    }

    /**
     * Partners have no Remote Config switch, so the section is never hidden; an empty or null list
     * is treated like a failure and shows the error view with its retry button.
     */
    @Background(delay = 50, id = "loadPartnersTag")
    public void loadPartners() {
        try {
            List<PartnersItem> partnersItemList = businessPartnersService.getBusinessPartners();
            if (partnersItemList != null && partnersItemList.size() > 0) {
                updatePartnersUI(partnersItemList);
            } else {
                showPartnerErrorView();
            }
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            showPartnerErrorView();
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            showPartnerErrorView();
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            showPartnerErrorView();
        }
    }

    /**
     * A non-null config is posted to updateFireworksVideos, and then highlightSections runs right
     * away on this background thread, so all three highlights are evaluated on every config load,
     * including when the video section ends up hidden. An empty config string parses to null and
     * hides the video section, and any exception, malformed JSON included, hides it too.
     */
    @Background(delay = 50, id = "loadFireworksConfigTag")
    public void loadFireworksConfig() {
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            //Set defaults from xml file
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            String fireworksConfig = firebaseRemoteConfig.getString(FIREWORKS_CONFIG);
            Gson gson = new GsonBuilder().create();
            HiDubaiFireworkConfigResponse fireworkConfigResponse = gson.fromJson(fireworksConfig, HiDubaiFireworkConfigResponse.class);
            if (fireworkConfigResponse != null) {
                updateFireworksVideos(fireworkConfigResponse);
                highlightSections();
            } else {
                hideFireworksVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideFireworksVideo();
        }
    }

    /**
     * Closes any highlight still on screen without the tapped flag and sets its viewed flag back
     * to false, so a highlight removed this way can qualify again on a later highlightSections
     * run. Highlights that are no longer visible keep their flags.
     */
    public void dismissTapTargets() {
        if (isSafe()) {
            if (dealsTargetView != null) {
                if (dealsTargetView.isVisible()) {
                    dealsTargetView.dismiss(false);
                    AppPreferences.setDealsViewed(false);
                }
            }
            if (videoTargetView != null) {
                if (videoTargetView.isVisible()) {
                    videoTargetView.dismiss(false);
                    AppPreferences.setVideosViewed(false);
                }
            }
            if (newsTargetView != null) {
                if (newsTargetView.isVisible()) {
                    newsTargetView.dismiss(false);
                    AppPreferences.setNewsViewed(false);
                }
            }
        }
    }

    /**
     * The progress bar is posted before the fetch. A null response or any exception falls back to
     * the default promotion, so the area does not stay on the progress bar after a failed fetch.
     */
    @Background(delay = 50, id = "loadPromotionsTag")
    public void loadPromotions() {
        try {
            showPromotionLoading();
            HiDubaiExplorePromoResponse explorePromoResponse = exploreService.getExplorePromoData();
            if (explorePromoResponse != null) {
                updatePromotion(explorePromoResponse);
            } else {
                showDefaultPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultPromotion();
        }
    }

    @UiThread(id = "updatePromotionTag")
    public void updatePromotion(final HiDubaiExplorePromoResponse promotionData) {
        if (isSafe()) {
            // The promotion is shown only when both the primary text and the destination URL are
            // present. Otherwise the default promotion is shown instead.
            if (!TextUtils.isEmpty(promotionData.getPrimaryText()) && !TextUtils.isEmpty(promotionData.getCtaDestinationUrl())) {
                promotionProgress.setVisibility(View.GONE);
                promotionContainer.setVisibility(View.VISIBLE);
                // Each image loads only when getImageURL returns a non-empty URL; otherwise its
                // view keeps whatever visibility it already had.
                String imageUrl = WalifUtils.getImageURL(promotionData.getBackgroundImage());
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Glide.with(this) ties the request to this fragment's lifecycle, so loading
                    // stops when the fragment is destroyed.
                    Glide.with(this).load(imageUrl).into(promotionBg);
                    promotionBg.setVisibility(View.VISIBLE);
                }
                String promoImage = WalifUtils.getImageURL(promotionData.getImage());
                if (!TextUtils.isEmpty(promoImage)) {
                    Glide.with(this).load(promoImage).into(promotionImage);
                    promotionImage.setVisibility(View.VISIBLE);
                }
                //By default bold primary text and add regular font secondary text
                SpannableStringBuilder spannableStringBuilder = formatText(promotionData.getPrimaryText(),
                        promotionData.getSecondaryText());
                promotionText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                promotionText.setVisibility(View.VISIBLE);
                // The button needs both a label and a URL. When the label is empty, neither its
                // visibility nor its listener is changed, so any earlier state of the button
                // remains.
                if (!TextUtils.isEmpty(promotionData.getCtaLabel()) && !TextUtils.isEmpty(promotionData.getCtaDestinationUrl())) {
                    promotionBtn.setText(promotionData.getCtaLabel());
                    promotionBtn.setVisibility(View.VISIBLE);
                    promotionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The promotion's code becomes the analytics label before the
                            // destination opens.
                            trackPromotionClicked(promotionData.getCode());
                            WalifUtils.openUrl(getContext(), promotionData.getCtaDestinationUrl());
                        }
                    });
                }
            } else {
                showDefaultPromotion();
            }
        }
    }

    /**
     * Sends the promotion click event; promoCode becomes the event label, "DEFAULT_PROMO" for the
     * fallback promotion.
     */
    private void trackPromotionClicked(String promoCode) {
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_EXPLORE_PROMO.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_EXPLORE_PROMO.getCategoryID());
        bundle.putString("event_label", promoCode);
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_CLICKED_EXPLORE_PROMO.getActionID(), bundle, getContext());
    }

    /**
     * Hides the promotion container while the progress bar shows; updatePromotion and
     * showDefaultPromotion both reverse this.
     */
    @UiThread(id = "showPromoErrorViewTag")
    public void showPromotionLoading() {
        if (isSafe()) {
            promotionContainer.setVisibility(View.GONE);
            promotionProgress.setVisibility(View.VISIBLE);
        }
    }

    @UiThread(id = "showDefaultPromotionTag")
    public void showDefaultPromotion() {
        // Uses only string resources, so it needs no network data; every promotion view is made
        // visible, including the two images, which keep whatever content they already hold.
        if (isSafe()) {
            SpannableStringBuilder builder = formatText(getString(R.string.looking_for_the_best_offers),
                    getString(R.string.find_your_favourite_brands_on_sale));
            promotionText.setText(builder, TextView.BufferType.SPANNABLE);
            promotionText.setVisibility(View.VISIBLE);
            promotionBg.setVisibility(View.VISIBLE);
            promotionImage.setVisibility(View.VISIBLE);
            promotionText.setVisibility(View.VISIBLE);
            promotionContainer.setVisibility(View.VISIBLE);
            promotionBtn.setVisibility(View.VISIBLE);
            promotionProgress.setVisibility(View.GONE);
            // The default promotion also re-arms the partners retry button. This happens whatever
            // state the partners section is in.
            promotionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackPromotionClicked("DEFAULT_PROMO");
                    WalifUtils.openUrl(getContext(), "https://deals.example/");
                }
            });
            partnersRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    partnersSpinner.setVisibility(View.VISIBLE);
                    loadPartners();
                }
            });
        }
    }

    /**
     * Either part may be empty. Primary "Big sale" with secondary "Up to 50%" gives "Big sale  Up
     * to 50%" with the first 8 characters bold; with no primary it is "  Up to 50%" in regular
     * weight, and with neither it is empty.
     */
    private SpannableStringBuilder formatText(String primaryText, String secondText) {
        //By default bold primary text and add regular font secondary text
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        if (!TextUtils.isEmpty(primaryText)) {
            SpannableString spannableString1 = new SpannableString(primaryText);
            // Exclusive-exclusive bounds stop the bold span from spreading to the secondary text
            // appended straight after it.
            spannableString1.setSpan(boldSpan, 0, primaryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString1);
        }
        if (!TextUtils.isEmpty(secondText)) {
            spannableStringBuilder.append("  " + secondText);
        }
        return spannableStringBuilder;
    }

    /**
     * Hides the feed, its spinner and its header, clears the header's "sticky" tag and notifies
     * mainScrollView, the reverse of onFireworksConfigRequestDone.
     */
    @UiThread(id = "hideFireworksVideoTag")
    public void hideFireworksVideo() {
        if (isSafe()) {
            fireworksVideoFeedView.setVisibility(View.GONE);
            fireworksConfigSpinner.setVisibility(View.GONE);
            fireworkVideosHeader.setVisibility(View.GONE);
            fireworkVideosHeader.setTag("");
            mainScrollView.notifyStickyAttributeChanged();
        }
    }

    /**
     * Hides the whole deals block and its header and clears the header's "sticky" tag;
     * updateDealsUI restores all of it.
     */
    @UiThread(id = "hideDealsViewTag")
    public void hideDealsView() {
        if (isSafe()) {
            dealsView.setVisibility(View.GONE);
            dealsHeader.setVisibility(View.GONE);
            dealsHeader.setTag("");
            mainScrollView.notifyStickyAttributeChanged();
            dealsSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and spinner and shows the error container. Its retry shows the spinner and
     * reruns loadPartners; after a success, onPartnersRequestDone hides the error view again.
     */
    @UiThread(id = "showPartnerErrorViewTag")
    public void showPartnerErrorView() {
        if (isSafe()) {
            partnersRecyclerView.setVisibility(View.GONE);
            partnersSpinner.setVisibility(View.GONE);
            partnersErrorView.setVisibility(View.VISIBLE);
            partnersRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    partnersSpinner.setVisibility(View.VISIBLE);
                    loadPartners();
                }
            });
        }
    }

    @UiThread(id = "updateFireworksVideosTag")
    public void updateFireworksVideos(HiDubaiFireworkConfigResponse fireworkConfigResponse) {
        if (isSafe()) {
            if (fireworkConfigResponse != null) {
                Log.e("Channel id", fireworkConfigResponse.getEncodedChannelId() + "");
                Log.e("Playlist id", fireworkConfigResponse.getPlaylistId() + "");
                if (!fireworkConfigResponse.getVisible()) {
                    hideFireworksVideo();
                } else {
                    if (!TextUtils.isEmpty(fireworkConfigResponse.getTitle())) {
                        videoFeedSectionTitle.setText(fireworkConfigResponse.getTitle());
                    }
                    if (!TextUtils.isEmpty(fireworkConfigResponse.getEncodedChannelId()) &&
                            !TextUtils.isEmpty(fireworkConfigResponse.getPlaylistId())) {
                        // VideoPlayerProperties.INSTANCE is a single shared instance, so these
                        // three settings are not limited to this view.
                        VideoPlayerProperties.INSTANCE.setLoop(false);
                        VideoPlayerProperties.INSTANCE.setShare(true);
                        VideoPlayerProperties.INSTANCE.setFullScreenPlayer(true);
                        fireworksVideoFeedView.setPlaylist(fireworkConfigResponse.getEncodedChannelId(), fireworkConfigResponse.getPlaylistId());
                        videoFeedConfigRequestDone = true;
                        getActivity().sendBroadcast(new Intent(KEY_FIREWORKS_CONFIG_REQUEST_DONE));
                    } else {
                        hideFireworksVideo();
                    }
                }
            } else {
                hideFireworksVideo();
            }
        }
    }

    @UiThread(id = "updatePartnersUITag")
    public void updatePartnersUI(List<PartnersItem> partnersItemList) {
        if (isSafe()) {
            Collections.sort(partnersItemList);
            if (partnersAdapter == null) {
                partnersAdapter = new PartnersAdapter(partnersItemList);
                partnersRecyclerView.setAdapter(partnersAdapter);
            } else {
                partnersAdapter.updatePartnerList(partnersItemList);
            }
            partnerRequestDone = true;
            getActivity().sendBroadcast(new Intent(KEY_PARTNERS_REQUEST_DONE));
        }
    }

    @UiThread(id = "showDealsErrorViewTag")
    public void showDealsErrorView(String title) {
        if (isSafe()) {
            dealsRecyclerView.setVisibility(View.GONE);
            dealsSpinner.setVisibility(View.GONE);
            dealsEmptyMessageContainer.setVisibility(View.GONE);
            dealsErrorView.setVisibility(View.VISIBLE);
            dealsErrorMsg.setText(getResources().getString(R.string.deals_error_msg) + " " + title);
            dealsRetryBtn.setVisibility(View.VISIBLE);
            dealsRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealsSpinner.setVisibility(View.VISIBLE);
                    loadDeals();
                }
            });
        }
    }

    @UiThread(id = "showNewsErrorViewTag")
    public void showNewsErrorView(String title) {
        if (isSafe()) {
            newsRecyclerView.setVisibility(View.GONE);
            newsSpinner.setVisibility(View.GONE);
            newsErrorView.setVisibility(View.VISIBLE);
            newsErrorMsg.setText(getResources().getString(R.string.deals_error_msg) + " " + title);
            newsRetryBtn.setVisibility(View.VISIBLE);
            newsRetryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsSpinner.setVisibility(View.VISIBLE);
                    loadNews();
                }
            });
        }
    }

    @UiThread(id = "showNoNewsAvailableTag")
    public void showNoNewsAvailable() {
        if (isSafe()) {
            newsRecyclerView.setVisibility(View.GONE);
            newsSpinner.setVisibility(View.GONE);
            newsErrorView.setVisibility(View.GONE);
            newsEmptyMessageContainer.setVisibility(View.VISIBLE);
            newsEmptyMessage.setText("No " + newsTitle.getText() + " found. ");
            newsEmptyMessage.setVisibility(View.VISIBLE);
            newsEmptySecondMessage.setText(getResources().getString(R.string.news_empty_second_msg));
            newsEmptySecondMessage.setVisibility(View.VISIBLE);
            viewMoreNews.setVisibility(View.VISIBLE);
            viewMoreNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalifUtils.openUrl(getActivity(), WalifUtils.getFocusUrlWithUTM());
                }
            });
        }
    }

    @UiThread(id = "hideNewsViewTag")
    public void hideNewsView() {
        if (isSafe()) {
            newsView.setVisibility(View.GONE);
            newsHeader.setVisibility(View.GONE);
            newsHeader.setTag("");
            mainScrollView.notifyStickyAttributeChanged();
            newsSpinner.setVisibility(View.GONE);
        }
    }

    @UiThread(id = "showNoDealsAvailableTag")
    public void showNoDealsAvailable() {
        if (isSafe()) {
            dealsRecyclerView.setVisibility(View.GONE);
            dealsSpinner.setVisibility(View.GONE);
            dealsErrorView.setVisibility(View.GONE);
            dealsEmptyMessageContainer.setVisibility(View.VISIBLE);
            dealsEmptyMessage.setText("No " + dealsTitle.getText() + " found. ");
            dealsEmptyMessage.setVisibility(View.VISIBLE);
            dealsEmptySecondMessage.setText(getResources().getString(R.string.deals_empty_second_msg));
            dealsEmptySecondMessage.setVisibility(View.VISIBLE);
            viewMoreDeals.setVisibility(View.VISIBLE);
            viewMoreDeals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalifUtils.openUrl(getActivity(), WalifUtils.getDealsUrlWithUTM());
                }
            });
        }
    }

    @UiThread(id = "updateNewsUITag")
    public void updateNewsUI(List<HiDubaiFocusPostResponse> newsList) {
        if (isSafe()) {
            newsSpinner.setVisibility(View.VISIBLE);
            newsHeader.setVisibility(View.VISIBLE);
            newsHeader.setTag("sticky");
            mainScrollView.notifyStickyAttributeChanged();
            newsSpinner.setVisibility(View.GONE);
            if (focusNewsAdapter == null) {
                focusNewsAdapter = new FocusNewsAdapter(newsList);
                newsRecyclerView.setAdapter(focusNewsAdapter);
            } else {
                focusNewsAdapter.updatesNewsList(newsList);
            }
            newsRequestDone = true;
            getActivity().sendBroadcast(new Intent(KEY_NEWS_REQUEST_DONE));
        }
    }

    @UiThread(id = "updateDealsUITag")
    public void updateDealsUI(List<HiDubaiDealResponse> dealsList) {
        if (isSafe()) {
            dealsView.setVisibility(View.VISIBLE);
            dealsHeader.setVisibility(View.VISIBLE);
            dealsHeader.setTag("sticky");
            mainScrollView.notifyStickyAttributeChanged();
            dealsSpinner.setVisibility(View.GONE);
            if (dealsAdapter == null) {
                dealsAdapter = new DealsAdapter(dealsList);
                dealsRecyclerView.setAdapter(dealsAdapter);
            } else {
                dealsAdapter.updateDealsList(dealsList);
            }
            dealsRequestDone = true;
            getActivity().sendBroadcast(new Intent(KEY_DEALS_REQUEST_DONE));
        }
    }


    @UiThread(id = "setupOverviewTag")
    void setupOverview() {
        // Returns when the pager already has an adapter, so repeated calls neither rebuild it nor
        // add more page listeners.
        if (!isSafe()) {
            return;
        }
        if (mainPager.getAdapter() != null) {
            return;
        }
        mainPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        // With three pages, an offscreen limit of 3 keeps every page attached once it has been
        // created.
        mainPager.setOffscreenPageLimit(3);
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index matches MainPagerAdapter order: 0 trending, 1 what's new, 2 latest
                // lists, each sending its own analytics event.
                switch (i) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_TRENDING.getActionID());
                        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_TRENDING.getCategoryID());
                        bundle.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_TRENDING.getActionID(), bundle, getContext());
                        break;
                    case 1:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_WHATSNEWS.getActionID());
                        bundle1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_WHATSNEWS.getCategoryID());
                        bundle1.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_WHATSNEWS.getActionID(), bundle1, getContext());
                        break;
                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_LATEST_LIST.getActionID());
                        bundle2.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_LATEST_LIST.getCategoryID());
                        bundle2.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_LATEST_LIST.getActionID(), bundle2, getContext());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mainTabs.setViewPager(mainPager);

        mainTabsLL.setVisibility(View.VISIBLE);
    }

    @UiThread(id = "setupPeopleTag")
    void setupPeople() {
        if (!isSafe()) {
            return;
        }
        // Two pages with an offscreen limit of 2 keep both people pages attached.
        peoplePager.setAdapter(new PeoplePagerAdapter(getChildFragmentManager()));
        peoplePager.setOffscreenPageLimit(2);
        peoplePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // 0 is the All page and 1 the Experts page, matching PeoplePagerAdapter.
                switch (i) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL.getActionID());
                        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL.getCategoryID());
                        bundle.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_ALL.getActionID(), bundle, getContext());
                        break;
                    case 1:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_EXPERTS.getActionID());
                        bundle1.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_EXPERTS.getCategoryID());
                        bundle1.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_HOMEPAGE_REVIEWS_FILTER_EXPERTS.getActionID(), bundle1, getContext());
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        peopleTabs.setViewPager(peoplePager);
        peopleSaysLL.setVisibility(View.VISIBLE);
    }

    public void scrollToBreakpoint1() {
        Log.d(TAG, "scrollToBreakpoint1: ");
        // The float is truncated to whole pixels before the animated scroll, so 812.7 becomes 812.
        mainScrollView.smoothScrollTo(0, (int) (EXPLORE_BREAK_POINT_1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The locale is sent on every resume, not only once.
        sendLocale();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard and drops every keyboard toggle listener registered through
        // KeyboardUtils.
        WalifUtils.hideKeyboard(getActivity());
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns at once while isSafe() is true. Otherwise, unless the host reports a logout in
        // progress, it cancels queued background loads by id (interrupting running ones) and
        // removes pending main-thread posts by id. The cast assumes the host is a MainActivity.
        if (isSafe()) {
            return;
        }
        Log.e("onDestroyExplore", "Called");
        if (!((MainActivity) getActivity()).isLogoutHappening()) {
            Log.e("isLogoutHappening", "false");
            BackgroundExecutor.cancelAll("sendLocaleTag", true);
            BackgroundExecutor.cancelAll("loadNewsTag", true);
            BackgroundExecutor.cancelAll("loadDealsTag", true);
            BackgroundExecutor.cancelAll("loadPartnersTag", true);
            BackgroundExecutor.cancelAll("loadFireworksConfigTag", true);
            BackgroundExecutor.cancelAll("loadPromotionsTag", true);
            UiThreadExecutor.cancelAll("setupLayoutTag");
            UiThreadExecutor.cancelAll("updateViewTag");
            UiThreadExecutor.cancelAll("setDealsTitleTag");
            UiThreadExecutor.cancelAll("setNewsTitleTag");
            UiThreadExecutor.cancelAll("updatePromotionTag");
            UiThreadExecutor.cancelAll("showDefaultPromotionTag");
            UiThreadExecutor.cancelAll("hideFireworksVideoTag");
            UiThreadExecutor.cancelAll("hideDealsViewTag");
            UiThreadExecutor.cancelAll("showPartnerErrorViewTag");
            UiThreadExecutor.cancelAll("updateFireworksVideosTag");
            UiThreadExecutor.cancelAll("updatePartnersUITag");
            UiThreadExecutor.cancelAll("showDealsErrorViewTag");
            UiThreadExecutor.cancelAll("showNewsErrorViewTag");
            UiThreadExecutor.cancelAll("showNoNewsAvailableTag");
            UiThreadExecutor.cancelAll("hideNewsViewTag");
            UiThreadExecutor.cancelAll("showNoDealsAvailableTag");
            UiThreadExecutor.cancelAll("updateNewsUITag");
            UiThreadExecutor.cancelAll("updateDealsUITag");
        }
        Log.e("isLogoutHappening", "true");
    }

    @UiThread
    protected void onOverviewRequestDone() {
        // Stops counting at 3: calls after the third are ignored. If both people pages finished
        // earlier, reaching 3 here is what shows the people layout.
        if (getActivity() == null || !isAdded())
            return;
        if (overviewsDoneCounter < 3) {
            overviewsDoneCounter++;

            if (overviewsDoneCounter == 3) {
                overviewSpinner.setVisibility(View.GONE);
                mainPager.setVisibility(View.VISIBLE);
                mainTabsLL.setVisibility(View.VISIBLE);
                if (peopleDoneCounter == 2 && overviewsDoneCounter == 3) {
                    showPeopleSayLayout();
                }
            }
        }
    }

    @UiThread
    protected void onPartnersRequestDone() {
        if (getActivity() == null || !isAdded())
            return;
        // Acts only after updatePartnersUI has set partnerRequestDone; a call before then changes
        // nothing. After a later failure hides the list, another call here shows it again and
        // hides the error.
        if (partnerRequestDone) {
            partnersErrorView.setVisibility(View.GONE);
            partnersSpinner.setVisibility(View.GONE);
            partnersRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    protected void onFireworksConfigRequestDone() {
        if (getActivity() == null || !isAdded())
            return;
        // Reveals the feed and re-tags its header "sticky" only after updateFireworksVideos has
        // set a playlist.
        if (videoFeedConfigRequestDone) {
            fireworksConfigSpinner.setVisibility(View.GONE);
            fireworkVideosHeader.setVisibility(View.VISIBLE);
            fireworkVideosHeader.setTag("sticky");
            mainScrollView.notifyStickyAttributeChanged();
            fireworksVideoFeedView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    protected void onNewsRequestDone() {
        if (getActivity() == null || !isAdded())
            return;
        // Shows the news list and hides any error only once updateNewsUI has set newsRequestDone.
        if (newsRequestDone) {
            newsErrorView.setVisibility(View.GONE);
            newsSpinner.setVisibility(View.GONE);
            newsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    protected void onDealsRequestDone() {
        if (getActivity() == null || !isAdded())
            return;
        // Shows the deals list and hides any error only once updateDealsUI has set
        // dealsRequestDone.
        if (dealsRequestDone) {
            dealsErrorView.setVisibility(View.GONE);
            dealsSpinner.setVisibility(View.GONE);
            dealsRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    @UiThread
    protected void onPeopleRequestDone() {
        if (getActivity() == null || !isAdded())
            return;
        // Stops counting at 2, one per people page. The layout is shown only if all three overview
        // pages are already done; otherwise onOverviewRequestDone shows it later.
        if (peopleDoneCounter < 2) {
            peopleDoneCounter++;
            if (peopleDoneCounter == 2 && overviewsDoneCounter == 3) {
                showPeopleSayLayout();
            }
        }
    }

    @UiThread
    void showPeopleSayLayout() {
        peopleSpinner.setVisibility(View.GONE);
        peoplePager.setVisibility(View.VISIBLE);
        peopleSaysLL.setVisibility(View.VISIBLE);
    }

    public class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * The titles are read with getString when the adapter is constructed, which needs the
         * fragment attached; setupOverview builds it only after isSafe(). getCount follows this
         * list, so there are three pages.
         */
        private final List<String> mTitles = Arrays.asList(
                getString(R.string.trending),
                getString(R.string.whats_new),
                getString(R.string.latest_lists)
        );

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return trendingFragment_;
                case 1:
                    return whatsNewFragment_;
                case 2:
                    return latestListsFragment_;
            }
            return new Fragment();
        }
    }

    public class PeoplePagerAdapter extends FragmentPagerAdapter {

        /**
         * Two titles, so the people pager has two pages.
         */
        private final List<String> mTitles = Arrays.asList(
                getString(R.string.all),
                getString(R.string.experts)
        );

        public PeoplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 maps to the All fragment.
            if (position != 1) {
                return allPeopleFragment_;
            }
            return expertsPeopleFragment_;
        }
    }

    /**
     * True when the second argument is below the first. Callers pass the configured skip limit
     * first and the stored attempt count second: limit 3 with count 2 is true, and count 3 is
     * false. A limit of 0 blocks the highlight for any non-negative count.
     */
    private boolean isLessThanMaxAttempts(int maxAttemptIfSkipped, int maxAttempts) {
        return  maxAttempts < maxAttemptIfSkipped;
    }

}
