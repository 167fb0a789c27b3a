/*
 * Subclass that connects CategorySuggestionFragment to its layout, views and service, and moves
 * its work onto the right threads with the AndroidAnnotations executors. onCreate obtains the
 * BusinessService instance and registers for view callbacks. onViewCreated then binds the views
 * and click handlers and calls initUI. getCategories is sent to a background thread, and the
 * adapter and spinner methods it calls are posted back to the UI thread. All these tasks share one
 * tag, the same string that onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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

public final class CategorySuggestionFragment_
    extends CategorySuggestionFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that init_ registers this fragment with its own
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // businessService must be set here, before initUI calls getCategories, which happens only
        // once the view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_category_suggestions is inflated unless the parent already created a view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_category_suggestions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these references makes the base class's null checks skip recyclerView and
        // loadingSpinner work for callbacks that arrive after the view is gone.
        recyclerView = null;
        searchET = null;
        loadingSpinner = null;
        toolbar = null;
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
    public<T extends Object > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends Object > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        searchET = hasViews.internalFindViewById(R.id.searchET);
        loadingSpinner = hasViews.internalFindViewById(R.id.loadingSpinner);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        {
            View view = hasViews.internalFindViewById(R.id.backBtn);
            // Each click listener is attached only if its view exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CategorySuggestionFragment_.this.goBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.allCategoriesTV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        CategorySuggestionFragment_.this.allCategoriesBtn();
                    }

                }
                );
            }
        }
        // Runs last so that every field above is bound before initUI uses it.
        initUI();
    }

    @Override
    public void initCategoryAdapter() {
        // Posted with no delay under the shared tag, so it runs on the UI thread even though
        // getCategories calls it from the background thread, and onDetach can drop it while it is
        // still queued.
        UiThreadExecutor.runTask("cancelCategorySuggestionTag", new Runnable() {


            @Override
            public void run() {
                CategorySuggestionFragment_.super.initCategoryAdapter();
            }

        }
        , 0);
    }

    @Override
    void showSpinner(final boolean show) {
        // Same UI-thread posting as initCategoryAdapter, because the base getCategories calls this
        // from the background task.
        UiThreadExecutor.runTask("cancelCategorySuggestionTag", new Runnable() {


            @Override
            public void run() {
                CategorySuggestionFragment_.super.showSpinner(show);
            }

        }
        , 0);
    }

    @Override
    public void hideSpinner() {
        UiThreadExecutor.runTask("cancelCategorySuggestionTag", new Runnable() {


            @Override
            public void run() {
                CategorySuggestionFragment_.super.hideSpinner();
            }

        }
        , 0);
    }

    @Override
    protected void getCategories() {
        // The blocking fetch runs off the UI thread, under the shared tag and with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelCategorySuggestionTag", 0, "") {


            @Override
            public void execute() {
                try {
                    CategorySuggestionFragment_.super.getCategories();
                } catch (Throwable e) {

                    // Throwables that get past the base method's own catches, such as errors, are
                    // passed to the thread's default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CategorySuggestionFragment>
    {


        @Override
        public CategorySuggestionFragment build() {
            // The builder adds no arguments of its own, so args is passed on unchanged.
            CategorySuggestionFragment_ fragment_ = new CategorySuggestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
