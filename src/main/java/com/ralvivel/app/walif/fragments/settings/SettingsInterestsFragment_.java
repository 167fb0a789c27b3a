/*
 * Subclass of SettingsInterestsFragment that supplies its layout, injects interestsService, binds
 * the view fields and the reset click, and moves selected parent methods onto the UI thread or a
 * background executor. In onCreate it registers itself with its own OnViewChangedNotifier. After
 * the parent's onViewCreated, that notifier calls onViewChanged, which looks up toolbar and
 * tagContainerLayout in contentView_, sets the click listener and then calls initUI. Every
 * rerouted call is tagged "cancelInterestsTag". Instances come from builder(), which attaches the
 * builder's arguments to a new instance.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.InterestsService_;
import com.wefika.flowlayout.FlowLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsInterestsFragment_
    extends SettingsInterestsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that the registerOnViewChangedListener call in
        // init_ attaches this fragment to onViewChangedNotifier_. The previous notifier is
        // restored right after, so later registrations go back to whichever notifier was in place
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so interestsService is already set when the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then yield
        // null fields, and the resetTV null check skips the listener.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent's onCreateView wins. Only when it is null is
        // fragment_settings_interests inflated, with false so that the framework itself adds it to
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_interests, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing contentView_ and the bound view fields drops references to the destroyed
        // hierarchy; onViewChanged sets them again when a new view is created.
        contentView_ = null;
        toolbar = null;
        tagContainerLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in onCreate, before any view exists, using the host activity as the context for the
        // service instance.
        interestsService = InterestsService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has finished, and only for
        // listeners registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsInterestsFragment_.FragmentBuilder_ builder() {
        return new SettingsInterestsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T extends Object> T getBean(Class<T> className) {
        // Unchecked cast; returns null for a class never stored with putBean.
        return ((T) beans_.get(className));
    }

    public <T extends Object> void putBean(Class<T> className, T bean) {
        beans_.put(className, bean);
    }

    /**
     * The fields are bound before initUI is called at the end, so initUI can use toolbar and
     * tagContainerLayout.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((androidx.appcompat.widget.Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tagContainerLayout = ((FlowLayout) hasViews.internalFindViewById(R.id.tagContainerLayout));
        {
            View view = hasViews.internalFindViewById(R.id.resetTV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SettingsInterestsFragment_.this.resetAll();
                    }

                }
                );
            }
        }
        initUI();
    }

    @Override
    void addInterests() {
        // Posts the parent's addInterests to the UI thread with no delay, so it may be called from
        // a background task. The call returns before the work runs.
        UiThreadExecutor.runTask("cancelInterestsTag", new Runnable() {


            @Override
            public void run() {
                SettingsInterestsFragment_.super.addInterests();
            }

        }
        , 0);
    }

    @Override
    void viewSpinner() {
        // Same UI-thread posting as addInterests, so spinner changes requested from a background
        // thread touch views on the UI thread.
        UiThreadExecutor.runTask("cancelInterestsTag", new Runnable() {


            @Override
            public void run() {
                SettingsInterestsFragment_.super.viewSpinner();
            }

        }
        , 0);
    }

    @Override
    void unviewSpinner() {
        UiThreadExecutor.runTask("cancelInterestsTag", new Runnable() {


            @Override
            public void run() {
                SettingsInterestsFragment_.super.unviewSpinner();
            }

        }
        , 0);
    }

    @Override
    public void checkInterests() {
        // Runs the parent's checkInterests on a background thread. Any Throwable is passed to the
        // default uncaught exception handler, and the caller sees neither a result nor an
        // exception.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInterestsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingsInterestsFragment_.super.checkInterests();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onCheck(final String tt) {
        // tt is final so the anonymous task can capture it; the parent's onCheck runs later, off
        // the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInterestsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingsInterestsFragment_.super.onCheck(tt);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onUncheck(final String tt) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInterestsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingsInterestsFragment_.super.onUncheck(tt);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void resetAllRest() {
        // resetAllRest is queued like the other background calls; the resetTV click reaches it
        // only through the parent's resetAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelInterestsTag", 0, "") {


            @Override
            public void execute() {
                try {
                    SettingsInterestsFragment_.super.resetAllRest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingsInterestsFragment_.FragmentBuilder_, SettingsInterestsFragment>
    {


        @Override
        public SettingsInterestsFragment build() {
            // build always creates this subclass rather than the plain parent, so the wiring above
            // takes effect; args carries whatever was set on the builder.
            SettingsInterestsFragment_ fragment_ = new SettingsInterestsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
