/*
 * Wires InfoWalkFragment to its layout, services and arguments, and moves updateProfile onto a
 * background thread and profileUpdated back onto the UI thread. onCreate injects the
 * stakeholderName argument and the two services. onCreateView inflates the layout, and
 * onViewCreated triggers onViewChanged, which binds the views, attaches click and focus listeners
 * and calls initUI. onDestroyView drops the view references, and FragmentBuilder_ creates
 * instances with the argument set.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WalkthroughService_;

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

public final class InfoWalkFragment_ extends InfoWalkFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String STAKEHOLDER_NAME_ARG = "stakeholderName";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is swapped in while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before inflation or after onDestroyView this yields null, so every bound view is null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_info_walk, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view; the base class's focus handlers check for
        // null.
        contentView_ = null;
        headerTV = null;
        countryLL = null;
        countryET = null;
        areaLL = null;
        areaTV = null;
        areaET = null;
        sinceLL = null;
        sinceET = null;
        continueBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        userService = UserService_.getInstance_(getActivity());
        walkthroughService = WalkthroughService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means the views exist; this leads to onViewChanged and from there
        // to initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        headerTV = ((TextView) hasViews.internalFindViewById(R.id.headerTV));
        countryLL = ((LinearLayout) hasViews.internalFindViewById(R.id.countryLL));
        countryET = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.countryET));
        areaLL = ((LinearLayout) hasViews.internalFindViewById(R.id.areaLL));
        areaTV = ((TextView) hasViews.internalFindViewById(R.id.areaTV));
        areaET = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.areaET));
        sinceLL = ((LinearLayout) hasViews.internalFindViewById(R.id.sinceLL));
        sinceET = ((EditText) hasViews.internalFindViewById(R.id.sinceET));
        continueBtn = ((FancyButton) hasViews.internalFindViewById(R.id.continueBtn));
        // Each listener is attached only if its view exists in the layout.
        if (sinceET != null) {
            sinceET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickAnYear();
                }
            });
        }
        if (continueBtn != null) {
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextAction();
                }
            });
        }
        if (countryET != null) {
            countryET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    showDrowDownCountry(view, hasFocus);
                }
            });
        }
        if (areaET != null) {
            areaET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    showDrowDownArea(view, hasFocus);
                }
            });
        }
        // initUI comes last because it uses the bound fields without null checks.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // stakeholderName stays null when the argument is missing, so callers must supply it
            // through the builder.
            if (args.containsKey(STAKEHOLDER_NAME_ARG)) {
                stakeholderName = args.getString(STAKEHOLDER_NAME_ARG);
            }
        }
    }

    @Override
    void profileUpdated(final boolean success) {
        // Posted with no delay under the tag onDetach cancels, so a result arriving after detach
        // can be dropped.
        UiThreadExecutor.runTask("cancelInfoWalkTag", new Runnable() {
            @Override
            public void run() {
                InfoWalkFragment_.super.profileUpdated(success);
            }
        }, 0L);
    }

    @Override
    void updateProfile() {
        // Runs the base updateProfile, including its network call and analytics event, on a
        // background thread under the shared cancel tag.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInfoWalkTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    InfoWalkFragment_.super.updateProfile();
                } catch (Throwable e) {
                    // A Throwable from the background task is passed to the default handler so it
                    // is treated like an uncaught error on that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * stakeholderName stores the segment in the argument bundle, and build creates the subclass
     * with those arguments attached.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InfoWalkFragment> {


        @Override
        public InfoWalkFragment build() {
            InfoWalkFragment_ fragment_ = new InfoWalkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ stakeholderName(String stakeholderName) {
            args.putString(STAKEHOLDER_NAME_ARG, stakeholderName);
            return this;
        }
    
    }

}
