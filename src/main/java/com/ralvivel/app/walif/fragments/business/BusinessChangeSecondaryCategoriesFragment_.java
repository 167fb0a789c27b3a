/*
 * Subclass of BusinessChangeSecondaryCategoriesFragment that connects the fragment to its layout
 * and views. onCreate registers the fragment with its own view-change notifier. onCreateView
 * supplies the content view, and onViewCreated fires that notifier. onViewChanged then looks up
 * the toolbar, list and apply button and finally calls initUI. onDestroyView drops every view
 * reference, and instances are built through builder().
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessChangeSecondaryCategoriesFragment_
    extends BusinessChangeSecondaryCategoriesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier must be installed before init_, so the registration there
        // lands on it. The previous notifier is put back after super.onCreate, leaving whatever
        // was installed before unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, since contentView_ is null then.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_change_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no destroyed views. onViewChanged sets the fields again
        // for the next view.
        contentView_ = null;
        toolbar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusinessChangeSecondaryCategoriesFragment_.FragmentBuilder_ builder() {
        return new BusinessChangeSecondaryCategoriesFragment_.FragmentBuilder_();
    }

    public<T extends Object> T getBean(Class<T> beanClass) {
        // Returns null for a class never passed to putBean.
        return ((T)BusinessChangeSecondaryCategoriesFragment_.this.beans_.get(beanClass));
    }

    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        BusinessChangeSecondaryCategoriesFragment_.this.beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per created view. initUI comes last, so it sees toolbar and recyclerView
        // already set.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        View view_applyBtn = hasViews.internalFindViewById(R.id.applyBtn);
        // If the layout has no applyBtn, no click listener is set and onClickApply is never
        // called.
        if (view_applyBtn!= null) {
            view_applyBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessChangeSecondaryCategoriesFragment_.this.onClickApply();
                }

            }
            );
        }
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BusinessChangeSecondaryCategoriesFragment_.FragmentBuilder_, BusinessChangeSecondaryCategoriesFragment>
    {


        @Override
        public BusinessChangeSecondaryCategoriesFragment build() {
            BusinessChangeSecondaryCategoriesFragment_ fragment_ = new BusinessChangeSecondaryCategoriesFragment_();
            // Only arguments are carried over; parent and the selected categories must be set
            // on the instance separately.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
