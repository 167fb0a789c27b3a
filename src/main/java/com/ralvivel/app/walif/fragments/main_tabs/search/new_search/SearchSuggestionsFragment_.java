/*
 * Adds view wiring to SearchSuggestionsFragment. onCreate installs this fragment's notifier so
 * onViewChanged is registered; onCreateView inflates fragment_search_suggestions when the parent
 * returns no view; onViewCreated fires the notifier, which binds recyclerView. onDestroyView
 * clears that field again, so the parent's setters only reach the list while a view exists. The
 * builder always produces this subclass with the collected arguments.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search.new_search;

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

public final class SearchSuggestionsFragment_
    extends SearchSuggestionsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment with the notifier swapped in here; the previous notifier
        // is restored once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made without a root view return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_search_suggestions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With recyclerView null, setSuggestions and setBusinessSuggestions return before touching
        // the list, and clearBusinessSuggestions does nothing.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the parent's onViewCreated, binding recyclerView for the new
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchSuggestionsFragment_.FragmentBuilder_ builder() {
        return new SearchSuggestionsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when nothing was stored for the class; the cast is unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Yields null if the layout has no view with this id.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SearchSuggestionsFragment_.FragmentBuilder_, SearchSuggestionsFragment>
    {


        @Override
        public SearchSuggestionsFragment build() {
            // Always builds this subclass so the binding above runs, with the arguments collected
            // by FragmentBuilder.
            SearchSuggestionsFragment_ fragment_ = new SearchSuggestionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
