/*
 * Subclass of SimpleTextFragment that binds its three views and then calls initUI. onCreate
 * registers it with its own OnViewChangedNotifier, and onCreateView inflates fragment_simple_text
 * when the parent supplies no view. onViewCreated fires the notifier, so onViewChanged finds
 * toolbar, mainET and paddingFL and then runs initUI. onDestroyView clears those fields again, and
 * builder() creates instances carrying an argument Bundle.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SimpleTextFragment_
    extends SimpleTextFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the listener registration inside init_ attach to this instance's
        // notifier. The previous notifier is restored before the method returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no root before onCreateView or after onDestroyView, so a lookup at those times
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_simple_text, container, false) ;
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be released. onViewChanged fills
        // them again when a new view is created.
        contentView_ = null;
        toolbar = null;
        mainET = null;
        paddingFL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SimpleTextFragment_.FragmentBuilder_ builder() {
        return new SimpleTextFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainET = ((EditText) hasViews.internalFindViewById(R.id.mainET));
        paddingFL = ((FrameLayout) hasViews.internalFindViewById(R.id.paddingFL));
        // Runs after all three fields are set. initUI calls setText on mainET, so it relies on the
        // layout providing that id.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SimpleTextFragment_.FragmentBuilder_, SimpleTextFragment>
    {


        @Override
        public SimpleTextFragment build() {
            // Builds this subclass, so the view binding above happens, and attaches the builder's
            // args as the fragment arguments.
            SimpleTextFragment_ fragment_ = new SimpleTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
