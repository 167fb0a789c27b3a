/*
 * Subclass of ListsOrderFragment that wires up its arguments and view. onCreate copies the sort_by
 * argument into sortBy, and onCreateView supplies the simple_recyclerview layout. onViewCreated
 * then fires the view-changed notifier, whose callback finds recyclerView and calls initUI.
 * FragmentBuilder_ creates it with that argument set: builder().sortBy("k").build() leads initUI
 * to pre-check the option keyed "k".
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

public final class ListsOrderFragment_
    extends ListsOrderFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String SORT_BY_ARG = "sort_by";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store for getBean and putBean, keyed by class, so it holds at most one bean per
     * class. getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * The notifier swap makes init_ register this fragment with its own notifier, and the previous
     * notifier is restored afterwards. init_ runs before super.onCreate so sortBy is already
     * filled in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null until onCreateView has stored the root view, and again after onDestroyView
     * clears it.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ListsOrderFragment supplies no view of its own, so the fallback inflation provides the
        // layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both references keeps the destroyed view from being reused. onViewChanged sets
        // recyclerView again when a new view is created.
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
        // Triggers onViewChanged, so initUI runs once for each view that is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListsOrderFragment_ .FragmentBuilder_ builder() {
        return new ListsOrderFragment_ .FragmentBuilder_();
    }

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
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // sortBy stays null unless the key is present. A present key holding null also gives null.
        if (args_!= null) {
            if (args_.containsKey(SORT_BY_ARG)) {
                sortBy = args_.getString(SORT_BY_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ListsOrderFragment_ .FragmentBuilder_, ListsOrderFragment>
    {


        @Override
        public ListsOrderFragment build() {
            ListsOrderFragment_ fragment_ = new ListsOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under SORT_BY_ARG, the key that injectFragmentArguments_ reads back.
         */
        public ListsOrderFragment_ .FragmentBuilder_ sortBy(String sortBy) {
            args.putString(SORT_BY_ARG, sortBy);
            return this;
        }

    }

}
