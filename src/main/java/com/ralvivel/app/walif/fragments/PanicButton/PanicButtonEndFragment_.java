/*
 * Wraps PanicButtonEndFragment with argument injection, view binding and a builder. onCreate makes
 * this instance's notifier current, registers on it and reads behaviour and nameToShow from the
 * Bundle before the superclass runs. onCreateView keeps or inflates the end layout, and
 * onViewCreated fires onViewChanged, which binds the three view fields, wires the back button and
 * calls initUI. onDestroyView clears those fields so a later view is bound fresh.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PanicButtonEndFragment_ extends PanicButtonEndFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder and injectFragmentArguments_, so both sides stay in step.
     */
    public final static String BEHAVIOUR_ARG = "behaviour";
    public final static String NAME_TO_SHOW_ARG = "nameToShow";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so only this fragment's
        // registration lands on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; only null leads to inflating the end layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_panic_button_end, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old hierarchy; onViewChanged binds the fields again for the next view.
        contentView_ = null;
        thankyouTV = null;
        resultTV = null;
        thankyouLL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here because contentView_ is set by now, so internalFindViewById can find
        // the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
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
        thankyouTV = (TextView) hasViews.internalFindViewById(R.id.thankyouTV);
        resultTV = (TextView) hasViews.internalFindViewById(R.id.resultTV);
        thankyouLL = (LinearLayout) hasViews.internalFindViewById(R.id.thankyouLL);
        // The back button only needs a click listener, so it stays local; with no such view, no
        // listener is set.
        View view_back = hasViews.internalFindViewById(R.id.backBtn);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PanicButtonEndFragment_.this.finishActivity();
                }
            });
        }
        // initUI reads thankyouTV, resultTV and thankyouLL, so it must follow the binding above.
        this.initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent keys keep the defaults: without a behaviour argument the field stays 0, so the
        // comment message and thank-you line are shown.
        if (args_ != null) {
            if (args_.containsKey(BEHAVIOUR_ARG)) {
                behaviour = args_.getInt(BEHAVIOUR_ARG);
            }
            if (args_.containsKey(NAME_TO_SHOW_ARG)) {
                nameToShow = args_.getString(NAME_TO_SHOW_ARG);
            }
        }
    }

    /**
     * Chained setters fill the Bundle; for example builder().behaviour(1).nameToShow(name).build()
     * shows the inquiry message with a thank-you line for that name.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PanicButtonEndFragment> {


        @Override
        public PanicButtonEndFragment build() {
            PanicButtonEndFragment_ fragment_ = new PanicButtonEndFragment_();
            // Arguments are read in onCreate, so the fields stay unset until the fragment is
            // created.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ behaviour(int behaviour) {
            args.putInt(BEHAVIOUR_ARG, behaviour);
            return this;
        }

        public FragmentBuilder_ nameToShow(String nameToShow) {
            args.putString(NAME_TO_SHOW_ARG, nameToShow);
            return this;
        }
    }
}
