/*
 * Wraps BusinessMediaFragment so that its screen-updating methods are queued on the main thread
 * and its gallery-loading and upload methods run on AndroidAnnotations' BackgroundExecutor, all
 * under the tag "cancelBusinessMediaTag". onCreate sets up the empty-gallery drawable and the two
 * service instances. It also registers a receiver that calls refreshGallery whenever the
 * "ON_CHANGED_GALLERY" action is broadcast, and onDestroy unregisters that receiver. Views are
 * bound in onViewChanged, which the notifier calls from onViewCreated, and initUI runs only after
 * that binding. builder() creates instances and hands the builder's argument bundle to the new
 * fragment.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessMediaFragment_
        extends BusinessMediaFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Owned by this fragment; the listener registered in init_ is attached to it, so only this
     * fragment's onViewCreated triggers the view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean/putBean; one object per class key, and putting the same class again replaces
     * the earlier entry.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;
    /**
     * Empty until init_ adds the action, which happens before onCreate registers the receiver with
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    /**
     * Runs on the main thread when the broadcast arrives; refreshGallery is itself overridden
     * below to run in the background, so the receiver returns at once.
     */
    private final BroadcastReceiver refreshGalleryReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BusinessMediaFragment_.this.refreshGallery();
        }
    }
            ;

    @Override
    public void onCreate(Bundle bundle) {
        // Makes this fragment's notifier the current one while init_ registers the listener, then
        // restores the previous notifier so views created elsewhere afterwards are not routed
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the services and drawable are already set if the base
        // onCreate uses them.
        init_(bundle);
        super.onCreate(bundle);
        // Registered on the activity rather than the fragment, so it stays active until the
        // matching unregisterReceiver in onDestroy.
        getActivity().registerReceiver(refreshGalleryReceiver_, intentFilter1_
        );
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so a lookup outside that window
        // binds nothing.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the base class takes priority; the filters_recyclerview layout is
        // inflated only when it returns null, with attachToRoot false because the fragment host
        // adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.filters_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the fields after the base teardown so that teardown can still reach the views;
        // they are bound again the next time onViewChanged runs.
        super.onDestroyView();
        contentView_ = null;
        filterSpinner = null;
        recyclerView = null;
        progressBarSimpleRecyclerView = null;
        showcase_toolbar = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        empty_gallery_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_gallery_icon);
        businessService = BusinessService_.getInstance_(getActivity());
        tipsService = TipsService_.getInstance_(getActivity());
        intentFilter1_.addAction("ON_CHANGED_GALLERY");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, which binds the widgets and
        // then calls initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusinessMediaFragment_.FragmentBuilder_ builder() {
        return new BusinessMediaFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class <T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null; initUI runs only after
        // all five lookups.
        filterSpinner = ((Spinner) hasViews.internalFindViewById(R.id.filterSpinner));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        progressBarSimpleRecyclerView = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBarSimpleRecyclerView));
        showcase_toolbar = ((FrameLayout) hasViews.internalFindViewById(R.id.showcase_toolbar));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        initUI();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, pairing with the registration in onCreate;
        // skipping it would leave the activity holding this receiver.
        getActivity().unregisterReceiver(refreshGalleryReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2001 goes to onResultVideo and 2000 to onResultImage; any other code is
        // ignored after the base class has seen it.
        switch (requestCode) {
            case 2001:
                onResultVideo(resultCode, data);
                break;
            case 2000:
                onResultImage(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    void updateMediaData(final List<LocalBusinessGalleryResource> resource) {
        // Queues the base call on the main thread with no delay under the shared tag, so callers
        // on the background tasks below can update the screen directly.
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.updateMediaData(resource);
            }
        }, 0L);
    }

    @Override
    public void toogleProgressBar(final boolean visibile) {
        // The parameter is final so the Runnable can capture it; the same pattern holds for every
        // wrapper that takes arguments.
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.toogleProgressBar(visibile);
            }
        }, 0L);
    }

    @Override
    public void clearList() {
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.clearList();
            }
        }, 0L);
    }

    @Override
    public void showDialog(final String message) {
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.showDialog(message);
            }
        }, 0L);
    }

    @Override
    public void hideDialog() {
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.hideDialog();
            }
        }, 0L);
    }

    @Override
    public void showConfirmRequestDialog(final int message, final int title) {
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.showConfirmRequestDialog(message, title);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String text) {
        UiThreadExecutor.runTask("cancelBusinessMediaTag", new Runnable() {
            @Override
            public void run() {
                BusinessMediaFragment_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void getPersonalGallery() {
        // Runs the base method on a BackgroundExecutor thread with no delay under the shared tag;
        // any Throwable goes to the default uncaught exception handler instead of dying silently
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.getPersonalGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getCustomersGallery() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.getCustomersGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshGallery() {
        // Also reached from refreshGalleryReceiver_, so each matching broadcast starts one
        // background refresh.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.refreshGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onUploadFile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.onUploadFile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The video URI is captured as final and passed unchanged to the base method on the worker
     * thread.
     */
    @Override
    public void completePatch(final String videoUri) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.completePatch(videoUri);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void patchImageUpload(final String imageId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.patchImageUpload(imageId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void patchVideoUpload(final String videoId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessMediaTag", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessMediaFragment_.super.patchVideoUpload(videoId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() always returns this subclass, so the threading wrappers and receiver registration
     * apply to every fragment the builder creates.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<BusinessMediaFragment_.FragmentBuilder_, BusinessMediaFragment> {

        @Override
        public BusinessMediaFragment build() {
            BusinessMediaFragment_ fragment_ = new BusinessMediaFragment_();
            // args is the bundle gathered by the builder, set before the fragment is attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
