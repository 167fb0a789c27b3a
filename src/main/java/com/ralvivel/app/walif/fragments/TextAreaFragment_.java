/*
 * Adds view handling to the text area fragment: it inflates fragment_text_area when the base class
 * returns no view, binds the text field and then starts the screen through initUI. onCreate
 * registers this instance with its own notifier, and onViewCreated fires that notifier, which
 * leads to onViewChanged. Views are looked up in the stored content view, which is dropped again
 * in onDestroyView. The builder only attaches arguments, so the title, value and listener still
 * have to be set on the built instance.
 */
package com.ralvivel.app.walif.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates fragment_text_area, binds the text field and then calls initUI.
 */
public final class TextAreaFragment_
    extends TextAreaFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to the notifier that is active at that moment, so this
        // instance's notifier is put in place for that call and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TextAreaFragment_.FragmentBuilder_ builder() {
        return new TextAreaFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // A lookup before onCreateView or after onDestroyView yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_text_area, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view and field references when the view is destroyed. mainET is set again on
        // the next onViewCreated.
        contentView_ = null;
        mainET = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds mainET and then runs initUI.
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
        // This cast fails if the R.id.mainET view is not an EditText.
        mainET = ((EditText) hasViews.internalFindViewById(R.id.mainET));
        // Runs after binding, because initUI writes into mainET.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TextAreaFragment_.FragmentBuilder_, TextAreaFragment>
    {


        @Override
        public TextAreaFragment build() {
            TextAreaFragment_ fragment_ = new TextAreaFragment_();
            // Only the arguments are copied; setTitleAndValue and setListener must still be called
            // on the result.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
