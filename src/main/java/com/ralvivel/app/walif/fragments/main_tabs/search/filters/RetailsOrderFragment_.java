/*
 * Subclass that gives RetailsOrderFragment its views and arguments through the AndroidAnnotations
 * runtime. The builder stores sortBy in the arguments, and onCreate copies it into the sortBy
 * field. onCreateView inflates a plain RecyclerView layout, and onViewCreated fires the notifier,
 * whose callback binds recyclerView and then calls initUI. onDestroyView drops the view
 * references, so later lookups return null.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RetailsOrderFragment_
    extends RetailsOrderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String SORT_BY_ARG = "sort_by";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so that registerOnViewChangedListener inside init_
        // attaches this fragment to its own notifier; the previous one is restored afterwards so
        // other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sortBy is already set when the parent's lifecycle code
        // runs.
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
        // The default layout is used only when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, so contentView_ must
        // already hold the inflated view when this runs.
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
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // sortBy changes only when the key is present. A key stored with a null value still sets
        // sortBy to null, and initUI then leaves every option unchecked.
        if (args_!= null) {
            if (args_.containsKey(SORT_BY_ARG)) {
                sortBy = args_.getString(SORT_BY_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RetailsOrderFragment>
    {


        @Override
        public RetailsOrderFragment build() {
            RetailsOrderFragment_ fragment_ = new RetailsOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under SORT_BY_ARG, which is the key injectFragmentArguments_ reads back.
         */
        public FragmentBuilder_ sortBy(String sortBy) {
            args.putString(SORT_BY_ARG, sortBy);
            return this;
        }

    }

}
