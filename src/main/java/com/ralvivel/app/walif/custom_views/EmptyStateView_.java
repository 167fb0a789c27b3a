package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates empty_state_view into the panel and binds its child views and click handlers through
 * the AndroidAnnotations view-change notifier. Each constructor registers this instance on its own
 * notifier. onFinishInflate inflates once and fires that notifier, which calls onViewChanged to
 * look up the views. The static build methods send instances made in code through the same inflate
 * step that XML inflation triggers.
 */
public final class EmptyStateView_ extends EmptyStateView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflate, so repeated onFinishInflate calls inflate the layout only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyStateView_(Context context) {
        super(context);
        init_();
    }

    public EmptyStateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static EmptyStateView build(Context context) {
        EmptyStateView_ instance = new EmptyStateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.empty_state_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is static shared state: it is swapped for this instance's own, the
        // listener is registered on it, and the previous notifier is put back so other views keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static EmptyStateView build(Context context, AttributeSet attrs) {
        EmptyStateView_ instance = new EmptyStateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textTV = (TextView) hasViews.internalFindViewById(R.id.textTV);
        learnMoreTV = (TextView) hasViews.internalFindViewById(R.id.learnMoreTV);
        iconIV = (ImageView) hasViews.internalFindViewById(R.id.iconIV);
        loginBtn = (FancyButton) hasViews.internalFindViewById(R.id.loginBtn);
        // These null checks let the layout leave out the button or the link without a crash; a tap
        // on loginBtn runs loginAction and a tap on learnMoreTV runs learnHowAction.
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginAction();
                }
            });
        }
        if (learnMoreTV != null) {
            learnMoreTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    learnHowAction();
                }
            });
        }
    }

}
