/*
 * Supplies SearchHomeActivity with its views and click handling at runtime through the
 * AndroidAnnotations view notifier. onCreate registers this activity as a view listener, runs the
 * superclass, then inflates the search-home layout. Setting the layout triggers onViewChanged,
 * which binds the checkbox and label fields, wires the three search buttons and the about button,
 * and finally calls initUI. showNetworkError is re-posted to the main thread, and a nested builder
 * creates intents that start this screen.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchHomeActivity_ extends SearchHomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ must happen while this notifier is current. The old notifier
        // is restored before the layout is set, and setContentView still notifies through this
        // instance's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_home);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change triggers onViewChanged again, which rebinds the fields, reattaches
        // the listeners and runs initUI again.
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

    public static SearchHomeActivity_ .IntentBuilder_ intent(Context context) {
        return new SearchHomeActivity_ .IntentBuilder_(context);
    }

    public static SearchHomeActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SearchHomeActivity_ .IntentBuilder_(fragment);
    }

    public static SearchHomeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SearchHomeActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for a class that was never put, and the cast is unchecked.
     */
    public <T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These two fields must be bound before initUI below, because initUI uses both of them.
        animCheckBox = hasViews.internalFindViewById(R.id.animCheckBox);
        textView3 = hasViews.internalFindViewById(R.id.textView3);
        View view_retailsBtn = hasViews.internalFindViewById(R.id.retailsBtn);
        View view_listsBtn = hasViews.internalFindViewById(R.id.listsBtn);
        View view_peopleBtn = hasViews.internalFindViewById(R.id.peopleBtn);
        View view_about_walif = hasViews.internalFindViewById(R.id.about_walif);
        // Each listener is attached only when the layout contains that button, so a layout without
        // it just skips the wiring.
        if (view_retailsBtn!= null) {
            view_retailsBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Passing the clicked view lets goToSearchpage read its tag to choose the
                    // search type. The lists and people buttons share this same handler.
                    SearchHomeActivity_ .this.goToSearchpage(view);
                }

            }
            );
        }
        if (view_listsBtn!= null) {
            view_listsBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SearchHomeActivity_ .this.goToSearchpage(view);
                }

            }
            );
        }
        if (view_peopleBtn!= null) {
            view_peopleBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SearchHomeActivity_ .this.goToSearchpage(view);
                }

            }
            );
        }
        if (view_about_walif!= null) {
            view_about_walif.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SearchHomeActivity_ .this.aboutWalif();
                }

            }
            );
        }
        // Runs after every binding and listener is in place, so initUI sees the bound fields.
        initUI();
    }

    @Override
    public void showNetworkError(final boolean keepDialog) {
        // Delegates to the superclass on the main thread with no delay, so it can be called from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SearchHomeActivity_ .super.showNetworkError(keepDialog);
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchHomeActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchHomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, and the fragment is kept so that
            // startForResult delivers the result back to it.
            super(fragment.getActivity(), SearchHomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchHomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * Any other context starts the screen without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
