/*
 * Adds lifecycle wiring, view binding and thread dispatch to the explore tab fragment. In onCreate
 * it reads dimensions and service instances and gives each of six intent filters one action. It
 * then registers six broadcast receivers on the host activity, and onDestroy unregisters them;
 * each receiver calls the matching request-done handler of the base class. After the view is
 * created, a notifier calls onViewChanged, which looks up every view field by id and then runs
 * initUI. The update, show and highlight methods are posted to the main thread, the load methods
 * and sendLocale run on a background executor, and each one ends in the base implementation.
 */
package com.ralvivel.app.walif.fragments.main_tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velsalin.fireworklibrary.views.VideoFeedView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.StickyNestedScrollView;
import com.ralvivel.app.walif.model.PartnersItem;
import com.ralvivel.app.walif.services.BusinessPartnersService_;
import com.ralvivel.app.walif.services.DealsService_;
import com.ralvivel.app.walif.services.ExploreService_;
import com.ralvivel.app.walif.services.FocusNewsService_;
import com.ralvivel.app.walif.services.WalkthroughService_;
import com.ralvivel.hddeals.api.model.HiDubaiDealResponse;
import com.ralvivel.hdfocus.api.model.HiDubaiFocusPostResponse;
import com.ralvivel.hlcms.api.model.HiDubaiExplorePromoResponse;
import com.ralvivel.hlcms.api.model.HiDubaiFireworkConfigResponse;

