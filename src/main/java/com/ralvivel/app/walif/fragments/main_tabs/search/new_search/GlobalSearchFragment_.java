/*
 * Wraps GlobalSearchFragment so that it gets its resources, services, views, click handlers,
 * broadcast subscriptions and thread dispatch. onCreate runs init_ and registers five receivers.
 * onCreateView supplies the layout, and onViewCreated fires the notifier, which calls
 * onViewChanged to look up views, attach click listeners and finally call initUI. Loader methods
 * are pushed onto BackgroundExecutor tasks, while their result handlers are posted back to the
 * main thread through UiThreadExecutor, so network work and view updates each run on their proper
 * thread. onDestroyView drops the view references and onDestroy unregisters the receivers.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.EnhancedAutocompleteResponse;
import com.ralvivel.app.walif.aws.model.SearchResultsFilter;
import com.ralvivel.app.walif.custom_views.WalifSerpField;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ExploreService_;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.UserService_;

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

/**
 * Declared final; instances come from builder(), whose build() creates this subclass rather than
 * the plain GlobalSearchFragment, so all the wiring below applies.
 */
public final class GlobalSearchFragment_ extends GlobalSearchFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Collects listeners registered while this notifier is installed in onCreate and later calls
   * them from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bean store keyed by class, holding at most one bean per class; a second putBean with the same
   * class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Root view of the fragment; it is null before onCreateView and after onDestroyView, and
   * internalFindViewById relies on that to return null.
   */
  private View contentView_;

  /**
   * The actions for all five filters are added in init_, which runs before registerReceiver in
   * onCreate, so each receiver is registered with a filled filter.
   */
  private final IntentFilter intentFilter1_ = new IntentFilter();

  /**
   * Forwards the tab-switch broadcast to onClickTabBar, on the main thread where registered
   * receivers are called.
   */
  private final BroadcastReceiver onClickTabBarReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      GlobalSearchFragment_.this.onClickTabBar();
    }

  }

  ;

  private final IntentFilter intentFilter2_ = new IntentFilter();

  /**
   * Forwards the show-search broadcast to onSearchOpened.
   */
  private final BroadcastReceiver onSearchOpenedReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      GlobalSearchFragment_.this.onSearchOpened();
    }

  }

  ;

  private final IntentFilter intentFilter3_ = new IntentFilter();

  /**
   * Forwards the global filter reset broadcast to onFilterReset.
   */
  private final BroadcastReceiver onFilterResetReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      GlobalSearchFragment_.this.onFilterReset();
    }

  }

  ;

  private final IntentFilter intentFilter4_ = new IntentFilter();

  /**
   * Forwards the location-changed broadcast to onLocationChanged.
   */
  private final BroadcastReceiver onLocationChangedReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      GlobalSearchFragment_.this.onLocationChanged();
    }

  }

  ;

  private final IntentFilter intentFilter5_ = new IntentFilter();

  /**
   * Forwards the logged-status refresh broadcast to followAfterLogin.
   */
  private final BroadcastReceiver followAfterLoginReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      GlobalSearchFragment_.this.followAfterLogin();
    }

  }

  ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier so that the registerOnViewChangedListener call inside
    // init_ adds this fragment to it; the previous notifier is restored at the end so other
    // components are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so dimensions, the drawable and the services are already
    // set when the superclass onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Receivers go on the activity and stay registered until onDestroy, so a broadcast can arrive
    // between onDestroyView and onDestroy, while the view fields are null.
    getActivity().registerReceiver(onClickTabBarReceiver_, intentFilter1_);
    getActivity().registerReceiver(onSearchOpenedReceiver_, intentFilter2_);
    getActivity().registerReceiver(onFilterResetReceiver_, intentFilter3_);
    getActivity().registerReceiver(onLocationChangedReceiver_, intentFilter4_);
    getActivity().registerReceiver(followAfterLoginReceiver_, intentFilter5_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Lets the notifier resolve view ids; it returns null whenever no content view exists.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return contentView_ == null ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The superclass gets the first chance to build the view; only if it returns null is
    // fragment_global_search inflated, with attachToRoot false because the fragment manager
    // attaches it.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if(contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_global_search, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The view fields are cleared after the superclass has finished, so the fragment keeps no
    // destroyed views; onViewChanged fills them again when a new view is created.
    super.onDestroyView();
    contentView_ = null;
    loadingSpinner = null;
    centerSpinner = null;
    headerLL = null;
    recentlySearchedLL = null;
    topSearchedLL = null;
    resultNearLL = null;
    tabButtonsLL = null;
    resultLL = null;
    defaultNearLL = null;
    recentlyLL = null;
    resultAnchoredLL = null;
    parent = null;
    footerLayout = null;
    recyclerView = null;
    recentlySearchedRV = null;
    topSearchesRV = null;
    lookingForTF = null;
    empty_container = null;
    suggestionsFL = null;
    cancelLabelTV = null;
    defaultNearTV = null;
    resultNearTV = null;
    popularTV = null;
    popularAnchoredTV = null;
    categoryDropdown = null;
    sortDropDown = null;
    dealsBtn = null;
    expertsBtn = null;
    backArrowBtn = null;
    businessBtn = null;
    listsBtn = null;
    peopleBtn = null;
    mainScrollView = null;
  }

  /**
   * Needs getActivity() to be non-null, which holds in onCreate where it is called.
   */
  private void init_(Bundle savedInstanceState) {
    Resources resources_ = getActivity().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // getDimension returns a float in pixels already scaled for the screen density, for example
    // 56dp at density 3.0 gives 168.0.
    GLOBALSEARCH_BREAK_POINT = resources_.getDimension(R.dimen.gloabl_search_break_point);
    GLOBAL_RESULT_BUSINESS_BREAK_POINT = resources_.getDimension(R.dimen.gloabl_result_business_break_point);
    GLOBAL_RESULT_OTHER_BREAK_POINT = resources_.getDimension(R.dimen.gloabl_result_other_break_point);
    STATUS_BAR_HEIGHT = resources_.getDimension(R.dimen.status_bar_height);
    emptyBusinessIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
    // Each service comes from its getInstance_ factory with the activity as context.
    businessService = BusinessService_.getInstance_(getActivity());
    listService = ListService_.getInstance_(getActivity());
    exploreService = ExploreService_.getInstance_(getActivity());
    userService = UserService_.getInstance_(getActivity());
    // These action strings must match exactly the ones the senders broadcast, or the matching
    // handler never runs.
    intentFilter1_.addAction("com.intent.tabs.switch.2");
    intentFilter2_.addAction("com.intent.search.show_search");
    intentFilter3_.addAction("com.walif.filter.action.resetGlobalFilters");
    intentFilter4_.addAction("mainActivity.actions.OnLocationChanged");
    intentFilter5_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on every listener registered with this notifier, which here is this
    // fragment.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for creating the fragment, with arguments collected by the builder.
   */
  public static GlobalSearchFragment_.FragmentBuilder_ builder(){
    return new GlobalSearchFragment_.FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T_O_ extends Object> T_O_ getBean(Class<T_O_> clazz) {
    // Returns null when no bean was stored under that class.
    return (T_O_) beans_.get(clazz);
  }

  @Override
  public <T_B_ extends Object> void putBean(Class<T_B_> clazz, T_B_ bean) {
    beans_.put(clazz, bean);
  }

  /**
   * A missing id yields null, while an id present in the layout with a different widget type
   * throws ClassCastException at the cast.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    loadingSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingSpinner));
    centerSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.centerSpinner));
    headerLL = ((LinearLayout) hasViews.internalFindViewById(R.id.headerLL));
    recentlySearchedLL = ((LinearLayout) hasViews.internalFindViewById(R.id.recentlySearchedLL));
    topSearchedLL = ((LinearLayout) hasViews.internalFindViewById(R.id.topSearchedLL));
    resultNearLL = ((LinearLayout) hasViews.internalFindViewById(R.id.resultNearLL));
    tabButtonsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.tabButtonsLL));
    resultLL = ((LinearLayout) hasViews.internalFindViewById(R.id.resultLL));
    defaultNearLL = ((LinearLayout) hasViews.internalFindViewById(R.id.defaultNearLL));
    recentlyLL = ((LinearLayout) hasViews.internalFindViewById(R.id.recentlyLL));
    resultAnchoredLL = ((LinearLayout) hasViews.internalFindViewById(R.id.resultAnchoredLL));
    parent = ((RelativeLayout) hasViews.internalFindViewById(R.id.parent));
    footerLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.footerLayout));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    recentlySearchedRV = ((RecyclerView) hasViews.internalFindViewById(R.id.recentlySearchedRV));
    topSearchesRV = ((RecyclerView) hasViews.internalFindViewById(R.id.topSearchesRV));
    lookingForTF = ((WalifSerpField) hasViews.internalFindViewById(R.id.lookingForTF));
    empty_container = ((FrameLayout) hasViews.internalFindViewById(R.id.empty_container));
    suggestionsFL = ((FrameLayout) hasViews.internalFindViewById(R.id.suggestionsFL));
    cancelLabelTV = ((TextView) hasViews.internalFindViewById(R.id.cancelLabelTV));
    defaultNearTV = ((TextView) hasViews.internalFindViewById(R.id.defaultNearTV));
    resultNearTV = ((TextView) hasViews.internalFindViewById(R.id.resultNearTV));
    popularTV = ((TextView) hasViews.internalFindViewById(R.id.popularTV));
    popularAnchoredTV = ((TextView) hasViews.internalFindViewById(R.id.popularAnchoredTV));
    categoryDropdown = ((FancyButton) hasViews.internalFindViewById(R.id.categoryDropdown));
    sortDropDown = ((FancyButton) hasViews.internalFindViewById(R.id.sortDropDown));
    dealsBtn = ((FancyButton) hasViews.internalFindViewById(R.id.dealsBtn));
    expertsBtn = ((FancyButton) hasViews.internalFindViewById(R.id.expertsBtn));
    backArrowBtn = ((ImageView) hasViews.internalFindViewById(R.id.backArrowBtn));
    businessBtn = ((FancyButton) hasViews.internalFindViewById(R.id.businessBtn));
    listsBtn = ((FancyButton) hasViews.internalFindViewById(R.id.listsBtn));
    peopleBtn = ((FancyButton) hasViews.internalFindViewById(R.id.peopleBtn));
    mainScrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.mainScrollView));
    // The map button is not kept as a field; it is looked up only so that its click listener can
    // be attached.
    View _view_mapBtn = ((View) hasViews.internalFindViewById(R.id.mapBtn));
    // Every listener is attached only when its view was found, so a layout without one of these
    // ids leaves that action unbound instead of failing.
    if (businessBtn!= null) {
      businessBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickBusiness();
        }
      }
      );
    }
    if (listsBtn!= null) {
      listsBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickList();
        }
      }
      );
    }
    if (peopleBtn!= null) {
      peopleBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickPeople();
        }
      }
      );
    }
    if (sortDropDown!= null) {
      sortDropDown.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.showFilterBottomSheet();
        }
      }
      );
    }
    if (dealsBtn!= null) {
      dealsBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.changeDealsFilter();
        }
      }
      );
    }
    if (expertsBtn!= null) {
      expertsBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.changeExpertsFilter();
        }
      }
      );
    }
    if (backArrowBtn!= null) {
      backArrowBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickBack();
        }
      }
      );
    }
    if (cancelLabelTV!= null) {
      cancelLabelTV.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickCancel();
        }
      }
      );
    }
    if (defaultNearLL!= null) {
      defaultNearLL.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickNear();
        }
      }
      );
    }
    if (resultNearTV!= null) {
      resultNearTV.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickResultNear();
        }
      }
      );
    }
    if (categoryDropdown!= null) {
      categoryDropdown.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onClickCategory();
        }
      }
      );
    }
    if (_view_mapBtn!= null) {
      _view_mapBtn.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          GlobalSearchFragment_.this.onMapBtnClick();
        }
      }
      );
    }
    // initUI comes last so it sees every view field and listener already in place.
    initUI();
  }

  @Override
  public void onDestroy() {
    // Mirrors the five registrations in onCreate; unregistering a receiver that is not registered
    // throws IllegalArgumentException, so these calls need the matching registrations.
    getActivity().unregisterReceiver(onClickTabBarReceiver_);
    getActivity().unregisterReceiver(onSearchOpenedReceiver_);
    getActivity().unregisterReceiver(onFilterResetReceiver_);
    getActivity().unregisterReceiver(onLocationChangedReceiver_);
    getActivity().unregisterReceiver(followAfterLoginReceiver_);
    // The superclass onDestroy runs only after the receivers are gone, so no broadcast reaches a
    // destroyed fragment.
    super.onDestroy();
  }

  @Override
  public void setSearchArguments(final Bundle args) {
    // The superclass logic runs on the main thread after a 200 ms delay; the task id is the same
    // one retailsReturned uses, so both are grouped under one id.
    UiThreadExecutor.runTask("searchRetailsUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.setSearchArguments(args);
      }
    }
    , 200);
  }

  @Override
  public void onSearchRetailWithParameter() {
    // Same 200 ms delayed dispatch and task id as setSearchArguments, so calls made close together
    // run in the order they were posted.
    UiThreadExecutor.runTask("searchRetailsUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.onSearchRetailWithParameter();
      }
    }
    , 200);
  }

  @Override
  void trendingBusinessLoaded() {
    // A delay of 0 still posts the work to the main thread, so the caller, usually the background
    // loader, returns before the superclass method runs.
    UiThreadExecutor.runTask("trendingBizUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.trendingBusinessLoaded();
      }
    }
    , 0);
  }

  @Override
  void trendingListsLoaded() {
    // Posts the list update onto the main thread, where views may be touched.
    UiThreadExecutor.runTask("listUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.trendingListsLoaded();
      }
    }
    , 0);
  }

  @Override
  void trendingPeopleLoaded() {
    // Posts the people update onto the main thread.
    UiThreadExecutor.runTask("trendingPeopleUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.trendingPeopleLoaded();
      }
    }
    , 0);
  }

  @Override
  public void sortDefaultSortBy(final SearchResultsFilter filters) {
    // Posted with an empty task id and no delay; the filters object is captured by reference, so
    // later changes made to it before the task runs are seen.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.sortDefaultSortBy(filters);
      }
    }
    , 0);
  }

  @Override
  public void refreshBusinessCards() {
    // Redraws the business cards on the main thread.
    UiThreadExecutor.runTask("refreshRetailsUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.refreshBusinessCards();
      }
    }
    , 0);
  }

  @Override
  void retailsReturned(final List<Business> results) {
    UiThreadExecutor.runTask("searchRetailsUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.retailsReturned(results);
      }
    }
    , 0);
  }

  @Override
  void onListsReturned(final List<WalifList> lists) {
    UiThreadExecutor.runTask("searchListsUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.onListsReturned(lists);
      }
    }
    , 0);
  }

  @Override
  void peopleReturned(final List<User> results) {
    UiThreadExecutor.runTask("searchPeopleUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.peopleReturned(results);
      }
    }
    , 0);
  }

  @Override
  public void updateTopSearches() {
    UiThreadExecutor.runTask("topSearchesUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.updateTopSearches();
      }
    }
    , 0);
  }

  @Override
  protected void populateBusinessSuggestions(final EnhancedAutocompleteResponse response, final String query) {
    UiThreadExecutor.runTask("bizSuggestionsUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.populateBusinessSuggestions(response, query);
      }
    }
    , 0);
  }

  @Override
  protected void clearBusinessSuggestions() {
    UiThreadExecutor.runTask("clearBizSuggestions", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.clearBusinessSuggestions();
      }
    }
    , 0);
  }

  @Override
  public void onDetectedNearestNeighborhood() {
    UiThreadExecutor.runTask("searchNearNeighborhoodUILoader", new Runnable() {
      @Override
      public void run() {
        GlobalSearchFragment_.super.onDetectedNearestNeighborhood();
      }
    }
    , 0);
  }

  @Override
  void getTrendingBusinesses() {
    // The superclass method runs on a background thread with no delay; its UI updates must go
    // through the posted methods above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("trendingBizLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getTrendingBusinesses();
        } catch (Throwable e) {
          // Any Throwable is handed to the default uncaught exception handler for the current
          // thread, so a failure inside the executor is reported rather than lost.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void getLatestLists() {
    // Loads the latest lists off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("latestListLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getLatestLists();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void getInterestingPeople() {
    // Loads interesting people off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("peopleLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getInterestingPeople();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void searchForRetails() {
    // Runs the business search off the main thread; its results come back through retailsReturned.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("searchRetailsLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.searchForRetails();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void getCompatibilityRating(final List<Business> interestingBusinesses) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("compatibilityLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getCompatibilityRating(interestingBusinesses);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void searchForLists() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("searchListsLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.searchForLists();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void searchForPeople() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("searchPeopleLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.searchForPeople();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void getTopSearches() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("topSearchesLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getTopSearches();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  protected void getBusinessSuggestions(final String query) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("bizSuggestionsLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getBusinessSuggestions(query);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void getNearestNeighBorHood(final String userLat, final String userLon) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("searchNearNeighborhoodLoader", 0, "") {
      @Override
      public void execute() {
        try {
          GlobalSearchFragment_.super.getNearestNeighBorHood(userLat, userLon);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Builds the fragment from the arguments Bundle that the FragmentBuilder base collects.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<GlobalSearchFragment_.FragmentBuilder_, GlobalSearchFragment> {


    @Override
    public GlobalSearchFragment build() {
      // Creates the wiring subclass and attaches the collected arguments before returning it as
      // the base type.
      GlobalSearchFragment_ fragment_ = new GlobalSearchFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
