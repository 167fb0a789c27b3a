/*
 * Extends SuggestEditMainFragment with the lifecycle wiring its fields and handlers rely on.
 * onCreate reads the Business argument, fetches the business service, fills the intent filter and
 * registers a broadcast receiver on the activity, and onDestroy unregisters it. onCreateView keeps
 * or inflates the root view. onViewCreated then fires onViewChanged, which binds the view fields,
 * attaches the switch and click listeners and calls initUI. showSpinner, showToast and
 * showResultToast are reposted to the main thread, and sendRequest is moved to a background
 * executor, all under one shared tag.
 */
package com.ralvivel.app.walif.fragments.suggest_edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SuggestEditMainFragment_ extends SuggestEditMainFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.businessObj, which writes it, and
     * injectFragmentArguments_, which reads it; changing only one side leaves businessObj unset.
     */
    public static final String BUSINESS_OBJ_ARG = "BUSINESS_OBJ_KEY";
    /**
     * Root view from onCreateView; it is null before the view exists and again after
     * onDestroyView, and while it is null internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Installed as the current notifier during onCreate so that init_ registers this fragment as
     * its listener; onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; a class that was never put maps to null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Gets its action in init_, which runs before registerReceiver in onCreate, so the receiver is
     * registered with the action already present.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered on the activity in onCreate and unregistered in onDestroy; every matching
     * broadcast calls refreshPreviousLoginAction.
     */
    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPreviousLoginAction();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier only for the span of init_ and super.onCreate, then
        // restore the previous one at the end, so listener registrations made there land here and
        // nowhere else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first so businessObj and businessService are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registering after init_ means the filter already holds its action; onDestroy must remove
        // this same receiver object.
        getActivity().registerReceiver(refreshPreviousLoginActionReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority; only a null result falls back to inflating
        // fragment_main_suggest_edit, with attachToRoot false because the container adds the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_suggest_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear the root and every bound view so the fragment keeps no detached views;
        // onViewChanged assigns them again when a new view is created.
        contentView_ = null;
        this.textViewBusinessName = null;
        this.textViewBusinessMasterCategory = null;
        this.addressLL = null;
        this.keywordsLL = null;
        this.categoriesLL = null;
        this.commentLL = null;
        this.editText3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        this.businessService = BusinessService_.getInstance_(getActivity());
        // Only broadcasts carrying this action reach the receiver.
        intentFilter1_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated so contentView_ is set, because onViewChanged reads
        // every view through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SuggestEditMainFragment_.FragmentBuilder_ builder() {
        return new SuggestEditMainFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; the requested class must match the type stored by putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id, and the field then stays null.
        this.textViewBusinessName = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessName));
        this.textViewBusinessMasterCategory = ((TextView) hasViews.internalFindViewById(R.id.textViewBusinessMasterCategory));
        this.addressLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addressLL));
        this.keywordsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.keywordsLL));
        this.categoriesLL = ((LinearLayout) hasViews.internalFindViewById(R.id.categoriesLL));
        this.commentLL = ((LinearLayout) hasViews.internalFindViewById(R.id.commentLL));
        this.editText3 = ((EditText) hasViews.internalFindViewById(R.id.editText3));
        // The two click targets stay local because only their listeners are needed.
        View view_selectCategoryTV = hasViews.internalFindViewById(R.id.selectCategoryTV);
        View view_addressUpdateButton = hasViews.internalFindViewById(R.id.addressUpdateButton);
        // Looked up as CompoundButton, but every listener below casts the button to SwitchCompat,
        // so these ids must be SwitchCompat views or toggling throws ClassCastException.
        CompoundButton businessClosedSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.businessClosedSwitch));
        CompoundButton openingHoursSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.openingHoursSwitch));
        CompoundButton mobileNumberSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.mobileNumberSwitch));
        CompoundButton incorrectMenuSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.incorrectMenuSwitch));
        CompoundButton inactiveDealSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.inactiveDealSwitch));
        CompoundButton wrongAddressSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.wrongAddressSwitch));
        CompoundButton addKeywordsSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.addKeywordsSwitch));
        CompoundButton newCategoriesSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.newCategoriesSwitch));
        CompoundButton commentSwitch = ((CompoundButton) hasViews.internalFindViewById(R.id.commentSwitch));
        // The null checks skip wiring for any view the layout does not contain.
        if (view_selectCategoryTV != null) {
            view_selectCategoryTV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SuggestEditMainFragment_.this.goToCategories();
                }

            });
        }
        if (view_addressUpdateButton != null) {
            view_addressUpdateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SuggestEditMainFragment_.this.updateAddress();
                }

            });
        }
        if (businessClosedSwitch != null) {
            // Fires both when the switch turns on and when it turns off; the checked flag b is not
            // passed on, so each handler reads the state from the switch it receives.
            businessClosedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.businessCLosedAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (openingHoursSwitch != null) {
            openingHoursSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.openingHoursAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (mobileNumberSwitch != null) {
            mobileNumberSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.mobileNumberAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (incorrectMenuSwitch != null) {
            incorrectMenuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.incorrectMenuAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (inactiveDealSwitch != null) {
            inactiveDealSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.inactiveDealAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (wrongAddressSwitch != null) {
            wrongAddressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.wrongAddressAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (addKeywordsSwitch != null) {
            addKeywordsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.keywordsAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (newCategoriesSwitch != null) {
            newCategoriesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.newCategoriesAction(((SwitchCompat) compoundButton));
                }

            });
        }
        if (commentSwitch != null) {
            commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    SuggestEditMainFragment_.this.commentAction(((SwitchCompat) compoundButton));
                }

            });
        }
        // initUI runs last, after all fields and listeners are set.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Arguments are null when the fragment was created without FragmentBuilder_ or
        // setArguments, and then businessObj keeps its prior value.
        if (args!= null) {
            if (args.containsKey(BUSINESS_OBJ_ARG)) {
                this.businessObj = ((Business) args.getSerializable(BUSINESS_OBJ_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.refreshPreviousLoginActionReceiver_);
        super.onDestroy();
    }

    @Override
    public void showSpinner() {
        // Posts the parent's showSpinner to the main thread with no delay, tagged so it can be
        // cancelled together with this fragment's other tasks.
        UiThreadExecutor.runTask("cancelSuggestEditMainTag", new Runnable() {


            @Override
            public void run() {
                // Calls the parent's method directly, bypassing this override, so the task does
                // not post itself again.
                SuggestEditMainFragment_.super.showSpinner();
            }

        }, 0);
    }

    @Override
    public void showToast(final String msg) {
        // Same main-thread hop for showToast; msg is final so the runnable can capture it.
        UiThreadExecutor.runTask("cancelSuggestEditMainTag", new Runnable() {


            @Override
            public void run() {
                SuggestEditMainFragment_.super.showToast(msg);
            }

        }, 0);
    }

    @Override
    public void showResultToast(final boolean success) {
        // Same hop for showResultToast, capturing success.
        UiThreadExecutor.runTask("cancelSuggestEditMainTag", new Runnable() {


            @Override
            public void run() {
                SuggestEditMainFragment_.super.showResultToast(success);
            }

        }, 0);
    }

    @Override
    public void sendRequest() {
        // Runs the parent's sendRequest on a background thread under the same tag, so the caller
        // returns before the request finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSuggestEditMainTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SuggestEditMainFragment_.super.sendRequest();
                } catch (Throwable e) {
                    // Anything thrown, errors included, is handed to the default
                    // uncaught-exception handler for the worker thread instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SuggestEditMainFragment> {


        @Override
        public SuggestEditMainFragment build() {
            SuggestEditMainFragment_ fragment_ = new SuggestEditMainFragment_();
            // args is the bundle held by the FragmentBuilder base and contains whatever
            // businessObj stored.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SuggestEditMainFragment_.FragmentBuilder_ businessObj(Business businessObj) {
            // Stored as Serializable under BUSINESS_OBJ_ARG; returns this so calls can chain
            // before build.
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

    }

}
