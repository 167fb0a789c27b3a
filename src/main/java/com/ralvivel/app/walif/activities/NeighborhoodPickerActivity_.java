/*
 * Subclass of NeighborhoodPickerActivity that binds its views and click handlers, supplies the
 * UserService_ dependency and moves selected methods onto the right thread. onCreate first points
 * the shared OnViewChangedNotifier at this instance's notifier, registers itself and fills
 * userService, then restores the previous notifier and sets the layout. Each setContentView
 * overload then triggers onViewChanged, which looks up the views, attaches listeners and calls
 * initUI. getNeighborhoods runs its parent body on a background thread, while the view-updating
 * overrides post their parent bodies to the main thread. IntentBuilder_ builds the launch intent
 * from a context or from either kind of fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.NeighborhoodResource;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NeighborhoodPickerActivity_
    extends NeighborhoodPickerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView overload fires it, so the view fields
     * are rebound whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, holding one bean per class key; a second put for the
     * same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier. Restoring the previous notifier afterwards leaves any outer notifier scope as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so onViewChanged, and through it initUI, runs
        // only once the parent's onCreate has finished and userService is already assigned.
        setContentView(R.layout.activity_neighborhood_picker);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; it returns null when the id is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userService = UserService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static NeighborhoodPickerActivity_.IntentBuilder_ intent(Context context) {
        return new NeighborhoodPickerActivity_.IntentBuilder_(context);
    }

    public static NeighborhoodPickerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NeighborhoodPickerActivity_.IntentBuilder_(fragment);
    }

    public static NeighborhoodPickerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new NeighborhoodPickerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; it returns null when no bean was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout stay null. Only closeIV and otherTV are checked for null
        // before a listener is attached, and initUI is called after all the lookups either way.
        otherTV = hasViews.internalFindViewById(R.id.otherTV);
        neighborhoodET = hasViews.internalFindViewById(R.id.neighborhoodET);
        closeIV = hasViews.internalFindViewById(R.id.closeIV);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbarRL = hasViews.internalFindViewById(R.id.toolbarRL);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        loadingSpinner = hasViews.internalFindViewById(R.id.loadingSpinner);
        if (closeIV!= null) {
            closeIV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborhoodPickerActivity_.this.close();
                }


            }
            );
        }
        if (otherTV!= null) {
            otherTV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NeighborhoodPickerActivity_.this.clickOther();
                }


            }
            );
        }
        initUI();
    }

    @Override
    public void showNetworkError(final boolean finish) {
        // Posts the parent implementation to the main thread, so code running on the background
        // fetch thread can report a failure. The empty id keeps this task out of the neighborhood
        // task group.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NeighborhoodPickerActivity_.super.showNetworkError(finish);
            }
        }
        , 0);
    }

    @Override
    public void initSearchByNeighborhoodsAdapter(final List<NeighborhoodResource> nr) {
        // Runs on the main thread under the same id as the background getNeighborhoods task, so
        // the fetched list can be applied to views, and the fetch and its view updates share one
        // task id.
        UiThreadExecutor.runTask("cancelNearSuggestionTag", new Runnable() {


            @Override
            public void run() {
                NeighborhoodPickerActivity_.super.initSearchByNeighborhoodsAdapter(nr);
            }
        }
        , 0);
    }

    @Override
    public void setSuggestions(final CharSequence charSequence) {
        UiThreadExecutor.runTask("cancelNearSuggestionTag", new Runnable() {


            @Override
            public void run() {
                NeighborhoodPickerActivity_.super.setSuggestions(charSequence);
            }
        }
        , 0);
    }

    @Override
    public void hideSpinner() {
        UiThreadExecutor.runTask("cancelNearSuggestionTag", new Runnable() {


            @Override
            public void run() {
                NeighborhoodPickerActivity_.super.hideSpinner();
            }
        }
        , 0);
    }

    @Override
    public void getNeighborhoods() {
        // The parent body runs on a background thread with no delay. The empty serial means calls
        // are not queued behind one another, and the shared id groups this task with the
        // main-thread tasks above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelNearSuggestionTag", 0, "") {


            @Override
            public void execute() {
                try {
                    NeighborhoodPickerActivity_.super.getNeighborhoods();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler, so it is
                    // reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NeighborhoodPickerActivity_.IntentBuilder_>
    {

        /**
         * The constructor sets at most one of these two fragment fields, and startForResult checks
         * them in order.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NeighborhoodPickerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached;
            // getActivity returns null otherwise.
            super(fragment.getActivity(), NeighborhoodPickerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NeighborhoodPickerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then the context;
            // every path passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context for follow-up calls such as transition
            // animations.
            return new PostActivityStarter(context);
        }

    }

}
