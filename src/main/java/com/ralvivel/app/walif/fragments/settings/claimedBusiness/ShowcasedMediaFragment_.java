/*
 * Binds ShowcasedMediaFragment to its layout, service and broadcasts, and decides which thread
 * each method runs on. onCreate obtains the BusinessService_ instance and registers a receiver for
 * SHOWCASE_ADD that forwards each intent to addNewImage; onDestroy unregisters it. Once the view
 * is created, the recycler, toolbar and progress bar are looked up and initUI runs. Network
 * methods are wrapped to run on BackgroundExecutor and view methods on UiThreadExecutor, most of
 * them under the tag that the parent's onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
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

public final class ShowcasedMediaFragment_
    extends ShowcasedMediaFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier that carries view-changed callbacks for this instance; it is made current only
     * during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean store for getBean and putBean, keyed by class; nothing in this class adds to it.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Filter for the receiver. It is given SHOWCASE_ADD in init_, before the registration in
     * onCreate.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Delivers each matching broadcast to addNewImage, which in turn runs on a background thread.
     */
    private final BroadcastReceiver addNewImageReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ShowcasedMediaFragment_.this.addNewImage(intent);
        }
    };

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in for init_ and super.onCreate so that listener
        // registrations go to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered as not exported, so broadcasts from other apps do not reach addNewImage; the
        // matching unregister is in onDestroy.
        ContextCompat.registerReceiver(getActivity(), addNewImageReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "SameParameterValue"
    })
    @Override
    public<T extends View >T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service instance comes from getActivity, so init_ must run while the fragment is
        // attached.
        businessService = BusinessService_.getInstance_(getActivity());
        intentFilter1_.addAction(SHOWCASE_ADD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only if the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_claimed_settings_showcase, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and calls initUI, so initUI runs after
        // every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(addNewImageReceiver_);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared once the view is gone; while toolbar is null, onResume skips
        // initToolbar.
        contentView_ = null;
        recyclerView = null;
        toolbar = null;
        progressBarSimpleRecyclerView = null;
    }

    @Override
    public void showConfirmRequestDialog(final int msgSuccess) {
        // These two dialog methods are posted to the UI thread under a different tag, so the
        // parent's onDetach does not cancel them.
        UiThreadExecutor.runTask("CANCELCLAIMEDGENERICFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                ShowcasedMediaFragment_.super.showConfirmRequestDialog(msgSuccess);
            }

        }
        , 0);
    }

    @Override
    public void showAlertDialog(final String msgSuccess) {
        UiThreadExecutor.runTask("CANCELCLAIMEDGENERICFRAGMENTTAG", new Runnable() {


            @Override
            public void run() {
                ShowcasedMediaFragment_.super.showAlertDialog(msgSuccess);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        progressBarSimpleRecyclerView = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarSimpleRecyclerView));
        // initUI uses recyclerView and toolbar, so it runs only after the lookups.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShowcasedMediaFragment_.FragmentBuilder_, ShowcasedMediaFragment>
    {


        @Override
        public ShowcasedMediaFragment build() {
            // Builds a new instance and attaches the builder's arguments.
            ShowcasedMediaFragment_ fragment_ = new ShowcasedMediaFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void updateView() {
        // The UI-thread wrappers post with no delay, so callers on background threads, such as
        // getBusinessGallery and swap, can use them.
        UiThreadExecutor.runTask("CANCELSHOWCASEMEDIAFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ShowcasedMediaFragment_.super.updateView();
            }
        }, 0);
    }

    @Override
    public void showSpinnerFromBackground() {
        UiThreadExecutor.runTask("CANCELSHOWCASEMEDIAFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ShowcasedMediaFragment_.super.showSpinnerFromBackground();
            }
        }, 0);
    }

    @Override
    public void showAlertDialog(final int msgError, final String businessID, final String img1_id, final boolean isNewVideo, final LocalBusinessGalleryResource old_image) {
        UiThreadExecutor.runTask("CANCELSHOWCASEMEDIAFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ShowcasedMediaFragment_.super.showAlertDialog(msgError, businessID, img1_id, isNewVideo, old_image);
            }
        }, 0);
    }

    @Override
    public void setSwapVisibility(final boolean visibility) {
        UiThreadExecutor.runTask("CANCELSHOWCASEMEDIAFRAGMENT", new Runnable() {
            @Override
            public void run() {
                ShowcasedMediaFragment_.super.setSwapVisibility(visibility);
            }
        }, 0);
    }

    @Override
    public void getBusinessGallery() {
        // The parent body runs on an executor thread, so its network call stays off the main
        // thread. Any Throwable is handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSHOWCASEMEDIAFRAGMENT", 0, "") {
            public void execute() {
                try {
                    ShowcasedMediaFragment_.super.getBusinessGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void addNewImage(final Intent intent) {
        // The receiver calls this on the main thread, so the service calls in addNewImage run here
        // in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSHOWCASEMEDIAFRAGMENT", 0, "") {
            public void execute() {
                try {
                    ShowcasedMediaFragment_.super.addNewImage(intent);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void callSwitch(final String businessID, final String img1_id, final boolean isNewVideo, final LocalBusinessGalleryResource old_image) {
        // Returns at once to the dialog's OK handler, which then shows the spinner while the swap
        // request runs in the background.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSHOWCASEMEDIAFRAGMENT", 0, "") {
            public void execute() {
                try {
                    ShowcasedMediaFragment_.super.callSwitch(businessID, img1_id, isNewVideo, old_image);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void swap() {
        // Runs in the background after onOptionsItemSelected has already shown the spinner.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CANCELSHOWCASEMEDIAFRAGMENT", 0, "") {
            public void execute() {
                try {
                    ShowcasedMediaFragment_.super.swap();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
