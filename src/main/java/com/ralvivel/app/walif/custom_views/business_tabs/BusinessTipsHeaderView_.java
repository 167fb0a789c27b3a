/*
 * The constructor calls init_, which registers this view on its own notifier. onFinishInflate
 * inflates the layout once and fires that notifier, which calls onViewChanged to bind fields and
 * clicks. The framework calls onFinishInflate after XML inflation, and build calls it for
 * instances created in code, so the layout is ready before a built instance is returned.
 */
package com.ralvivel.app.walif.custom_views.business_tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.UserService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds the review header: injects the user service, inflates business_tips_tab_header into this
 * view, then binds the fields and the star filter, star CTA and write-a-review clicks.
 */
public final class BusinessTipsHeaderView_
    extends BusinessTipsHeaderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusinessTipsHeaderView_(Context context) {
        super(context);
        init_();
    }

    public BusinessTipsHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself, which the framework does not do for views created in code.
     */
    public static BusinessTipsHeaderView build(Context context) {
        BusinessTipsHeaderView_ instance = new BusinessTipsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BusinessTipsHeaderView build(Context context, AttributeSet attrs) {
        BusinessTipsHeaderView_ instance = new BusinessTipsHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.business_tips_tab_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static notifier, so the register call attaches this view to
        // its own notifier; the previous notifier is then put back so an enclosing component's
        // listeners are kept.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is set during construction, before inflation, so it is already present when
        // onViewChanged runs.
        userService = UserService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked here; a view of the wrong type throws ClassCastException at the cast
     * in onViewChanged.
     */
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout has no view with that id.
        onestarProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.onestarProgressBar));
        twostarProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.twostarProgressBar));
        threestarProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.threestarProgressBar));
        fourstarProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.fourstarProgressBar));
        fivestarProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.fivestarProgressBar));
        oneStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.oneStarIconIV));
        twoStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.twoStarIconIV));
        threeStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.threeStarIconIV));
        fourStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fourStarIconIV));
        fiveStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fiveStarIconIV));
        totalValueTV = ((TextView) hasViews.internalFindViewById(R.id.totalValueTV));
        numberReviewTV = ((TextView) hasViews.internalFindViewById(R.id.numberReviewTV));
        sortDropDown = ((Spinner) hasViews.internalFindViewById(R.id.sortDropDown));
        sortByLL = ((LinearLayout) hasViews.internalFindViewById(R.id.sortByLL));
        writeAReviewLL = ((LinearLayout) hasViews.internalFindViewById(R.id.writeAReviewLL));
        filtersLL = ((LinearLayout) hasViews.internalFindViewById(R.id.filtersLL));
        filterOneStarLL = ((LinearLayout) hasViews.internalFindViewById(R.id.filterOneStarLL));
        filterTwoStarLL = ((LinearLayout) hasViews.internalFindViewById(R.id.filterTwoStarLL));
        filterThreeStarLL = ((LinearLayout) hasViews.internalFindViewById(R.id.filterThreeStarLL));
        filterfourStarLL = ((LinearLayout) hasViews.internalFindViewById(R.id.filterfourStarLL));
        filterFiveStarLL = ((LinearLayout) hasViews.internalFindViewById(R.id.filterFiveStarLL));
        writeAReviewCtaTV = ((TextView) hasViews.internalFindViewById(R.id.writeAReviewCtaTV));
        starsFilterTV = ((TextView) hasViews.internalFindViewById(R.id.starsFilterTV));
        loggedUserIV = ((CircularImageView) hasViews.internalFindViewById(R.id.loggedUserIV));

        // One listener serves all five filter rows; onSelectStarFilter receives the tapped view,
        // which tells them apart.
        OnClickListener starFilterListener = new OnClickListener() {

            public void onClick(View view) {
                onSelectStarFilter(view);
            }

        };
        for (int id : new int[] {R.id.filterOneStarLL, R.id.filterTwoStarLL, R.id.filterThreeStarLL, R.id.filterfourStarLL, R.id.filterFiveStarLL}) {
            View view = hasViews.internalFindViewById(id);
            // Ids missing from the layout are skipped rather than failing.
            if (view != null) {
                view.setOnClickListener(starFilterListener);
            }
        }
        OnClickListener starsCTAListener = new OnClickListener() {

            public void onClick(View view) {
                onClickSTarsCTA(view);
            }

        };
        // These star CTA images are not kept in fields; only their clicks are bound.
        for (int id : new int[] {R.id.oneStarCTAIV, R.id.twoStarCTAIV, R.id.threeStarCTAIV, R.id.fourStarCTAIV, R.id.fiveStarCTAIV}) {
            View view = hasViews.internalFindViewById(id);
            if (view != null) {
                view.setOnClickListener(starsCTAListener);
            }
        }
        {
            // The block scope lets the local name view be reused.
            View view = hasViews.internalFindViewById(R.id.writeAReviewCtaLL);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        // The clicked view is not passed on.
                        onWriteReviewCTA();
                    }

                }
                );
            }
        }
    }

}
