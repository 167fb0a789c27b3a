/*
 * Extends MainActivity with what it needs at run time. Before the base onCreate runs, it supplies
 * service instances, colors and launch extras. Once the layout is set, it binds tab views and
 * click handlers. It also listens for fourteen in-app broadcast actions and turns each into a
 * navigation or tracking call. View binding runs through a static OnViewChangedNotifier: onCreate
 * installs this activity's notifier, init_ registers the activity on it, and each setContentView
 * fires it so onViewChanged can look up views and call initUI. Many base methods are overridden so
 * their bodies run either queued on the main thread or on a background executor, and the nested
 * IntentBuilder_ builds launch intents with the same extra keys that injectExtras_ reads.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.MaintenanceModeResponse;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.PointService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WalkthroughService_;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Declared final, so nothing extends it further. BeanHolder stores per-activity objects in beans_,
 * HasViews lets the notifier look views up through this activity, and OnViewChangedListener
 * receives the callback fired after each setContentView.
 */
public final class MainActivity_
    extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by injectExtras_ and IntentBuilder_. Renaming one keeps those two in
     * step, but any intent built elsewhere with the old literal would then go unread.
     */
    public final static String USER_EXTRA = "User";
    public final static String PAGE_EXTRA = "Page";
    public final static String APPENDED_ACTION_FROM_SIGNUP_EXTRA = "appendedActionFromSignup";
    public final static String HIDE_PROMPT_REMINDER_EXTRA = "hidePromptReminder";
    /**
     * Notifier owned by this activity. onCreate makes it the static current notifier while init_
     * runs, so the registration in init_ lands here, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing map for getBean and putBean, keyed by class, so it holds one object per class; a
     * second putBean with the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the static current one and keeps the old one, so
        // anything that registers listeners during init_ and the base onCreate attaches to this
        // activity rather than to whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so services, colors and extras are already in their fields
        // when MainActivity.onCreate reads them; all fourteen receivers are registered here as
        // well.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so objects built afterwards by other components do not
        // register on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires the notifier, so onViewChanged binds the
        // tab and text views and then calls initUI as part of this call.
        setContentView(R.layout.activity_main);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through this activity. The result is cast to whatever
        // view type the caller assigns it to, so a wrong type fails with ClassCastException at
        // that assignment, not here.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_; this is why init_ must run between the two replaceNotifier calls
        // in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colors are resolved from resources once, before the base onCreate, and are then read
        // from these fields.
        walifAqua = ContextCompat.getColor(this, R.color.walif_tabbarblue);
        walifLightGrey = ContextCompat.getColor(this, R.color.walif_grey1);
        // Each dependency comes from its getInstance_ factory with this activity as context. All
        // are assigned before the extras are read and before any receiver is registered, so no
        // broadcast can reach a handler while a service field is still unset.
        profileList = ProfileListContainer_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        loginService = LoginService_.getInstance_(this);
        businessService = BusinessService_.getInstance_(this);
        walkthroughService = WalkthroughService_.getInstance_(this);
        listService = ListService_.getInstance_(this);
        tipsService = TipsService_.getInstance_(this);
        pointService = PointService_.getInstance_(this);
        webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(this);
        // Copies launch extras into fields; see injectExtras_ for what happens when a key is
        // absent.
        injectExtras_();
        // The filter and receiver fields are instance initializers, so they already exist here
        // even though they are declared further down. Each filter gets exactly one action, and
        // filter N is paired with receiver N in the registrations below.
        intentFilter1_ .addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
        intentFilter2_ .addAction("GO_SHOWCASE");
        intentFilter3_ .addAction("com.intent.SOMETHING_REPORTED");
        intentFilter4_ .addAction("com.intent.RESTART_ALLAPP");
        intentFilter5_ .addAction("com.intent.BUSINESS_VIEW");
        intentFilter6_ .addAction("com.intent.REVIEW_PAGE");
        intentFilter7_ .addAction("com.intent.CLAIM_PAGE");
        intentFilter8_ .addAction("com.intent.USERPAGE_VIEW");
        intentFilter9_ .addAction("com.intent.PROFILEPAGE_VIEW");
        intentFilter10_ .addAction("com.intent.TOPICPAGE_VIEW");
        intentFilter11_ .addAction("com.intent.LIST_VIEW");
        intentFilter12_ .addAction("com.intent.GALLERY_VIEW");
        intentFilter13_ .addAction("com.intent.TIP_DETAIL_VIEW");
        intentFilter14_ .addAction("com.intent.GA_SEND_EVENT");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from these receivers. Every
        // receiver registered here is unregistered in onDestroy, so a receiver added to one list
        // must be added to the other; unregistering one that was never registered throws
        // IllegalArgumentException.
        ContextCompat.registerReceiver(this, onRefreshLoggedStatusReceiver_ , intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, goToShowcaseReceiver_ , intentFilter2_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onReportReceiver_ , intentFilter3_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onRestartAppReceiver_ , intentFilter4_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onBusinessViewReceiver_ , intentFilter5_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onReviewPageViewReceiver_ , intentFilter6_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onClaimPageViewReceiver_ , intentFilter7_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onUserPageViewReceiver_ , intentFilter8_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onProfilePageViewReceiver_ , intentFilter9_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onTopicPageViewReceiver_ , intentFilter10_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onListPageViewReceiver_ , intentFilter11_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onGalleryViewReceiver_ , intentFilter12_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onTipDetailViewReceiver_ , intentFilter13_, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, onSendGAEventReceiver_ , intentFilter14_, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each content-view variant fires the notifier after the layout is in place. Calling any
        // of them again therefore rebinds every view field, attaches fresh click listeners and
        // runs initUI once more.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        // Static entry points for building a launch intent. The fragment overloads keep the
        // fragment, so startForResult can route the result back to it.
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        // Takes the framework android.app.Fragment, despite the parameter name; the androidx
        // fragment has its own overload below.
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast. It returns null when nothing was put for beanClass, and it assumes the
        // stored value matches the class it was stored under.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        // No null check, so putting null under a class makes getBean return null for it, exactly
        // as if nothing had been stored.
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout has no view with that id, which is why
        // every listener below is attached only inside a null check.
        newNotificationsCountTV = hasViews.internalFindViewById(R.id.newNotificationsCountTV);
        tv1 = hasViews.internalFindViewById(R.id.TV1);
        tv2 = hasViews.internalFindViewById(R.id.TV2);
        tv3 = hasViews.internalFindViewById(R.id.TV3);
        tv4 = hasViews.internalFindViewById(R.id.TV4);
        tv5 = hasViews.internalFindViewById(R.id.TV5);
        tab0 = hasViews.internalFindViewById(R.id.tab0);
        // Collects the tab images in the order tab0 to tab5 and skips any that are missing. A
        // tab's list index equals its number only while all earlier tabs exist; for example, with
        // tab2 absent, tab3 sits at index 2.
        ArrayList<ImageView> CollectionTabImages = new ArrayList<ImageView>();
        // Unlike tab0, tabs 1 to 5 are not kept in their own fields and can be reached later only
        // through tabImages.
        ImageView tab1Temp = ((ImageView) hasViews.internalFindViewById(R.id.tab1));
        ImageView tab2Temp = ((ImageView) hasViews.internalFindViewById(R.id.tab2));
        ImageView tab3Temp = ((ImageView) hasViews.internalFindViewById(R.id.tab3));
        ImageView tab4Temp = ((ImageView) hasViews.internalFindViewById(R.id.tab4));
        ImageView tab5Temp = ((ImageView) hasViews.internalFindViewById(R.id.tab5));
        if (tab0 != null) {
            CollectionTabImages .add(tab0);
            // All six image tabs share onTabClick, which receives the clicked view itself, so that
            // method has to tell tabs apart from the view, not from the listener.
            tab0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTabClick(((ImageView) view));
                }
            });
        }
        if (tab1Temp != null) {
            CollectionTabImages .add(tab1Temp);
            tab1Temp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTabClick(((ImageView) view));
                }
            });
        }
        if (tab2Temp != null) {
            CollectionTabImages .add(tab2Temp);
            tab2Temp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTabClick(((ImageView) view));
                }
            });
        }
        if (tab3Temp != null) {
            CollectionTabImages .add(tab3Temp);
            tab3Temp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTabClick(((ImageView) view));
                }
            });
        }
        if (tab4Temp != null) {
            CollectionTabImages .add(tab4Temp);
            tab4Temp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTabClick(((ImageView) view));
                }
            });
        }
        if (tab5Temp != null) {
            CollectionTabImages .add(tab5Temp);
            tab5Temp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTabClick(((ImageView) view));
                }
            });
        }
        if (tv1 != null) {
            // The five text tabs call onTextTabClick instead and are not added to tabImages.
            tv1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTextTabClick(((TextView) view));
                }
            });
        }
        if (tv2 != null) {
            tv2 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTextTabClick(((TextView) view));
                }
            });
        }
        if (tv3 != null) {
            tv3 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTextTabClick(((TextView) view));
                }
            });
        }
        if (tv4 != null) {
            tv4 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTextTabClick(((TextView) view));
                }
            });
        }
        if (tv5 != null) {
            tv5 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTextTabClick(((TextView) view));
                }
            });
        }
        // Assigned only after every lookup and listener is done. initUI runs last so it sees the
        // bound fields and the complete tab list.
        tabImages = CollectionTabImages;
        initUI();
    }

    private void injectExtras_() {
        // getExtras returns null for an intent without extras, and then every field below keeps
        // its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each field is overwritten only when its key is present. An absent key leaves the
            // existing value in place, whether that came from the field's initializer or from an
            // earlier intent.
            if (extras_ .containsKey(USER_EXTRA)) {
                // getSerializable returns a Serializable that is cast to User; a value of another
                // type under this key throws ClassCastException here.
                user = ((User) extras_ .getSerializable(USER_EXTRA));
            }
            if (extras_ .containsKey(PAGE_EXTRA)) {
                // Presence is checked first, but a value stored under this key as a non-int type
                // still reads as 0 from getInt.
                page = extras_ .getInt(PAGE_EXTRA);
            }
            if (extras_ .containsKey(APPENDED_ACTION_FROM_SIGNUP_EXTRA)) {
                // As with page, a non-boolean value under this key reads as false.
                appendedActionFromSignup = extras_ .getBoolean(APPENDED_ACTION_FROM_SIGNUP_EXTRA);
            }
            if (extras_ .containsKey(HIDE_PROMPT_REMINDER_EXTRA)) {
                hidePromptReminder = extras_ .getBoolean(HIDE_PROMPT_REMINDER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Activity.onNewIntent does not replace getIntent by itself, so these fields are refreshed
        // only when a new intent is passed through setIntent, which re-runs injectExtras_ on it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the same fourteen receivers registered in init_, and does so before
        // super.onDestroy; this list must stay in step with the registrations.
        unregisterReceiver(onRefreshLoggedStatusReceiver_);
        unregisterReceiver(goToShowcaseReceiver_);
        unregisterReceiver(onReportReceiver_);
        unregisterReceiver(onRestartAppReceiver_);
        unregisterReceiver(onBusinessViewReceiver_);
        unregisterReceiver(onReviewPageViewReceiver_);
        unregisterReceiver(onClaimPageViewReceiver_);
        unregisterReceiver(onUserPageViewReceiver_);
        unregisterReceiver(onProfilePageViewReceiver_);
        unregisterReceiver(onTopicPageViewReceiver_);
        unregisterReceiver(onListPageViewReceiver_);
        unregisterReceiver(onGalleryViewReceiver_);
        unregisterReceiver(onTipDetailViewReceiver_);
        unregisterReceiver(onSendGAEventReceiver_);
        super.onDestroy();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Like every receiver here, it holds a reference to this activity and calls back into it. It
     * is registered in init_ and removed in onDestroy.
     */
    private final BroadcastReceiver onRefreshLoggedStatusReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // The action carries no extras, so the handler gets no arguments.
            MainActivity_.this.onRefreshLoggedStatus();
        }
    }
    ;

    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver goToShowcaseReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras is read as an empty Bundle, so every lookup below falls
            // back to its type's default instead of throwing.
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Missing keys give null for idBusiness and 0 for pageSize. For example, a GO_SHOWCASE
            // broadcast carrying only ID_BUSINESS calls goToShowcase with that id and a pageSize
            // of 0.
            String idBusiness = extras_ .getString(IDBUSINESS_EXTRA);
            int pageSize = extras_ .getInt(PAGESIZE_EXTRA);
            // Resolves to the override further down, so the base goToShowcase runs as a task
            // queued on the main thread, not inside onReceive.
            MainActivity_.this.goToShowcase(idBusiness, pageSize);
        }

        // Keys a sender must use. Because they are constants of an anonymous receiver, code
        // elsewhere cannot refer to them by name and must repeat the strings.
        public final static String IDBUSINESS_EXTRA = "ID_BUSINESS";
        public final static String PAGESIZE_EXTRA = "PAGE_SIZE";
    }
    ;

    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onReportReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Like the logged-status and restart receivers, this handler ignores any extras the
            // broadcast carries.
            MainActivity_.this.onReport();
        }
    }
    ;

    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onRestartAppReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity_.this.onRestartApp();
        }
    }
    ;

    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver onBusinessViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            String idBusiness = extras_ .getString(IDBUSINESS_EXTRA);
            // idBusiness is null when the extra is absent, and it is passed on as it is.
            MainActivity_.this.onBusinessView(idBusiness);
        }

        // Same string as the showcase receiver's key, so a sender can fill ID_BUSINESS the same
        // way for either action.
        public final static String IDBUSINESS_EXTRA = "ID_BUSINESS";
    }
    ;

    private final IntentFilter intentFilter6_ = new IntentFilter();
    private final BroadcastReceiver onReviewPageViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // An absent AUTHENTICATION extra reads as false.
            boolean authentication = extras_ .getBoolean(AUTHENTICATION_EXTRA);
            MainActivity_.this.onReviewPageView(authentication);
        }

        public final static String AUTHENTICATION_EXTRA = "AUTHENTICATION";
    }
    ;

    private final IntentFilter intentFilter7_ = new IntentFilter();
    private final BroadcastReceiver onClaimPageViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Same key and the same false default as the review receiver above.
            boolean authentication = extras_ .getBoolean(AUTHENTICATION_EXTRA);
            MainActivity_.this.onClaimPageView(authentication);
        }

        public final static String AUTHENTICATION_EXTRA = "AUTHENTICATION";
    }
    ;

    private final IntentFilter intentFilter8_ = new IntentFilter();
    private final BroadcastReceiver onUserPageViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Null when ID_USER is missing.
            String idUser = extras_ .getString(IDUSER_EXTRA);
            MainActivity_.this.onUserPageView(idUser);
        }

        public final static String IDUSER_EXTRA = "ID_USER";
    }
    ;

    private final IntentFilter intentFilter9_ = new IntentFilter();
    private final BroadcastReceiver onProfilePageViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes no extras; the action alone triggers onProfilePageView.
            MainActivity_.this.onProfilePageView();
        }
    }
    ;

    private final IntentFilter intentFilter10_ = new IntentFilter();
    private final BroadcastReceiver onTopicPageViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Null when ID_TOPIC is missing.
            String idTopic = extras_ .getString(IDTOPIC_EXTRA);
            MainActivity_.this.onTopicPageView(idTopic);
        }

        public final static String IDTOPIC_EXTRA = "ID_TOPIC";
    }
    ;

    private final IntentFilter intentFilter11_ = new IntentFilter();
    private final BroadcastReceiver onListPageViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Null when ID_LIST is missing.
            String idList = extras_ .getString(IDLIST_EXTRA);
            MainActivity_.this.onListPageView(idList);
        }

        public final static String IDLIST_EXTRA = "ID_LIST";
    }
    ;

    private final IntentFilter intentFilter12_ = new IntentFilter();
    private final BroadcastReceiver onGalleryViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Cast from Serializable to Tip. It is null when TIP_OBJ is missing, and a value of
            // another type under that key throws ClassCastException.
            Tip tipObj = ((Tip) extras_ .getSerializable(TIPOBJ_EXTRA));
            MainActivity_.this.onGalleryView(tipObj);
        }

        public final static String TIPOBJ_EXTRA = "TIP_OBJ";
    }
    ;

    private final IntentFilter intentFilter13_ = new IntentFilter();
    private final BroadcastReceiver onTipDetailViewReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Uses the same TIP_OBJ key as the gallery receiver, so one Tip extra can feed either
            // action.
            Tip tipObj = ((Tip) extras_ .getSerializable(TIPOBJ_EXTRA));
            MainActivity_.this.onTipDetailView(tipObj);
        }

        public final static String TIPOBJ_EXTRA = "TIP_OBJ";
    }
    ;

    private final IntentFilter intentFilter14_ = new IntentFilter();
    private final BroadcastReceiver onSendGAEventReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = (intent.getExtras());
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            // Each of the three strings is null on its own when its key is missing; onSendGAEvent
            // receives them in category, action, label order.
            String category = extras_ .getString(CATEGORY_EXTRA);
            String action = extras_ .getString(ACTION_EXTRA);
            String label = extras_ .getString(LABEL_EXTRA);
            MainActivity_.this.onSendGAEvent(category, action, label);
        }

        public final static String CATEGORY_EXTRA = "category";
        public final static String ACTION_EXTRA = "action";
        public final static String LABEL_EXTRA = "label";
    }
    ;

    @Override
    public void showNetworkError(final boolean retry) {
        // Queued through UiThreadExecutor for the main thread, so callers on a background thread
        // can use it. The call returns before the base body runs, and any exception that body
        // throws is raised on the main thread, not in the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // MainActivity_.super reaches the base implementation; calling showNetworkError
                // without the qualifier would re-enter this override and keep queuing itself.
                MainActivity_.super.showNetworkError(retry);
            }
        }, 0L);
    }

    @Override
    protected void isThereAnyNotifications(final Intent intent) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The intent reference is captured, not copied, so changes made to it before the
                // task runs are visible to the base method.
                MainActivity_.super.isThereAnyNotifications(intent);
            }
        }, 0L);
    }

    @Override
    void goToIWT(final String name) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // name is captured as given, including null.
                MainActivity_.super.goToIWT(name);
            }
        }, 0L);
    }

    @Override
    public void showPhoneNumberPrompt() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showPhoneNumberPrompt();
            }
        }, 0L);
    }

    @Override
    public void goToCurrentProfilePage() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToCurrentProfilePage();
            }
        }, 0L);
    }

    @Override
    public void goToSearchWithFocus() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToSearchWithFocus();
            }
        }, 0L);
    }

    @Override
    public void popToFirst() {
        // Unlike the other main-thread wrappers, this one waits 100 ms before running the base
        // popToFirst.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.popToFirst();
            }
        }, 100L);
    }

    @Override
    public void showSearchMenu() {
        // Waits 150 ms. If popToFirst and showSearchMenu are called back to back, the pop runs
        // first and the menu follows about 50 ms later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showSearchMenu();
            }
        }, 150L);
    }

    @Override
    public void goToTab(final int tabIndex) {
        // Each goToTab overload is queued on its own. The one-argument form runs the base
        // one-argument method, not the two-argument one with a default flag.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToTab(tabIndex);
            }
        }, 0L);
    }

    @Override
    public void goToTab(final int tabIndex, final boolean shouldNotify) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToTab(tabIndex, shouldNotify);
            }
        }, 0L);
    }

    @Override
    public void updateProfilesAfterLogin() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.updateProfilesAfterLogin();
            }
        }, 0L);
    }

    @Override
    public void showDialog(final MaintenanceModeResponse maintenance) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The maintenance response object is handed over as it is; nothing here inspects
                // it.
                MainActivity_.super.showDialog(maintenance);
            }
        }, 0L);
    }

    @Override
    public void goToShowcase(final String idBusiness, final int pageSize) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Also the target of the GO_SHOWCASE receiver, so both direct calls and broadcasts
                // arrive here on the main thread queue.
                MainActivity_.super.goToShowcase(idBusiness, pageSize);
            }
        }, 0L);
    }

    @Override
    public void navigateToAccountsScreen() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.navigateToAccountsScreen();
            }
        }, 0L);
    }

    @Override
    public void goToMediaDetail(final String userId, final String mediaId, final String businessId, final ImageResourceModel tempImgObj, final Boolean isVideo) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // All five arguments, including the boxed isVideo, are captured as given, so a
                // null isVideo reaches the base method unchanged.
                MainActivity_.super.goToMediaDetail(userId, mediaId, businessId, tempImgObj, isVideo);
            }
        }, 0L);
    }

    @Override
    public void goToTipDetail(final Tip tipObj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToTipDetail(tipObj);
            }
        }, 0L);
    }

    @Override
    public void goToGallery(final Tip tipObj) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToGallery(tipObj);
            }
        }, 0L);
    }

    @Override
    public void goToUserPage(final String idUser) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToUserPage(idUser);
            }
        }, 0L);
    }

    @Override
    public void goToReview(final boolean authenticationFlow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToReview(authenticationFlow);
            }
        }, 0L);
    }

    @Override
    public void goToListPage(final String idList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToListPage(idList);
            }
        }, 0L);
    }

    @Override
    public void goToBusinessForClaim(final String idBusiness) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToBusinessForClaim(idBusiness);
            }
        }, 0L);
    }

    @Override
    public void goToBusiness(final String idBusiness, final boolean isOwnerMode, final String idDeal) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToBusiness(idBusiness, isOwnerMode, idDeal);
            }
        }, 0L);
    }

    @Override
    public void goToBusinessSettings(final String businessId, final String friendlyUrlName) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToBusinessSettings(businessId, friendlyUrlName);
            }
        }, 0L);
    }

    @Override
    public void goToClaimPage(final boolean authenticationFlow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToClaimPage(authenticationFlow);
            }
        }, 0L);
    }

    @Override
    public void showProgressDialog(final String message) {
        // showProgressDialog and dismissProgressDialog are both queued with zero delay on the same
        // main thread, so a show followed by a dismiss from one thread runs in that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.showProgressDialog(message);
            }
        }, 0L);
    }

    @Override
    public void dismissProgressDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void goToTopicPage(final String idTopic) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.goToTopicPage(idTopic);
            }
        }, 0L);
    }

    @Override
    public void incrementPhoneReminderCount() {
        // Runs the base method on a BackgroundExecutor thread and returns at once, so that method
        // must not touch views directly; any UI work it needs goes through the main-thread
        // wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.incrementPhoneReminderCount();
                } catch (Throwable e) {
                    // The caller has already returned by the time the task runs, so a failure
                    // cannot reach it. The Throwable is handed to the default uncaught-exception
                    // handler instead.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkGuestToken() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // checkGuestToken and checkMaintenance are queued as separate tasks, and
                    // nothing in these wrappers orders one before the other.
                    MainActivity_.super.checkGuestToken();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkMaintenance() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.checkMaintenance();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void impersonateUserAsBusinessOwner(final String userId, final String businessId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // userId and businessId are captured as given and read only when the task
                    // runs.
                    MainActivity_.super.impersonateUserAsBusinessOwner(userId, businessId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void trackingBusinessWE(final String businessId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Both tracking wrappers take only a business id and run as independent tasks.
                    MainActivity_.super.trackingBusinessWE(businessId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendEventToWE(final String businessId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.sendEventToWE(businessId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkPromptReminder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Runs off the main thread, like every method in this block, so any dialog it
                    // shows has to go back through a main-thread wrapper.
                    MainActivity_.super.checkPromptReminder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void handlingImpersonate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainActivity_.super.handlingImpersonate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reloadProfilesForNewBussiness() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Independent of the reloadProfiles overloads below; concurrent calls may run
                    // on different threads at once.
                    MainActivity_.super.reloadProfilesForNewBussiness();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reloadProfiles() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The two reloadProfiles overloads run as separate background tasks; the
                    // no-argument form runs the base no-argument method.
                    MainActivity_.super.reloadProfiles();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void reloadProfiles(final Intent tempIntent) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // tempIntent is captured by reference, so changes to it before the task runs
                    // are visible to the base method.
                    MainActivity_.super.reloadProfiles(tempIntent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void checkMediaAvailability(final String userId, final String mediaId, final String businessId, final Boolean isVideo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // All four arguments, including the boxed isVideo, reach the base method
                    // unchanged.
                    MainActivity_.super.checkMediaAvailability(userId, mediaId, businessId, isVideo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void switchUser(final String profileDetailedResourceId, final String idBusiness, final String urlFriendly) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Protected, unlike most wrappers, but still always runs on a background
                    // thread whichever caller uses it.
                    MainActivity_.super.switchUser(profileDetailedResourceId, idBusiness, urlFriendly);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder for intents that open this activity; its extras land in the fields that
     * injectExtras_ fills.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, chosen by the constructor used, and
         * startForResult checks them in a fixed order.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity becomes the intent's context, and it returns null when
            // the fragment is not attached to an activity.
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Routes the launch through the fragment that built the intent, so its result goes
            // back to that fragment. Otherwise an Activity context receives the result through
            // ActivityCompat.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is dropped and the activity is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context so the caller can make follow-up calls after the start.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ user(User user) {
            // Each setter stores its value under the key injectExtras_ reads and returns the
            // builder for chaining. For example, intent(ctx).page(2).start() leads injectExtras_
            // to set page to 2.
            return super.extra(USER_EXTRA, user);
        }

        public IntentBuilder_ page(int page) {
            return super.extra(PAGE_EXTRA, page);
        }

        public IntentBuilder_ appendedActionFromSignup(boolean appendedActionFromSignup) {
            // A key left unset is simply absent, so the launched activity keeps its field's
            // initial value for it.
            return super.extra(APPENDED_ACTION_FROM_SIGNUP_EXTRA, appendedActionFromSignup);
        }

        public IntentBuilder_ hidePromptReminder(boolean hidePromptReminder) {
            return super.extra(HIDE_PROMPT_REMINDER_EXTRA, hidePromptReminder);
        }

    }

}
