/*
 * Subclass that supplies the layout, view lookup, bean map and builder for the people results
 * fragment. onCreate installs its own view-change notifier while init_ and the superclass run,
 * registers itself as a listener and loads the highlight color. onCreateView inflates the layout
 * unless the superclass already returned a view. onViewCreated then notifies the listener, so
 * onViewChanged binds the toolbar and header, attaches the header click and calls InitUI.
 * onDestroyView drops the view references.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeopleResultsFragment_
    extends PeopleResultsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of init_ and super.onCreate, then the
        // previous one is restored, so the registration in init_ lands on this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so callers must handle missing
        // views.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_people_results, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields keeps this fragment from holding destroyed views while it lives
        // on without a view.
        contentView_ = null;
        toolbar = null;
        searchParamTV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs from onCreate, when the fragment is attached, so getActivity() has a
        // context to resolve the color.
        walifGreen = ContextCompat.getColor(getActivity(), R.color.walif_green);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PeopleResultsFragment_.FragmentBuilder_ builder() {
        return new PeopleResultsFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        searchParamTV = ((TextView) hasViews.internalFindViewById(R.id.searchParamTV));
        // Looked up a second time so the click listener is attached only when the view exists.
        View view_searchParamTV = hasViews.internalFindViewById(R.id.searchParamTV);
        if (view_searchParamTV!= null) {
            view_searchParamTV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeopleResultsFragment_.this.searchParamAction();
                }

            });
        }
        // Called last because InitUI uses toolbar and searchParamTV, which are set just above.
        InitUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PeopleResultsFragment_.FragmentBuilder_, PeopleResultsFragment>
    {


        @Override
        public PeopleResultsFragment build() {
            PeopleResultsFragment_ fragment_ = new PeopleResultsFragment_();
            // args are the values collected by the builder chain.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
