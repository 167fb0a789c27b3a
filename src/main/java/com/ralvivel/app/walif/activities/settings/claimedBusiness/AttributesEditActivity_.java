/*
 * Wires the attributes edit screen to the AndroidAnnotations runtime. It injects the business
 * service, binds views once a layout is set and moves view calls onto the right thread. Each UI
 * method posts the parent's version to the main thread through UiThreadExecutor, so callers on any
 * thread can use it. updateAdapter and saveInBackground run the parent's version on
 * BackgroundExecutor instead. IntentBuilder_ starts the screen from a context, a platform fragment
 * or a support fragment.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;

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

public final class AttributesEditActivity_ extends AttributesEditActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during onCreate and tells them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Holds beans keyed by class for getBean and putBean; asking for a class that was never put
     * yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier becomes the current one before init_, so the registration in
        // init_ lands on it. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs initUI, so the
        // view fields are usable only after this line.
        setContentView(R.layout.activity_attributes_edit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The business service is set before super.onCreate, so it is already present when the
        // parent's onCreate runs.
        businessService = BusinessService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners, so views are bound whichever form of
        // layout is set.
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

    /**
     * Entry points for starting this screen: build an intent from a context or from either kind of
     * fragment, then start it.
     */
    public static AttributesEditActivity_.IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static AttributesEditActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static AttributesEditActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AttributesEditActivity_.IntentBuilder_(fragment);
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
        // Looks up the views in the current layout; an id missing from it leaves that field null.
        // initUI runs only after all three lookups.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        mainView = (ViewGroup) hasViews.internalFindViewById(R.id.mainView);
        initUI();
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // Posts the parent's showNetworkError to the main thread with no delay. The UI methods
        // through showAlertDialogAndFinishActivity follow the same pattern, so the presenter may
        // call them from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.showNetworkError(retryEnabled);
            }
        }, 0L);
    }

    @Override
    void setAdapter(final FieldsAdapter adapter) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.setAdapter(adapter);
            }
        }, 0L);
    }

    @Override
    public void showConfirmRequestDialog(final int titleResId, final int messageResId) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.showConfirmRequestDialog(titleResId, messageResId);
            }
        }, 0L);
    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.showLoading();
            }
        }, 0L);
    }

    @Override
    public void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.hideLoading();
            }
        }, 0L);
    }

    @Override
    public void finishActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.finishActivity();
            }
        }, 0L);
    }

    @Override
    public void showAlertDialog(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.showAlertDialog(message);
            }
        }, 0L);
    }

    @Override
    public void showAlertDialogAndFinishActivity(final int messageRes) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AttributesEditActivity_.super.showAlertDialogAndFinishActivity(messageRes);
            }
        }, 0L);
    }

    @Override
    void updateAdapter() {
        // Runs the parent's updateAdapter off the main thread. Any Throwable, errors included, is
        // passed to the default uncaught exception handler together with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AttributesEditActivity_.super.updateAdapter();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveInBackground() {
        // Same background pattern as updateAdapter: the caller returns at once while the parent's
        // save work runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AttributesEditActivity_.super.saveInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this screen. The fragment constructors use the fragment's activity as
     * context and keep the fragment, so a result can be delivered to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AttributesEditActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AttributesEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AttributesEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AttributesEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context.
            // A context that is not an Activity cannot receive a result, so the screen is started
            // without the request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
