/*
 * Wires up PeopleOrderFragment. onCreate copies the sort_by argument into sortBy. onCreateView
 * supplies a simple_recyclerview layout when the base class returns no view. When the view is
 * created it finds recyclerView and calls initUI, which uses sortBy to pre-check an option. The
 * builder creates the fragment and attaches the argument bundle that onCreate later reads.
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

public final class PeopleOrderFragment_
        extends PeopleOrderFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same literal used by the builder and by injectFragmentArguments_.
     */
    public final static String SORT_BY_ARG = "sort_by";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers the listener on it, and
        // restores the previous notifier once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Sets sortBy before super.onCreate, and well before onViewCreated triggers initUI.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // With no content view, onViewChanged would assign null to recyclerView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is kept; otherwise the fallback layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears references to the destroyed views; recyclerView is set again by onViewChanged
        // when a new view is created.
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
        // Calls onViewChanged, so initUI runs again, and its options are rebuilt, each time the
        // view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PeopleOrderFragment_.FragmentBuilder_ builder() {
        return new PeopleOrderFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        initUI();
    }

    /**
     * Without a sort_by key, sortBy stays null and initUI checks no option.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("sort_by")) {
                sortBy = args.getString("sort_by");
            }
        }
    }

    /**
     * build returns a new PeopleOrderFragment_ whose arguments hold whatever sortBy stored.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<PeopleOrderFragment_.FragmentBuilder_, PeopleOrderFragment>
    {


        @Override
        public PeopleOrderFragment build() {
            PeopleOrderFragment_ fragment_ = new PeopleOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PeopleOrderFragment_.FragmentBuilder_ sortBy(String sortBy) {
            args.putString("sort_by", sortBy);
            return this;
        }

    }

}
