/*
 * Hooks GeneralFragment, the general settings screen for a claimed business, into the Android
 * fragment lifecycle. onCreate registers this instance with its own view-change notifier and
 * fetches the user and business service instances. onCreateView keeps or inflates the layout, and
 * onViewCreated fires the notifier, so onViewChanged binds the toolbar, password and
 * social-connect views, sets click listeners on each settings row and then calls initUI. Four
 * parent methods are queued onto the main thread and two run on a background executor, all under
 * one task id, while onDestroyView drops every bound view reference.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Besides the parent's state it holds the content view and a class-keyed bean map; builder()
 * creates instances and attaches their argument bundle.
 */
public final class GeneralFragment_ extends GeneralFragment implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current, so the registration inside init_
        // lands on it, and returns the previous notifier, which is restored after super.onCreate;
        // without the swap notifyViewChanged would not reach onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so lookups made then yield null
        // fields and skipped listeners.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the fixed layout is inflated only when the parent returns
        // null, and it is not attached to container because the framework adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_claimed_general, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after super.onDestroyView lets the destroyed hierarchy be released while
        // the fragment itself lives on; onViewChanged binds fresh views when a new view is
        // created.
        contentView_ = null;
        facebookConnectDisconnectTV = null;
        googleConnectDisconnectTV = null;
        password = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so both services are set before the parent's lifecycle code
        // runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means onViewChanged, and so initUI, sees the finished
        // view hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GeneralFragment_.FragmentBuilder_ builder() {
        return new GeneralFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks that id; the field then stays null and the
        // matching click listener is not set.
        facebookConnectDisconnectTV = hasViews.internalFindViewById(R.id.facebookConnectDisconnectTV);
        googleConnectDisconnectTV = hasViews.internalFindViewById(R.id.googleConnectDisconnectTV);
        password = hasViews.internalFindViewById(R.id.password);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        View view_editInfo = hasViews.internalFindViewById(R.id.general_info);
        View view_editSocial = hasViews.internalFindViewById(R.id.social);
        View view_goToopeningHours = hasViews.internalFindViewById(R.id.openingHours);
        View view_goShowcase = hasViews.internalFindViewById(R.id.showcase);
        View view_onGeneralDisrectionClick = hasViews.internalFindViewById(R.id.general_direction);
        View view_editAttachment = hasViews.internalFindViewById(R.id.attachment);
        View view_goToCategory = hasViews.internalFindViewById(R.id.category);
        View view_contacts = hasViews.internalFindViewById(R.id.contacts);
        View view_gotoImages = hasViews.internalFindViewById(R.id.businessImage);
        // Clicks are forwarded to parent methods; editInfo, editSocial and editAttachment receive
        // the clicked view, the other handlers take no argument.
        if (view_editInfo!= null) {
            view_editInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.editInfo(view);
                }

            });
        }
        if (view_editSocial!= null) {
            view_editSocial.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.editSocial(view);
                }

            });
        }
        if (view_goToopeningHours!= null) {
            view_goToopeningHours.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.goToopeningHours();
                }

            });
        }
        if (view_goShowcase!= null) {
            view_goShowcase.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.goShowcase();
                }

            });
        }
        if (view_onGeneralDisrectionClick!= null) {
            view_onGeneralDisrectionClick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.onGeneralDisrectionClick();
                }

            });
        }
        if (view_editAttachment!= null) {
            view_editAttachment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.editAttachment(view);
                }

            });
        }
        if (view_goToCategory!= null) {
            view_goToCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.goCategory();
                }

            });
        }
        if (view_contacts!= null) {
            view_contacts.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.contacts();
                }

            });
        }
        if (view_gotoImages!= null) {
            view_gotoImages.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GeneralFragment_.this.gotoImages();
                }

            });
        }
        // Called last so initUI runs with every field above already bound.
        initUI();
    }

    @Override
    public void showAlertDialog(final int messageId) {
        // Queued on the main thread with zero delay under the shared id, so the dialog is shown
        // there whichever thread calls this.
        UiThreadExecutor.runTask("CANCELGENERALFRAGMENT", new Runnable() {


            @Override
            public void run() {
                GeneralFragment_.super.showAlertDialog(messageId);
            }

        }
        , 0L);
    }

    @Override
    public void showSpinner() {
        UiThreadExecutor.runTask("CANCELGENERALFRAGMENT", new Runnable() {


            @Override
            public void run() {
                GeneralFragment_.super.showSpinner();
            }

        }
        , 0L);
    }

    @Override
    public void pushFragment(final ClaimedGenericFragment fragment) {
        // The fragment push is posted to the main thread in the same way, because fragment
        // transactions touch the UI.
        UiThreadExecutor.runTask("CANCELGENERALFRAGMENT", new Runnable() {


            @Override
            public void run() {
                GeneralFragment_.super.pushFragment(fragment);
            }

        }
        , 0L);
    }

    @Override
    public void handleFailure() {
        UiThreadExecutor.runTask("CANCELGENERALFRAGMENT", new Runnable() {


            @Override
            public void run() {
                GeneralFragment_.super.handleFailure();
            }

        }
        , 0L);
    }

    @Override
    public void updateProfile() {
        // The parent's updateProfile runs on a background executor thread, so this call returns at
        // once and does not block the main thread.
        BackgroundExecutor.Task task_updateProfile = new BackgroundExecutor.Task("CANCELGENERALFRAGMENT", 0L, "") {


            @Override
            public void execute() {
                try {
                    GeneralFragment_.super.updateProfile();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught exception handler so a
                    // failure is reported instead of disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_updateProfile);
    }

    @Override
    public void populateAndNavigate(final ClaimedGenericFragment fragment) {
        BackgroundExecutor.Task task_populateAndNavigate = new BackgroundExecutor.Task("CANCELGENERALFRAGMENT", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Same background pattern as updateProfile; the fragment parameter is final so
                    // the task can capture it.
                    GeneralFragment_.super.populateAndNavigate(fragment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_populateAndNavigate);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GeneralFragment_.FragmentBuilder_, GeneralFragment>
    {


        @Override
        public GeneralFragment build() {
            // Building this subclass rather than GeneralFragment is what gives the instance the
            // view binding and threading above; the builder's collected arguments become its
            // argument bundle.
            GeneralFragment_ fragment_ = new GeneralFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
