/*
 * Attaches view binding, argument reading, service lookup, broadcast handling and thread routing
 * to the business detail fragment, using AndroidAnnotations runtime classes. Control runs onCreate
 * → init_ (resources, arguments, service singletons, intent-filter actions) → base onCreate →
 * registration of nine receivers, then onCreateView → onViewCreated → onViewChanged, which binds
 * views and click listeners and ends in initUI. Each view field set in onViewChanged is cleared in
 * onDestroyView, and each receiver registered in onCreate is unregistered in onDestroy, so the two
 * pairs must stay in step. Several base-class methods are overridden only to move their work onto
 * the main thread or a background executor, and the nested builder creates instances with
 * arguments.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.CustomNestedScrollView;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.utils.AnalyticsUtils;

import java.util.HashMap;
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
 * Subclass that adds the wiring while the business logic lives in BusinessDetailMainFragment;
 * callers should create it through builder() so the isClaimRedirect argument reaches
 * injectFragmentArguments_.
 */
public final class BusinessDetailMainFragment_
        extends BusinessDetailMainFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.isClaimRedirect (writer) and injectFragmentArguments_
     * (reader); renaming it on one side only would silently drop the flag.
     */
    public final static String IS_CLAIM_REDIRECT_ARG = "isClaimRedirect";
    /**
     * Root view returned by onCreateView; internalFindViewById searches it, and it is null before
     * onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Private notifier used so onViewChanged is registered with this fragment alone and fired from
     * onViewCreated, not with whatever notifier is current for other objects.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class, so each class maps to at most
     * one bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one and keeps the old one, so that
        // registerOnViewChangedListener inside init_ attaches to onViewChangedNotifier_; the old
        // notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate so that strings, colours, the isClaimRedirect argument,
        // the services and the filter actions are already set when the base class uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration happens after init_ because the filters get their actions there; a filter
        // registered with no action would match no broadcast. RECEIVER_NOT_EXPORTED keeps these
        // receivers from being reached by broadcasts sent by other apps.
        ContextCompat.registerReceiver(getActivity(), onTipDetailViewReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), refreshPreviousLoginActionReceiver_, intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), resetNotCountReceiver_, intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), setFakeRefreshBusinessReceiver_, intentFilter4_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), onFollowBusinessReceiver_, intentFilter5_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), onAddNewTipRefreshBusinessReceiver_, intentFilter6_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), onDeleteTipRefreshBusinessReceiver_, intentFilter7_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), onSendAnalyticsCodeReceiver_, intentFilter8_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), onRefreshBusinessReceiver_, intentFilter9_, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Restores the notifier that was current before onCreate, so listeners registered later
        // elsewhere do not land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no content view exists, for example before
        // onCreateView or after onDestroyView; onViewChanged checks each clickable view for null
        // for this reason.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_ .findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the base class the first chance to build the view; the
        // fragment_business_detail_main layout is inflated only when the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_business_detail_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after the base teardown, so the base onDestroyView can still use
        // them.
        super.onDestroyView();
        // Dropping the content view and every bound widget lets the view hierarchy be released
        // while the fragment instance lives on; onViewChanged binds them again if a new view is
        // created.
        contentView_ = null;
        this.tabs = null;
        this.tabBarLayout = null;
        this.pager = null;
        this.nestedScrollView = null;
        this.titleLayout = null;
        this.fakeBar = null;
        this.toolbar = null;
        this.businessImage = null;
        this.openingIcon = null;
        this.tagContainerLayout = null;
        this.textViewBusinessName = null;
        this.textViewBusinessMacroCategory = null;
        this.textViewBusinessFollowersCount = null;
        this.textViewBusinessListsCount = null;
        this.connectedLayout = null;
        this.textViewBusinessConnectedCount = null;
        this.textViewBusinessAddress = null;
        this.textViewBusinessDescription = null;
        this.rateTV = null;
        this.compatibilityLevelTV = null;
        this.rateBg = null;
        this.rateContainer = null;
        this.dealLayoutFB = null;
        this.imageContainer = null;
        this.compatibilityRatingLL = null;
        this.imagesCounterTV = null;
        this.followBtn = null;
        this.followingBtn = null;
        this.mainActionsLL = null;
        this.reviewsCounterTV = null;
        this.tagRecyclerView = null;
        this.postReviewBtn = null;
        this.openingHoursLbl = null;
        this.openingHoursNowTV = null;
        this.imageLayout = null;
        this.transparentOverlay = null;
        this.closedLabel = null;
    }

    /**
     * Called once from onCreate; fills resource-derived fields, arguments and service instances,
     * and gives the nine filters one action each, in the same order as the receivers that onCreate
     * registers with them.
     */
    private void init_(Bundle savedInstanceState) {
        // Resources are taken from the lifecycle activity, so init_ is valid only once the
        // fragment is attached. Called before attachment, getActivity() would return
        // null.
        Resources resources_ = getActivity().getResources();
        // Attaches onViewChanged to the notifier installed by onCreate, which is why init_ must
        // run between replaceNotifier and the restore.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        addedString = resources_.getString(R.string.following_btn);
        addToListString = resources_.getString(R.string.follow_btn);
        walifGreen = ContextCompat.getColor(getActivity(), R.color.walif_green);
        walifAquaColor = ContextCompat.getColor(getActivity(), R.color.walif_aqua);
        walifDefaultBlueColor = ContextCompat.getColor(getActivity(), R.color.walif_default_blue);
        // Reads isClaimRedirect from the arguments before the base onCreate runs, so the base
        // class sees the value set through the builder.
        injectFragmentArguments_();
        // Services and the profile list come from getInstance_ calls that take the activity; each
        // is fetched once per onCreate and not looked up again.
        userService = UserService_.getInstance_(getActivity());
        profileList = ProfileListContainer_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        // Each action string pairs filter n with the receiver passed alongside it in onCreate, for
        // example intentFilter1_ with onTipDetailViewReceiver_ and intentFilter9_ with
        // onRefreshBusinessReceiver_; broadcasts with any other action reach none of them.
        intentFilter1_.addAction("send_review_result");
        intentFilter2_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
        intentFilter3_.addAction("com.intent.tabs.switch.0");
        intentFilter4_.addAction("FAKE_REFRESH_BUSINESS");
        intentFilter5_.addAction("com.walif.actions.business.follow");
        intentFilter6_.addAction("com.walif.actions.tips.add");
        intentFilter7_.addAction("com.walif.action.remove.tips");
        intentFilter8_.addAction("com.walif.action.send.analytics");
        intentFilter9_.addAction("REFRESH_BUSINESS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the base class has set up the view, which binds the widgets
        // and then calls initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment; for example builder().isClaimRedirect(true).build()
     * yields a fragment whose arguments hold isClaimRedirect=true, which init_ copies into the
     * field during onCreate.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns null when no bean was stored for the class; the cast is unchecked and relies on
     * putBean having stored an object of that class.
     */
    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Overwrites any bean already stored under the same class.
     */
    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Binds every widget field by id and then hooks click handlers; lookups can return null when
     * the id is absent from the layout, and the click wiring checks for that.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tabBarLayout = ((View) hasViews.internalFindViewById(R.id.tabBarLayout));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        nestedScrollView = ((CustomNestedScrollView) hasViews.internalFindViewById(R.id.nestedScrollView));
        titleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.titleLayout));
        fakeBar = ((ImageView) hasViews.internalFindViewById(R.id.fakeBar));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        businessImage = ((ImageView) hasViews.internalFindViewById(R.id.businessImage));
        openingIcon = ((ImageView) hasViews.internalFindViewById(R.id.openingIcon));
        tagContainerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.tagContainerLayout));
        textViewBusinessName = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessName));
        textViewBusinessMacroCategory = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessMacroCategory));
        textViewBusinessFollowersCount = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessFollowersCount));
        textViewBusinessListsCount = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessListsCount));
        connectedLayout = ((View) hasViews.internalFindViewById(R.id.connectedLayout));
        textViewBusinessConnectedCount = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessConnectedCount));
        textViewBusinessAddress = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessAddress));
        textViewBusinessDescription = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessDescription));
        rateTV = ((TextView) hasViews.internalFindViewById(R.id.rateTV));
        compatibilityLevelTV = ((TextView) hasViews.internalFindViewById(R.id.compatibilityLevelTV));
        rateBg = ((FancyButton) hasViews.internalFindViewById(R.id.rateBg));
        rateContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.rateContainer));
        dealLayoutFB = ((FrameLayout) hasViews.internalFindViewById(R.id.dealLayoutFB));
        imageContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.imageContainer));
        compatibilityRatingLL = ((LinearLayout) hasViews.internalFindViewById(R.id.compatibilityRatingLL));
        imagesCounterTV = ((TextView) hasViews.internalFindViewById(R.id.imagesCounterTV));
        followBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.followBtn));
        followingBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.followingBtn));
        mainActionsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.mainActionsLL));
        reviewsCounterTV = ((TextView) hasViews.internalFindViewById(R.id.reviewsCounterTV));
        tagRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.tagRecyclerView));
        postReviewBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.postReviewBtn));
        openingHoursLbl = ((TextView) hasViews.internalFindViewById(R.id.openingHoursLbl));
        openingHoursNowTV = ((TextView) hasViews.internalFindViewById(R.id.openingHoursNowTV));
        imageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.imageLayout));
        transparentOverlay = ((View) hasViews.internalFindViewById(R.id.transparentOverlay));
        closedLabel = ((ImageView) hasViews.internalFindViewById(R.id.closedLabel));
        // These views are only clicked, so they stay local and are not kept as fields, and
        // onDestroyView has nothing of theirs to clear.
        View view_addToListBtn = (View) hasViews.internalFindViewById(R.id.addToListBtn);
        View view_openComplaint = (View) hasViews.internalFindViewById(R.id.openComplaint);
        View view_openingHoursLL = (View) hasViews.internalFindViewById(R.id.openingHoursLL);
        View view_reviewsBtn = (View) hasViews.internalFindViewById(R.id.btn_reviews);
        View view_followersBtn = (View) hasViews.internalFindViewById(R.id.btn_followers);
        View view_connectedFL = (View) hasViews.internalFindViewById(R.id.connectedFL);
        View view_listBtn = (View) hasViews.internalFindViewById(R.id.btn_list);
        View view_contactBtn = (View) hasViews.internalFindViewById(R.id.contactBtn);
        View view_directionsBtn = (View) hasViews.internalFindViewById(R.id.directionsBtn);
        // Each listener only forwards to a method of the base class; a view missing from the
        // layout is skipped without error.
        if (textViewBusinessAddress!= null) {
            textViewBusinessAddress.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.gotoAddressDetails();
                }

            });
        }
        if (view_addToListBtn!= null) {
            view_addToListBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.addToList();
                }

            });
        }
        // Both the follow and the following buttons call followBusiness, so one method serves both
        // states of the control.
        if (followBtn!= null) {
            followBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.followBusiness();
                }

            });
        }
        if (followingBtn!= null) {
            followingBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.followBusiness();
                }

            });
        }
        if (view_openComplaint!= null) {
            view_openComplaint.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToOpenComplaint();
                }

            });
        }
        if (view_openingHoursLL!= null) {
            view_openingHoursLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToOpeningHours();
                }

            });
        }
        if (imageContainer!= null) {
            imageContainer.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToGallery();
                }

            });
        }
        if (view_reviewsBtn!= null) {
            view_reviewsBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToReviews();
                }

            });
        }
        if (view_followersBtn!= null) {
            view_followersBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToFollowers();
                }

            });
        }
        if (view_connectedFL!= null) {
            view_connectedFL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToConnected();
                }

            });
        }
        if (view_listBtn!= null) {
            view_listBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.goToList();
                }

            });
        }
        if (postReviewBtn!= null) {
            postReviewBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.postAReview();
                }

            });
        }
        if (view_contactBtn!= null) {
            view_contactBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.sendIntentCall();
                }

            });
        }
        if (view_directionsBtn!= null) {
            view_directionsBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    BusinessDetailMainFragment_.this.sendIntentDirections();
                }

            });
        }
        // Runs last, after all widget fields and click listeners are in place, so initUI can use
        // any of them.
        initUI();
    }

    /**
     * Copies arguments into fields only when the key is present; with no arguments or no key,
     * isClaimRedirect keeps the value the base class gave it.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(IS_CLAIM_REDIRECT_ARG)) {
                isClaimRedirect = args.getBoolean(IS_CLAIM_REDIRECT_ARG);
            }
        }
    }

    /**
     * Unregisters each of the nine receivers that onCreate registered, before the base teardown; a
     * receiver added in onCreate without a line here would stay registered with the activity.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(onTipDetailViewReceiver_);
        getActivity().unregisterReceiver(refreshPreviousLoginActionReceiver_);
        getActivity().unregisterReceiver(resetNotCountReceiver_);
        getActivity().unregisterReceiver(setFakeRefreshBusinessReceiver_);
        getActivity().unregisterReceiver(onFollowBusinessReceiver_);
        getActivity().unregisterReceiver(onAddNewTipRefreshBusinessReceiver_);
        getActivity().unregisterReceiver(onDeleteTipRefreshBusinessReceiver_);
        getActivity().unregisterReceiver(onSendAnalyticsCodeReceiver_);
        getActivity().unregisterReceiver(onRefreshBusinessReceiver_);
        super.onDestroy();
    }

    @Override
    public void makeFollowAction(final boolean added) {
        // Posts the base implementation to the main thread with zero delay under the
        // cancelBusinessMainDetailsTag id, so it can be called from background work and still
        // touch views; the id groups it with the background tasks below.
        UiThreadExecutor.runTask("cancelBusinessMainDetailsTag", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.makeFollowAction(added);
            }

        }, 0);
    }

    @Override
    public void onFinishFollow() {
        UiThreadExecutor.runTask("cancelBusinessMainDetailsTag", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.onFinishFollow();
            }

        }, 0);
    }

    @Override
    public void drawCompatibilityRating() {
        // Same routing as makeFollowAction: the base drawing code always runs on the main thread,
        // whichever thread calls this method.
        UiThreadExecutor.runTask("cancelBusinessMainDetailsTag", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.drawCompatibilityRating();
            }

        }, 0);
    }

    @Override
    public void searchRetail(final String valueToSearch) {
        // valueToSearch is final so the Runnable can capture it; the search itself runs later on
        // the main thread.
        UiThreadExecutor.runTask("cancelBusinessMainDetailsTag", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.searchRetail(valueToSearch);
            }

        }, 0);
    }

    @Override
    public void refreshTipsTab() {
        UiThreadExecutor.runTask("cancelBusinessMainDetailsTag", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.refreshTipsTab();
            }

        }, 0);
    }

    @Override
    public void showMessageForMissingBusiness() {
        UiThreadExecutor.runTask("cancelBusinessMainDetailsTag", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.showMessageForMissingBusiness();
            }

        }, 0);
    }

    @Override
    public void showSuccessfullyRatedDialog(final String title, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BusinessDetailMainFragment_.super.showSuccessfullyRatedDialog(title, message);
            }

        }, 0);
    }

    @Override
    public void postFollow(final boolean added) {
        // Runs the base implementation on a background thread with zero delay under the shared id,
        // so callers on the main thread return at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMainDetailsTag", 0, "") {


            @Override
            public void execute() {
                // Any Throwable from the base call goes to the default uncaught-exception handler
                // of the worker thread, so a failure is reported rather than lost inside the
                // executor.
                try {
                    BusinessDetailMainFragment_.super.postFollow(added);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void rapidRefreshDownloadBusiness() {
        // Same background routing as postFollow; UI updates from the base code must go through the
        // main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMainDetailsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessDetailMainFragment_.super.rapidRefreshDownloadBusiness();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void sendAnalyticsData(final AnalyticsUtils.CodeType code) {
        // Same background routing for sending an analytics code; the receiver for the
        // send-analytics action passes its code to the base class, not straight to this method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMainDetailsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessDetailMainFragment_.super.sendAnalyticsData(code);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateCompatibilityRating() {
        // Background counterpart of drawCompatibilityRating, which posts to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMainDetailsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessDetailMainFragment_.super.updateCompatibilityRating();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Receivers are created in field initializers, so they already exist when onCreate registers
     * them.
     */
    private final BroadcastReceiver onTipDetailViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // A missing extras Bundle is replaced by an empty one, so msg is null rather than a
            // NullPointerException when no MSG_OBJ extra was sent.
            final String msg = ((intent.getExtras()!= null)?intent.getExtras():new Bundle()).getString("MSG_OBJ");
            BusinessDetailMainFragment_.this.onTipDetailView(msg);
        }

        // Name of the extra read above; senders must put the message under this key.
        public final static String MSGOBJ_EXTRA = "MSG_OBJ";

    };

    /**
     * Filled with its action in init_; the filters are final and created with the fragment, so
     * init_ only adds actions.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.refreshPreviousLoginAction();
        }

    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    private final BroadcastReceiver resetNotCountReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.resetNotCount();
        }

    };

    private final IntentFilter intentFilter3_ = new IntentFilter();

    private final BroadcastReceiver setFakeRefreshBusinessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.setFakeRefreshBusiness();
        }

    };

    private final IntentFilter intentFilter4_ = new IntentFilter();

    private final BroadcastReceiver onFollowBusinessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.onFollowBusiness();
        }

    };

    private final IntentFilter intentFilter5_ = new IntentFilter();

    private final BroadcastReceiver onAddNewTipRefreshBusinessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.onAddNewTipRefreshBusiness();
        }

    };

    private final IntentFilter intentFilter6_ = new IntentFilter();

    private final BroadcastReceiver onDeleteTipRefreshBusinessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.onDeleteTipRefreshBusiness();
        }

    };

    private final IntentFilter intentFilter7_ = new IntentFilter();

    private final BroadcastReceiver onSendAnalyticsCodeReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // The AnalyticsCode extra is cast to CodeType; when it is absent, null is passed to
            // onSendAnalyticsCode.
            final AnalyticsUtils.CodeType code = ((AnalyticsUtils.CodeType) ((intent.getExtras()!= null)?intent.getExtras():new Bundle()).getSerializable("AnalyticsCode"));
            BusinessDetailMainFragment_.this.onSendAnalyticsCode(code);
        }

        public final static String ANALYTICS_CODE_EXTRA = "AnalyticsCode";

    };

    private final IntentFilter intentFilter8_ = new IntentFilter();

    private final BroadcastReceiver onRefreshBusinessReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BusinessDetailMainFragment_.this.onRefreshBusiness();
        }

    };

    private final IntentFilter intentFilter9_ = new IntentFilter();

    /**
     * Builder whose args Bundle becomes the fragment's arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BusinessDetailMainFragment>
    {


        @Override
        public BusinessDetailMainFragment build() {
            // Always builds this subclass, not the base class, so the wiring in this file is in
            // effect.
            BusinessDetailMainFragment_ fragment_ = new BusinessDetailMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the flag under IS_CLAIM_REDIRECT_ARG and returns this builder so calls can be
         * chained before build.
         */
        public FragmentBuilder_ isClaimRedirect(boolean isClaimRedirect) {
            args.putBoolean(IS_CLAIM_REDIRECT_ARG, isClaimRedirect);
            return this;
        }

    }

}
