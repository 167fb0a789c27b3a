/*
 * Subclass of WelcomeWalkFragment that inflates its layout, finds the link text view and binds the
 * start and link clicks. onCreate registers the fragment for view-change callbacks under its own
 * notifier. After onViewCreated, onViewChanged looks up the views, attaches the listeners and
 * calls initUI. builder creates instances that carry arguments.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeWalkFragment_
        extends WelcomeWalkFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this fragment's notifier; the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created and after it is destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_welcome_walk only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_welcome_walk, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared with the view; initUI reads it, so onViewChanged must set it again.
        checkoutTV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the clicks and calls initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WelcomeWalkFragment_.FragmentBuilder_ builder() {
        return new WelcomeWalkFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Returns null for a class never stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkoutTV = ((TextView) hasViews.internalFindViewById(R.id.checkoutTV));
        View view_startBtn = hasViews.internalFindViewById(R.id.startBtn);
        // Each listener is attached only when its view is found in the layout.
        if (view_startBtn!= null) {
            view_startBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WelcomeWalkFragment_.this.nextAction();
                }

            });
        }
        if (checkoutTV != null) {
            checkoutTV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WelcomeWalkFragment_.this.howItWorks();
                }

            });
        }
        // Runs after checkoutTV is assigned above, because initUI reads that view's text.
        initUI();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<WelcomeWalkFragment_.FragmentBuilder_, WelcomeWalkFragment>
    {


        @Override
        public WelcomeWalkFragment build() {
            WelcomeWalkFragment_ fragment_ = new WelcomeWalkFragment_();
            // Builder arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
