/*
 * Creates and wires the subcategory screen. The builder stores the chosen Category as a
 * Serializable under MAIN_CATEGORY_ARG. In onCreate, init_ registers the view listener, copies
 * that argument back into mainCategory and fetches the business service for the host activity.
 * Once the view exists, onViewChanged binds the recycler and runs initUI, which needs mainCategory
 * and the view both set by then.
 */
package com.ralvivel.app.walif.fragments.suggest_edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Category;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that injects the main category argument and the business service, inflates
 * fragment_suggest_sub_categories, binds the list and then calls initUI.
 */
public final class SubCategoriesFragment_
    extends SubCategoriesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder and injectFragmentArguments_; both sides must use the same string,
     * or mainCategory is never filled.
     */
    public final static String MAIN_CATEGORY_ARG = "mainCategory";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only for the duration of init_, so the listener
        // registration goes to it; the earlier notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubCategoriesFragment_.FragmentBuilder_ builder() {
        return new SubCategoriesFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the subcategory layout is inflated only when it is
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_suggest_sub_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the destroyed view so the fragment does not hold it past onDestroyView.
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The service is looked up once per onCreate through BusinessService_.getInstance_ for the
        // current activity.
        businessService = BusinessService_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or without the key, mainCategory keeps the value it already has,
        // which is null on a new instance.
        if (args_ != null) {
            if (args_.containsKey(MAIN_CATEGORY_ARG)) {
                mainCategory = ((Category) args_.getSerializable(MAIN_CATEGORY_ARG));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is created, so onViewChanged can look up the recycler in it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // initUI runs on every new view and builds a fresh adapter each time with the same
        // injected service.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SubCategoriesFragment_.FragmentBuilder_, SubCategoriesFragment>
    {


        @Override
        public SubCategoriesFragment build() {
            // The bundle carries whatever mainCategory(...) stored. Building without that call
            // gives an instance whose mainCategory stays null.
            SubCategoriesFragment_ fragment_ = new SubCategoriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SubCategoriesFragment_.FragmentBuilder_ mainCategory(Category mainCategory) {
            // Stored as a Serializable, so the Category must be serializable for the arguments to
            // be saved.
            args.putSerializable(MAIN_CATEGORY_ARG, mainCategory);
            return this;
        }

    }

}
