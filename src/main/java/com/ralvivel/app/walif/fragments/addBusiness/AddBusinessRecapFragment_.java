/*
 * Adds view binding, service wiring and thread routing to the recap step. onCreate registers the
 * fragment with its own notifier and gets the business service. onViewChanged binds the two text
 * views, attaches the add button to nextBtn and calls initUI. The overrides at the end move work
 * between threads: showing and dismissing the progress dialog are queued on the main thread under
 * cancelRecapTag, while postAddBusiness runs the submission on a background thread. This lets the
 * base nextBtn call showProgressDialog and postAddBusiness back to back from a click without
 * blocking the UI.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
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

public final class AddBusinessRecapFragment_
        extends AddBusinessRecapFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this fragment's notifier is current, so the listener registration lands
        // there. It also runs before the base onCreate, so businessService is already set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_business_recap, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and both text views. onViewChanged binds them again for the next view.
        contentView_ = null;
        businessNameTV = null;
        neighborhoodTV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        businessNameTV = (TextView) hasViews.internalFindViewById(R.id.businessNameTV);
        neighborhoodTV = (TextView) hasViews.internalFindViewById(R.id.neighborhoodTV);

        View view_addBtn = hasViews.internalFindViewById(R.id.addBtn);

        // No click handler is set when the layout has no addBtn.
        if(view_addBtn != null) {
            view_addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessRecapFragment_.this.nextBtn();
                }
            });
        }
        initUI();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddBusinessRecapFragment> {

        @Override
        public AddBusinessRecapFragment build() {
            AddBusinessRecapFragment_ fragment_ = new AddBusinessRecapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void showProgressDialog() {
        // The tag string matches the base class constant, so UiThreadExecutor.cancelAll in
        // onDetach drops a show still waiting in the queue. The delay of 0 means the task runs as
        // soon as the main thread reaches it.
        UiThreadExecutor.runTask("cancelRecapTag", new Runnable() {
            @Override
            public void run() {
                AddBusinessRecapFragment_.super.showProgressDialog();
            }
        }, 0L);
    }

    @Override
    void dismissProgressDialog() {
        // Queued the same way, because the base postAddBusiness calls it from the background
        // thread and the dismiss must reach the dialog on the main thread.
        UiThreadExecutor.runTask("cancelRecapTag", new Runnable() {
            @Override
            public void run() {
                AddBusinessRecapFragment_.super.dismissProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void postAddBusiness() {
        // The base body, including its ExceptionHandler calls and the push of the thank-you
        // fragment, runs on a BackgroundExecutor thread rather than on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddBusinessRecapFragment_.super.postAddBusiness();
                } catch (Throwable e) {
                    // Anything the base method lets escape, such as an Error or an exception
                    // thrown inside one of its handlers, goes to the default uncaught exception
                    // handler instead of being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
