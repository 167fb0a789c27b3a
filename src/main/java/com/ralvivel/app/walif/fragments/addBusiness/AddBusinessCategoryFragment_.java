/*
 * Subclass of AddBusinessCategoryFragment that supplies its view, binds its widgets and click
 * handlers, and builds instances. onCreate registers the object with its own
 * OnViewChangedNotifier, and onCreateView keeps the root view in contentView_. onViewCreated then
 * fires that notifier, so onViewChanged looks up both spinners, both error labels and the skip
 * label through internalFindViewById, hooks nextBtn and skipTV to nextBtn() and skipBtn(), and
 * calls initUI last. onDestroyView drops every bound reference, and the next view cycle binds them
 * again.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessCategoryFragment_ extends AddBusinessCategoryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only objects registered while onCreate has it installed get
     * onViewChanged calls from it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the static current one so
        // registerOnViewChangedListener in init_ attaches here. The previous notifier is restored
        // after super.onCreate, so objects created later register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then yield
        // null widgets instead of throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it returns one; otherwise the category layout is
        // inflated. attachToRoot is false because the fragment manager adds the view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_business_category, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and widget fields lets a destroyed view hierarchy be released while
        // the fragment object lives on, for example on the back stack; onViewChanged reassigns
        // them for the next view.
        contentView_ = null;
        categorySp = null;
        subCategorySp = null;
        mainCategory_error = null;
        subCategory_error = null;
        skipTV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after contentView_ exists, so the lookups in onViewChanged can find the
        // widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddBusinessCategoryFragment_ .FragmentBuilder_ builder() {
        return new AddBusinessCategoryFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of the stored value; a class never passed to putBean gives null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        categorySp = (Spinner) hasViews.internalFindViewById(R.id.categorySp);
        subCategorySp = (Spinner) hasViews.internalFindViewById(R.id.subCategorySp);
        mainCategory_error = (TextView) hasViews.internalFindViewById(R.id.mainCategory_error);
        subCategory_error = (TextView) hasViews.internalFindViewById(R.id.subCategory_error);
        skipTV = (TextView) hasViews.internalFindViewById(R.id.skipTV);
        View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
        // A layout without nextBtn or skipTV simply gets no listener instead of a crash.
        if (view_nextBtn!= null) {
            view_nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessCategoryFragment_ .this.nextBtn();
                }
            });
        }
        if (skipTV!= null) {
            skipTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessCategoryFragment_ .this.skipBtn();
                }
            });
        }
        // initUI runs only after every widget field is assigned, so it may use them.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddBusinessCategoryFragment_ .FragmentBuilder_, AddBusinessCategoryFragment>
    {


        @Override
        public AddBusinessCategoryFragment build() {
            // Applies the arguments collected by the builder to a new instance of this subclass,
            // so the view wiring above is in place.
            AddBusinessCategoryFragment_ fragment_ = new AddBusinessCategoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
