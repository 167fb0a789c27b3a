/*
 * Extends SettingsMainFragment with the lifecycle wiring it relies on. It obtains the login, user
 * and profile-list singletons, registers three broadcast receivers for the fragment's lifetime,
 * inflates the settings layout, binds view fields and click handlers, and moves selected parent
 * methods onto the UI thread or a background executor. Control runs from onCreate, which calls
 * init_ under this fragment's own OnViewChangedNotifier, to onCreateView and then onViewCreated,
 * which fires onViewChanged to look up views by id and finally call initUI. The view fields are
 * shared with the parent class: they are filled in onViewChanged and cleared in onDestroyView, so
 * parent code touching them needs a live view.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService_;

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
 * Acts as its own view source: onViewChanged receives this same instance as hasViews, so every
 * lookup goes through internalFindViewById against contentView_.
 */
public final class SettingsMainFragment_ extends SettingsMainFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. onCreate installs it as the current one so that init_'s listener
     * registration lands here, and onViewCreated fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by their class, one entry per class. A second putBean for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView,
     * which makes internalFindViewById return null in those windows.
     */
    private View contentView_;

    /**
     * Receives its action in init_, which runs before onCreate registers the receiver with it. An
     * IntentFilter with no action matches no broadcast.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Each receiver only forwards to the parent's handler. It is registered on the activity in
     * onCreate and unregistered in onDestroy, so broadcasts still arrive while the fragment's view
     * is destroyed.
     */
    private final BroadcastReceiver refreshClaimedFragmentReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SettingsMainFragment_.this.refreshClaimedFragment();
        }
    };

    private final IntentFilter intentFilter2_ = new IntentFilter();

    private final BroadcastReceiver refreshClaimedFragmentHamburgerReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SettingsMainFragment_.this.refreshClaimedFragmentHamburger();
        }
    };

    private final IntentFilter intentFilter3_ = new IntentFilter();

    /**
     * Receivers registered on the activity without a handler are delivered on the main thread, so
     * the parent's redirectAfterLogin runs there.
     */
    private final BroadcastReceiver redirectAfterLoginReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SettingsMainFragment_.this.redirectAfterLogin();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier before init_ so registerOnViewChangedListener attaches
        // to it. The previous notifier is restored at the end so other instances being created are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services and intent filters are already set
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration goes through the activity, so getActivity must be non-null. The filters
        // already carry their actions from init_.
        getActivity().registerReceiver(refreshClaimedFragmentReceiver_, intentFilter1_);
        getActivity().registerReceiver(refreshClaimedFragmentHamburgerReceiver_, intentFilter2_);
        getActivity().registerReceiver(redirectAfterLoginReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has set contentView_, and again after onDestroyView.
        // onViewChanged treats null as a view that is absent.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it returns one; otherwise the settings layout is inflated.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view lets the old hierarchy be collected while the
        // fragment instance lives on, for example on the back stack. onViewChanged refills them
        // when a new view is created.
        contentView_ = null;
        toolbar = null;
        generalSettings = null;
        log_in = null;
        log_out = null;
        business = null;
        otherLL = null;
        addBusinessLL = null;
        claim_a_new_business = null;
        claim_menu = null;
        business_list_container = null;
        claim_first_business = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Singletons are obtained from the activity context. getActivity must therefore
        // be non-null here, which holds during onCreate.
        loginService = LoginService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
        profileList = ProfileListContainer_.getInstance_(getActivity());
        // Each filter gets exactly one action, so each receiver fires for a single broadcast
        // action.
        intentFilter1_.addAction("com.intent.tabs.switch.4");
        intentFilter2_.addAction("com.intent.tabs.switch.5");
        intentFilter3_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent has handled the view, so onViewChanged finds the inflated layout
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        // Each call returns a fresh builder whose build creates this subclass.
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast. Returns null when no bean was stored for the class.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields shared with the parent are assigned first. Any id absent from the layout leaves
        // its field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        generalSettings = (LinearLayout) hasViews.internalFindViewById(R.id.generalSettings);
        log_in = (FancyButton) hasViews.internalFindViewById(R.id.log_in);
        log_out = (FancyButton) hasViews.internalFindViewById(R.id.log_out);
        business = (TextView) hasViews.internalFindViewById(R.id.business);
        otherLL = (LinearLayout) hasViews.internalFindViewById(R.id.otherLL);
        addBusinessLL = (LinearLayout) hasViews.internalFindViewById(R.id.addBusinessLL);
        claim_a_new_business = (LinearLayout) hasViews.internalFindViewById(R.id.claim_a_new_business);
        claim_menu = (LinearLayout) hasViews.internalFindViewById(R.id.claim_menu);
        business_list_container = (LinearLayout) hasViews.internalFindViewById(R.id.business_list_container);
        claim_first_business = (RelativeLayout) hasViews.internalFindViewById(R.id.claim_first_business);
        // Views used only for click handling stay local instead of becoming fields.
        View view_account = hasViews.internalFindViewById(R.id.account);
        View view_profile = hasViews.internalFindViewById(R.id.profile);
        View view_interests = hasViews.internalFindViewById(R.id.interests);
        View view_claim_your_business = hasViews.internalFindViewById(R.id.claim_your_business);
        View view_how_it_works = hasViews.internalFindViewById(R.id.how_it_works);
        View view_faq = hasViews.internalFindViewById(R.id.faq);
        View view_contacts = hasViews.internalFindViewById(R.id.contacts);
        View view_about_walif_settings = hasViews.internalFindViewById(R.id.about_walif_settings);
        View view_terms_and_conds = hasViews.internalFindViewById(R.id.terms_and_conds);
        View view_findFriendsLL = hasViews.internalFindViewById(R.id.findFriendsLL);
        View view_inviteFriendsLL = hasViews.internalFindViewById(R.id.inviteFriendsLL);
        // Listeners are attached only when the view exists, so a layout lacking an id silently
        // loses that action instead of throwing.
        if (view_account != null) {
            view_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.goToAccount();
                }
            });
        }
        if (view_profile != null) {
            view_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.goToProfile();
                }
            });
        }
        if (view_interests != null) {
            view_interests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.goToInterests();
                }
            });
        }
        if (log_in != null) {
            log_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.login();
                }
            });
        }
        // Both the claim_a_new_business row and the claim_your_business view lead to
        // claim_business.
        if (claim_a_new_business != null) {
            claim_a_new_business.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.claim_business();
                }
            });
        }
        if (view_claim_your_business != null) {
            view_claim_your_business.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.claim_business();
                }
            });
        }
        if (log_out != null) {
            log_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.logout();
                }
            });
        }
        if (view_how_it_works != null) {
            view_how_it_works.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.howItWorks();
                }
            });
        }
        if (view_faq != null) {
            view_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.faq();
                }
            });
        }
        if (addBusinessLL != null) {
            addBusinessLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.addBusiness();
                }
            });
        }
        if (view_contacts != null) {
            view_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.contacts();
                }
            });
        }
        if (view_about_walif_settings != null) {
            view_about_walif_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.aboutWalif();
                }
            });
        }
        if (view_terms_and_conds != null) {
            view_terms_and_conds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.conditions();
                }
            });
        }
        if (view_findFriendsLL != null) {
            view_findFriendsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.findFriends();
                }
            });
        }
        if (view_inviteFriendsLL != null) {
            view_inviteFriendsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFragment_.this.inviteFriends();
                }
            });
        }
        // Called last, after every field and listener is bound, so initUI can use them for the
        // views the layout provides.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring onCreate. Each receiver must still be
        // registered at this point, since unregisterReceiver throws IllegalArgumentException for
        // one that is not.
        getActivity().unregisterReceiver(refreshClaimedFragmentReceiver_);
        getActivity().unregisterReceiver(refreshClaimedFragmentHamburgerReceiver_);
        getActivity().unregisterReceiver(redirectAfterLoginReceiver_);
        super.onDestroy();
    }

    @Override
    void setVisibility() {
        // Posts the parent's method to the main thread through UiThreadExecutor with no delay. The
        // call returns before the method runs, and the tag lets UiThreadExecutor.cancelAll with
        // the same tag drop it while it is still pending.
        UiThreadExecutor.runTask("cancelSettingsMainTag", new Runnable() {
            @Override
            public void run() {
                SettingsMainFragment_.super.setVisibility();
            }
        }, 0L);
    }

    @Override
    void goToPreviousScreen() {
        // Same main-thread posting as setVisibility, under the same tag.
        UiThreadExecutor.runTask("cancelSettingsMainTag", new Runnable() {
            @Override
            public void run() {
                SettingsMainFragment_.super.goToPreviousScreen();
            }
        }, 0L);
    }

    @Override
    void getProfilesList() {
        // getProfilesList is likewise posted to the main thread and returns at once.
        UiThreadExecutor.runTask("cancelSettingsMainTag", new Runnable() {
            @Override
            public void run() {
                SettingsMainFragment_.super.getProfilesList();
            }
        }, 0L);
    }

    @Override
    public void doLogoutInBackground() {
        // Runs the parent's logout on a BackgroundExecutor thread with zero delay, tagged so that
        // BackgroundExecutor.cancelAll with this tag can cancel it. The caller continues
        // immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsMainTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingsMainFragment_.super.doLogoutInBackground();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler on the
                    // worker thread instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder returned by builder(). build always makes this subclass, so the wiring above
     * applies.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsMainFragment> {

        @Override
        public SettingsMainFragment build() {
            SettingsMainFragment_ fragment_ = new SettingsMainFragment_();
            // args is the Bundle filled through FragmentBuilder's setters, and it becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
