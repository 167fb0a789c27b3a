package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates interest_option_item into the chip, binds its text, button and icon views, and wires
 * the button to changeState. Construction registers this instance on its own view-change notifier
 * and loads the check and plus drawables and the dark-blue color. onFinishInflate inflates once
 * and triggers onViewChanged, and the static build methods run that inflate step for instances
 * made in code.
 */
public final class InterestView_ extends InterestView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflate, so repeated onFinishInflate calls inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InterestView_(Context context) {
        super(context);
        init_();
    }

    public InterestView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static InterestView build(Context context) {
        InterestView_ instance = new InterestView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.interest_option_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These resources are loaded in the constructor, before any inflation, so markInterest has
        // them by the time setInterest runs.
        checkOption = ContextCompat.getDrawable(getContext(), R.drawable.check_option);
        addOption = ContextCompat.getDrawable(getContext(), R.drawable.plus_blue);

        walifDarkBlue = ContextCompat.getColor(getContext(), R.color.walif_dark_blue);

        // Putting the previous static notifier back leaves any enclosing view's registration
        // intact.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static InterestView build(Context context, AttributeSet attrs) {
        InterestView_ instance = new InterestView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        optionNameTV = (TextView) hasViews.internalFindViewById(R.id.optionNameTV);
        checkBtn = (FancyButton) hasViews.internalFindViewById(R.id.checkBtn);
        decorIV= (ImageView) hasViews.internalFindViewById(R.id.decorIV);
        // If the layout has no checkBtn, the chip cannot be toggled by a tap.
        if (checkBtn != null) {
            checkBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeState();
                }
            });
        }
    }

}