import io.karim.MaterialTabs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExploreTabFragment_ extends ExploreTabFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate installs it while init_ runs so the listener
     * registration there lands on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; null before that and again after onDestroyView, which
     * makes internalFindViewById return null for every id.
     */
    private View contentView_;
    /**
     * Beans keyed by their class; a key never put returns null from getBean, and putting the same
     * class twice keeps only the last value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Each of the six filters starts empty and gets exactly one action in init_; they must be
     * filled before onCreate registers the receivers, or the receivers would match no broadcast.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final IntentFilter intentFilter6_ = new IntentFilter();

    public ExploreTabFragment_() {
    }

    /**
     * Order matters: the notifier swap comes first, then init_, then super.onCreate, so services
     * and dimensions are already set when the base onCreate runs. The receivers are registered
     * next, with filters that are already filled. Last, the previous notifier is restored so
     * components created later do not register on this fragment's notifier.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Receivers are registered against the activity rather than the view, so they stay active
        // from here until onDestroy, across view recreation; broadcasts arriving while the view is
        // destroyed still reach the handlers.
        getActivity().registerReceiver(onOverviewRequestDoneReceiver_, intentFilter1_);
        getActivity().registerReceiver(onPartnersRequestDoneReceiver_, intentFilter2_);
        getActivity().registerReceiver(onFireworksConfigRequestDoneReceiver_, intentFilter3_);
        getActivity().registerReceiver(onNewsRequestDoneReceiver_, intentFilter4_);
        getActivity().registerReceiver(onDealsRequestDoneReceiver_, intentFilter5_);
        getActivity().registerReceiver(onPeopleRequestDoneReceiver_, intentFilter6_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup used by onViewChanged; it returns null while no content view exists, and the cast is
     * unchecked, so a view of the wrong type only fails at the caller's typed assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is the explore layout
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; adding it here as well would give the view a parent twice.
            contentView_ = inflater.inflate(R.layout.fragment_explore, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs the base teardown first, then drops every view reference so the fragment, which
        // outlives its view, holds none of the destroyed views; code running after this sees null
        // in each view field until the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        parent = null;
        toolbar = null;
        lookingForTF = null;
        mainScrollView = null;
        mainTabs = null;
        mainPager = null;
        peopleSaysLL = null;
        partnersHeader = null;
        partnersView = null;
        dealsHeader = null;
        dealsTitle = null;
        dealsView = null;
        peopleTabs = null;
        peoplePager = null;
        mainTabsLL = null;
        overviewSpinner = null;
        peopleSpinner = null;
        partnersSpinner = null;
        dealsSpinner = null;
        newsHeader = null;
        newsTitle = null;
        newsView = null;
        newsSpinner = null;
        newsRecyclerView = null;
        newsRetryBtn = null;
        newsErrorView = null;
        newsEmptyMessageContainer = null;
        newsErrorMsg = null;
        newsEmptyMessage = null;
        newsEmptySecondMessage = null;
        partnersRecyclerView = null;
        partnersRetryBtn = null;
        partnersErrorView = null;
        fireworksVideoFeedView = null;
        fireworkVideosHeader = null;
        fireworksConfigSpinner = null;
        videoFeedSectionTitle = null;
        dealsRecyclerView = null;
        dealsRetryBtn = null;
        viewMoreDeals = null;
        viewMoreNews = null;
        dealsErrorView = null;
        dealsErrorMsg = null;
        dealsEmptyMessageContainer = null;
        dealsEmptyMessage = null;
        dealsEmptySecondMessage = null;
        promotionProgress = null;
        promotionBg = null;
        promotionContainer = null;
        container = null;
        promotionText = null;
        promotionImage = null;
        promotionBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Resources come from the host activity, so this must not run before the fragment is
        // attached, because getActivity() would still be null.
        Resources resources_ = this.getActivity().getResources();
        // Registers on whichever notifier is current; onCreate has just installed
        // onViewChangedNotifier_, so that notifier will call this fragment's onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension converts each dimen resource to pixels as a float for the current screen
        // density, for example a 48dp value on a density-2.0 screen gives 96.0f.
        EXPLORE_BREAK_POINT_1 = resources_.getDimension(R.dimen.explore_break_point_1);
        EXPLORE_BREAK_POINT_2 = resources_.getDimension(R.dimen.explore_break_point_2);
        EXPLORE_BREAK_POINT_3 = resources_.getDimension(R.dimen.explore_break_point_3);
        EXPLORE_BREAK_POINT_4 = resources_.getDimension(R.dimen.explore_break_point_4);
        PARTNER_SECTION_HEIGHT = resources_.getDimension(R.dimen.partners_height);
        EXPLORE_BROWSE_DEALS_HEIGHT = resources_.getDimension(R.dimen.explore_browse_deals);
        PARTNER_HEADER_HEIGHT = resources_.getDimension(R.dimen.partners_header_height);
        EXPLORE_TAB_HEIGHT = resources_.getDimension(R.dimen.explore_tab_height);
        // Services are fetched with the host activity as context, which again requires the
        // fragment to be attached.
        walkService = WalkthroughService_.getInstance_(this.getActivity());
        exploreService = ExploreService_.getInstance_(this.getActivity());
        businessPartnersService = BusinessPartnersService_.getInstance_(this.getActivity());
        dealsService = DealsService_.getInstance_(this.getActivity());
        focusNewsService = FocusNewsService_.getInstance_(this.getActivity());
        // Each action pairs with the receiver registered on the same-numbered filter in onCreate,
        // for example NEWS_REQUEST_DONE with intentFilter4_ and onNewsRequestDoneReceiver_.
        intentFilter1_.addAction("com.intent.OVERVIEW_REQUEST_DONE");
        intentFilter2_.addAction("com.intent.PARTNER_REQUEST_DONE");
        intentFilter3_.addAction("com.intent.FIREWORKS_CONFIG_REQUEST_DONE");
        intentFilter4_.addAction("com.intent.NEWS_REQUEST_DONE");
        intentFilter5_.addAction("com.intent.DEALS_REQUEST_DONE");
        intentFilter6_.addAction("com.intent.PEOPLE_REQUEST_DONE");
    }

    /**
     * Firing the notifier after the base onViewCreated makes onViewChanged bind the views once the
     * content view exists; it relies on the listener added in init_.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this instead of the constructor so that arguments can be set on the new instance before
     * it is built.
     */
    public static ExploreTabFragment_.FragmentBuilder_ builder() {
        return new ExploreTabFragment_.FragmentBuilder_();
    }

    /**
     * Unchecked cast of the stored value; returns null for an absent key.
     */
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Binds each view field by id from the layout returned by onCreateView; an id missing from
     * that layout leaves its field null. initUI runs only after every field is assigned, so it can
     * use any of them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parent = hasViews.internalFindViewById(R.id.parent);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        lookingForTF = hasViews.internalFindViewById(R.id.lookingForTF);
        mainScrollView = ((StickyNestedScrollView) hasViews.internalFindViewById(R.id.mainScrollView));
        mainTabs = ((MaterialTabs) hasViews.internalFindViewById(R.id.mainTabs));
        mainPager = ((ViewPager) hasViews.internalFindViewById(R.id.mainPager));
        peopleSaysLL = ((LinearLayout) hasViews.internalFindViewById(R.id.peopleSaysLL));
        partnersHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.partnersHeader));
        partnersView = ((LinearLayout) hasViews.internalFindViewById(R.id.partnersView));
        dealsHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.dealsHeader));
        dealsTitle = ((TextView) hasViews.internalFindViewById(R.id.dealsTitle));
        dealsView = ((LinearLayout) hasViews.internalFindViewById(R.id.dealsView));
        peopleTabs = ((MaterialTabs) hasViews.internalFindViewById(R.id.peopleTabs));
        peoplePager = ((ViewPager) hasViews.internalFindViewById(R.id.peoplePager));
        mainTabsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.mainTabsLL));
        overviewSpinner = hasViews.internalFindViewById(R.id.overviewSpinner);
        peopleSpinner = hasViews.internalFindViewById(R.id.peopleSpinner);
        partnersSpinner = hasViews.internalFindViewById(R.id.partnersSpinner);
        dealsSpinner = hasViews.internalFindViewById(R.id.dealsSpinner);
        newsHeader = hasViews.internalFindViewById(R.id.newsHeader);
        newsTitle = ((TextView) hasViews.internalFindViewById(R.id.newsTitle));
        newsView = hasViews.internalFindViewById(R.id.newsView);
        newsSpinner = hasViews.internalFindViewById(R.id.newsSpinner);
        newsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.newsRecyclerView));
        newsRetryBtn = hasViews.internalFindViewById(R.id.newsRetryBtn);
        newsErrorView = hasViews.internalFindViewById(R.id.newsErrorView);
        newsEmptyMessageContainer = hasViews.internalFindViewById(R.id.newsEmptyMessageContainer);
        newsErrorMsg = ((TextView) hasViews.internalFindViewById(R.id.newsErrorMsg));
        newsEmptyMessage = ((TextView) hasViews.internalFindViewById(R.id.newsEmptyMessage));
        newsEmptySecondMessage = ((TextView) hasViews.internalFindViewById(R.id.newsEmptySecondMessage));
        partnersRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.partnersRecyclerView));
        partnersRetryBtn = hasViews.internalFindViewById(R.id.partnersRetryBtn);
        partnersErrorView = hasViews.internalFindViewById(R.id.partnersErrorView);
        fireworksVideoFeedView = ((VideoFeedView) hasViews.internalFindViewById(R.id.fireworksVideoFeedView));
        fireworkVideosHeader = hasViews.internalFindViewById(R.id.fireworkVideosHeader);
        fireworksConfigSpinner = hasViews.internalFindViewById(R.id.fireworksConfigSpinner);
        videoFeedSectionTitle = ((TextView) hasViews.internalFindViewById(R.id.videoFeedSectionTitle));
        dealsRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.dealsRecyclerView));
        dealsRetryBtn = hasViews.internalFindViewById(R.id.dealsRetryBtn);
        viewMoreDeals = hasViews.internalFindViewById(R.id.viewMoreDeals);
        viewMoreNews = hasViews.internalFindViewById(R.id.viewMoreNews);
        dealsErrorView = hasViews.internalFindViewById(R.id.dealsErrorView);
        dealsErrorMsg = ((TextView) hasViews.internalFindViewById(R.id.dealsErrorMsg));
        dealsEmptyMessageContainer = hasViews.internalFindViewById(R.id.dealsEmptyMessageContainer);
        dealsEmptyMessage = ((TextView) hasViews.internalFindViewById(R.id.dealsEmptyMessage));
        dealsEmptySecondMessage = ((TextView) hasViews.internalFindViewById(R.id.dealsEmptySecondMessage));
        promotionProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.promotionProgress));
        promotionBg = ((ImageView) hasViews.internalFindViewById(R.id.promotionBg));
        promotionContainer = hasViews.internalFindViewById(R.id.promotionContainer);
        container = hasViews.internalFindViewById(R.id.container);
        promotionText = ((TextView) hasViews.internalFindViewById(R.id.promotionText));
        promotionImage = ((ImageView) hasViews.internalFindViewById(R.id.promotionImage));
        promotionBtn = ((FancyButton) hasViews.internalFindViewById(R.id.promotionBtn));
        initUI();
    }

    /**
     * Unregisters each receiver registered in onCreate before the base teardown; getActivity() is
     * dereferenced here, so the fragment must still be attached.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onOverviewRequestDoneReceiver_);
        getActivity().unregisterReceiver(onPartnersRequestDoneReceiver_);
        getActivity().unregisterReceiver(onFireworksConfigRequestDoneReceiver_);
        getActivity().unregisterReceiver(onNewsRequestDoneReceiver_);
        getActivity().unregisterReceiver(onDealsRequestDoneReceiver_);
        getActivity().unregisterReceiver(onPeopleRequestDoneReceiver_);
        super.onDestroy();
    }

    /**
     * The intent's contents are ignored; only the arrival of the overview broadcast matters, and
     * the handler runs on the main thread because the receiver was registered without a handler.
     */
    private final BroadcastReceiver onOverviewRequestDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onOverviewRequestDone();
        }

    };

    /**
     * Same pattern for partners: the base handler receives no data from the intent.
     */
    private final BroadcastReceiver onPartnersRequestDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onPartnersRequestDone();
        }

    };

    /**
     * Same pattern for the fireworks config broadcast.
     */
    private final BroadcastReceiver onFireworksConfigRequestDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onFireworksConfigRequestDone();
        }

    };

    private final BroadcastReceiver onNewsRequestDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onNewsRequestDone();
        }

    };

    private final BroadcastReceiver onDealsRequestDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onDealsRequestDone();
        }

    };

    private final BroadcastReceiver onPeopleRequestDoneReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onPeopleRequestDone();
        }

    };

    /**
     * Posts the base setupLayout to the main thread with no delay under its own task id, so a
     * caller on any thread returns before the layout work runs.
     */
    void setupLayout() {
        UiThreadExecutor.runTask("setupLayoutTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.setupLayout();
            }

        }
        , 0);
    }

    /**
     * Posted with a 1000 ms delay; any delay the base method applies comes on top of this one.
     */
    public void highlightSectionsWithDelay() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.highlightSectionsWithDelay();
            }

        }
        , 1000);
    }

    /**
     * Also waits 1000 ms before the base highlightSections runs on the main thread.
     */
    public void highlightSections() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.highlightSections();
            }

        }
        , 1000);
    }

    void updateView() {
        UiThreadExecutor.runTask("updateViewTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.updateView();
            }

        }
        , 0);
    }

    public void setDealsTitle(final String dealsTitleText) {
        UiThreadExecutor.runTask("setDealsTitleTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.setDealsTitle(dealsTitleText);
            }

        }
        , 0);
    }

    /**
     * The parameter name matches setDealsTitle's, but the value is passed unchanged to the base
     * setNewsTitle.
     */
    public void setNewsTitle(final String dealsTitleText) {
        UiThreadExecutor.runTask("setNewsTitleTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.setNewsTitle(dealsTitleText);
            }

        }
        , 0);
    }

    public void dismissTapTargets() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.dismissTapTargets();
            }

        }
        , 0);
    }

    /**
     * The response object is captured by reference, so the posted task sees the same instance the
     * caller passed.
     */
    public void updatePromotion(final HiDubaiExplorePromoResponse promotionData) {
        UiThreadExecutor.runTask("updatePromotionTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.updatePromotion(promotionData);
            }

        }
        , 0);
    }

    /**
     * Uses the same task id as showDefaultPromotion, so cancelling that id on the executor drops a
     * pending call of either method.
     */
    public void showPromotionLoading() {
        UiThreadExecutor.runTask("showDefaultPromotionTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showPromotionLoading();
            }

        }
        , 0);
    }

    public void showDefaultPromotion() {
        UiThreadExecutor.runTask("showDefaultPromotionTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showDefaultPromotion();
            }

        }
        , 0);
    }

    public void hideFireworksVideo() {
        UiThreadExecutor.runTask("hideFireworksVideoTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.hideFireworksVideo();
            }

        }
        , 0);
    }

    public void hideDealsView() {
        UiThreadExecutor.runTask("hideDealsViewTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.hideDealsView();
            }

        }
        , 0);
    }

    public void showPartnerErrorView() {
        UiThreadExecutor.runTask("showPartnerErrorViewTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showPartnerErrorView();
            }

        }
        , 0);
    }

    public void updateFireworksVideos(final HiDubaiFireworkConfigResponse hiDubaiFireworkConfigResponse) {
        UiThreadExecutor.runTask("updateFireworksVideosTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.updateFireworksVideos(hiDubaiFireworkConfigResponse);
            }

        }
        , 0);
    }

    /**
     * The list reference is captured, not copied, so changes made to it before the posted task
     * runs are seen by the base updatePartnersUI.
     */
    public void updatePartnersUI(final List<PartnersItem> partners) {
        UiThreadExecutor.runTask("updatePartnersUITag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.updatePartnersUI(partners);
            }

        }
        , 0);
    }

    public void showDealsErrorView(final String title) {
        UiThreadExecutor.runTask("showDealsErrorViewTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showDealsErrorView(title);
            }

        }
        , 0);
    }

    public void showNewsErrorView(final String title) {
        UiThreadExecutor.runTask("showNewsErrorViewTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showNewsErrorView(title);
            }

        }
        , 0);
    }

    public void showNoNewsAvailable() {
        UiThreadExecutor.runTask("showNoNewsAvailableTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showNoNewsAvailable();
            }

        }
        , 0);
    }

    public void hideNewsView() {
        UiThreadExecutor.runTask("hideNewsViewTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.hideNewsView();
            }

        }
        , 0);
    }

    public void showNoDealsAvailable() {
        UiThreadExecutor.runTask("showNoDealsAvailableTag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.showNoDealsAvailable();
            }

        }
        , 0);
    }

    /**
     * As with partners, the news list is shared with the caller until the posted task runs.
     */
    public void updateNewsUI(final List<HiDubaiFocusPostResponse> news) {
        UiThreadExecutor.runTask("updateNewsUITag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.updateNewsUI(news);
            }

        }
        , 0);
    }

    /**
     * The deals list is likewise passed by reference to the delayed task.
     */
    public void updateDealsUI(final List<HiDubaiDealResponse> deals) {
        UiThreadExecutor.runTask("updateDealsUITag", new Runnable() {


            @Override
            public void run() {
                ExploreTabFragment_.super.updateDealsUI(deals);
            }

        }
        , 0);
    }

    /**
     * Runs the base sendLocale on a background executor thread; any Throwable it throws is handed
     * to the default uncaught exception handler instead of being lost inside the executor.
     */
    void sendLocale() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendLocaleTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ExploreTabFragment_.super.sendLocale();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the base loadNews off the main thread, so the call returns at once; failures are routed
     * the same way as in sendLocale.
     */
    public void loadNews() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadNewsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ExploreTabFragment_.super.loadNews();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the base loadDeals, with the same error routing.
     */
    public void loadDeals() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadDealsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ExploreTabFragment_.super.loadDeals();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the base loadPartners, with the same error routing.
     */
    public void loadPartners() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadPartnersTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ExploreTabFragment_.super.loadPartners();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Background dispatch for the base loadFireworksConfig, with the same error routing.
     */
    public void loadFireworksConfig() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadFireworksConfigTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ExploreTabFragment_.super.loadFireworksConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Promotions load in the background like the other load methods.
     */
    public void loadPromotions() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("loadPromotionsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    ExploreTabFragment_.super.loadPromotions();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * build() creates this subclass, so the instance gets the receivers, view binding and thread
     * dispatch above, while the caller receives it typed as the base fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ExploreTabFragment_.FragmentBuilder_, ExploreTabFragment>
    {


        @Override
        public ExploreTabFragment build() {
            ExploreTabFragment_ fragment_ = new ExploreTabFragment_();
            // args is the bundle filled through the builder; it is set before the fragment is
            // returned, so it is in place before any lifecycle callback runs.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
