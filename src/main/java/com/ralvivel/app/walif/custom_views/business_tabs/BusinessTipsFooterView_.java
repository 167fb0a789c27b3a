/*
 * Concrete footer that inflates business_tips_tab_footer into itself, looks up its child views and
 * wires the write-tip button through the AndroidAnnotations view notifier. The constructors
 * register this instance as the listener of its own notifier. onFinishInflate then inflates once
 * and notifies, which runs onViewChanged to fill the parent's view fields. Instances made in code
 * must come from a build factory, which calls onFinishInflate itself; instances inflated from XML
 * get that call from the framework.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessTipsFooterView_
    extends BusinessTipsFooterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents inflating the layout twice when onFinishInflate is reached both from build and from
     * the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusinessTipsFooterView_(Context context) {
        super(context);
        init_();
    }

    public BusinessTipsFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BusinessTipsFooterView build(Context context) {
        BusinessTipsFooterView_ instance = new BusinessTipsFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.business_tips_tab_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then puts the previous one back
        // so other views being set up keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: a view of another type fails with ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static BusinessTipsFooterView build(Context context, AttributeSet attrs) {
        BusinessTipsFooterView_ instance = new BusinessTipsFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the parent's fields; after this, showProgressBar and setNumOfTips stop being
        // no-ops.
        tipTabProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.tipTabProgressBar));
        tipTabShowAllTipsContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.tipTabShowAllTipsContainer));
        tipTabShowAllTips = ((TextView) hasViews.internalFindViewById(R.id.tipTabShowAllTips));
        {
            View view = hasViews.internalFindViewById(R.id.writeATipBtn);
            // A layout without the button is tolerated and simply gets no listener.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        writeATip();
                    }

                }
                );
            }
        }
    }

}
