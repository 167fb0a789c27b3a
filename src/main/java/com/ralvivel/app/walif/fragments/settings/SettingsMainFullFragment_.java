/*
 * Extends SettingsMainFullFragment with its lifecycle wiring. onCreate runs init_ under this
 * instance's OnViewChangedNotifier to register for view changes and fetch the LoginService
 * singleton, and onCreateView supplies the full settings layout. onViewCreated then triggers
 * onViewChanged, which binds the toolbar, the layout and three text fields, attaches click
 * handlers to every row it finds, and calls initUI. Logout is moved to a background task whose tag
 * matches the one the parent's onDetach cancels. Bound fields are cleared in onDestroyView and
 * bound again for the next view.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.LoginService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Serves as its own HasViews source, so onViewChanged looks up views in contentView_ through
 * internalFindViewById.
 */
@Deprecated
public final class SettingsMainFullFragment_ extends SettingsMainFullFragment implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by class. Absent keys read as null, and a repeated putBean overwrites the
     * earlier entry.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Null outside the window between onCreateView and onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before init_ so the listener registration targets this instance's notifier,
        // then restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ precedes super.onCreate, so loginService is set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, which the null checks in
        // onViewChanged handle.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_settings_full_main only when the parent supplies no view. The
        // container provides layout params but is not attached to.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_full_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound fields stops the fragment, which may outlive its view,
        // from holding a destroyed hierarchy.
        contentView_ = null;
        toolbar = null;
        generalSettings = null;
        log_in = null;
        register = null;
        log_out = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity must be non-null here, which holds during onCreate.
        loginService = LoginService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so onViewChanged sees contentView_ already set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned first. An id missing from the layout leaves its field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        generalSettings = (LinearLayout) hasViews.internalFindViewById(R.id.generalSettings);
        log_in = (TextView) hasViews.internalFindViewById(R.id.log_in);
        register = (TextView) hasViews.internalFindViewById(R.id.register);
        log_out = (TextView) hasViews.internalFindViewById(R.id.log_out);
        View view_account = hasViews.internalFindViewById(R.id.account);
        View view_profile = hasViews.internalFindViewById(R.id.profile);
        View view_interests = hasViews.internalFindViewById(R.id.interests);
        View view_business = hasViews.internalFindViewById(R.id.business);
        View view_how_it_works = hasViews.internalFindViewById(R.id.how_it_works);
        View view_faq = hasViews.internalFindViewById(R.id.faq);
        View view_contacts = hasViews.internalFindViewById(R.id.contacts);
        View view_about_walif_settings = hasViews.internalFindViewById(R.id.about_walif_settings);
        View view_terms_and_conds = hasViews.internalFindViewById(R.id.terms_and_conds);
        // Each handler is attached only if its view was found, so a missing view simply loses that
        // action.
        if (view_account != null) {
            view_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.goToAccount();
                }
            });
        }
        if (view_profile != null) {
            view_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.goToProfile();
                }
            });
        }
        if (view_interests != null) {
            view_interests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.goToInterests();
                }
            });
        }
        if (view_business != null) {
            view_business.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.goToBusiness();
                }
            });
        }
        if (log_in != null) {
            log_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.login();
                }
            });
        }
        // The register text field calls the parent's register, which pushes the sign-up fragment.
        if (register != null) {
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.register();
                }
            });
        }
        if (log_out != null) {
            log_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.logout();
                }
            });
        }
        if (view_how_it_works != null) {
            view_how_it_works.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.howItWorks();
                }
            });
        }
        if (view_faq != null) {
            view_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.faq();
                }
            });
        }
        if (view_contacts != null) {
            view_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.contacts();
                }
            });
        }
        if (view_about_walif_settings != null) {
            view_about_walif_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.aboutWalif();
                }
            });
        }
        if (view_terms_and_conds != null) {
            view_terms_and_conds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsMainFullFragment_.this.conditions();
                }
            });
        }
        // Called only after all fields and listeners are in place. initUI may read
        // generalSettings, log_in, register, log_out and toolbar, and it casts the host activity.
        initUI();
    }

    @Override
    public void doLogoutInBackground() {
        // Zero delay, tagged with the same string as the parent's cancelSettingsMainFullTag so
        // onDetach's cancelAll can stop it. logout returns at once and navigates back before this
        // task finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSettingsMainFullTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    SettingsMainFullFragment_.super.doLogoutInBackground();
                } catch (Throwable e) {
                    // Throwables go to the default uncaught-exception handler instead of
                    // disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build always yields this subclass carrying the builder's args, so the wiring applies.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsMainFullFragment> {

        @Override
        public SettingsMainFullFragment build() {
            SettingsMainFullFragment_ fragment_ = new SettingsMainFullFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
