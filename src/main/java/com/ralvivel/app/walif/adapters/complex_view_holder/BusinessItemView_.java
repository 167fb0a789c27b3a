/*
 * Builds a business list row on top of BusinessItemView. Construction loads drawables, colours and
 * the business service into inherited fields. The first onFinishInflate inflates the business_item
 * layout, and onViewChanged then binds the child views and click handlers. The static build
 * methods run that inflation at once for views created in code. Follow posting and search-click
 * logging go to a background executor, the follow callback onPostFollow goes to the UI thread, and
 * each delegates to the superclass method of the same name.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.joooonho.SelectableRoundedImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessItemView_
    extends BusinessItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views bound at most once, however
     * many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Collects this view as a listener during init_, then fires onViewChanged once the layout
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusinessItemView_(Context context) {
        super(context);
        init_();
    }

    public BusinessItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the row in code and triggers inflation immediately, so the returned view already has
     * its children and click listeners bound.
     */
    public static BusinessItemView build(Context context, AttributeSet attrs) {
        BusinessItemView_ instance = new BusinessItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation has to come before the notifier fires, because onViewChanged looks up the
            // children this call adds.
            inflate(getContext(), R.layout.business_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, not only the first.
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration below attaches to whichever notifier is current, so this view's
        // notifier is swapped in for it and the previous one is restored at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources and the business service are loaded in the constructor, before any child view
        // exists, so they are already set when binding happens.
        followIcon = ContextCompat.getDrawable(getContext(), R.drawable.follow_business_icon);
        followingIcon = ContextCompat.getDrawable(getContext(), R.drawable.following_business_icon);
        placeholder = ContextCompat.getDrawable(getContext(), R.drawable.placeholder_pattern);
        walifAquaColor = ContextCompat.getColor(getContext(), R.color.walif_aqua);
        walifDefaultBlueColor = ContextCompat.getColor(getContext(), R.color.walif_default_blue);
        walifGreenColor = ContextCompat.getColor(getContext(), R.color.walif_green);
        businessService = BusinessService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong expected type fails with ClassCastException at the caller's
        // assignment, not here.
        return ((T) findViewById(id));
    }

    public static BusinessItemView build(Context context) {
        BusinessItemView_ instance = new BusinessItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the inflated layout; only the three
        // click targets below are null-checked.
        businessPhoto = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.businessPhoto));
        connectionsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.connectionsLayout));
        compatibilityRatingLL = ((LinearLayout) hasViews.internalFindViewById(R.id.compatibilityRatingLL));
        starsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.starsLL));
        business_connectedTV = ((TextView) hasViews.internalFindViewById(R.id.business_connectedTV));
        compatibilityLevelTV = ((TextView) hasViews.internalFindViewById(R.id.compatibilityLevelTV));
        rateFB = ((FancyButton) hasViews.internalFindViewById(R.id.rateFB));
        connectionsFb = ((FancyButton) hasViews.internalFindViewById(R.id.connectionsFb));
        addToListBtn = hasViews.internalFindViewById(R.id.addToListBtn);
        removeBtn = hasViews.internalFindViewById(R.id.removeBtn);
        businessName = ((TextView) hasViews.internalFindViewById(R.id.textView_business_item_name));
        macroCategoryName = ((TextView) hasViews.internalFindViewById(R.id.textView_business_item_macro_category));
        oneStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.oneStarIconIV));
        twoStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.twoStarIconIV));
        threeStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.threeStarIconIV));
        fourStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fourStarIconIV));
        fiveStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fiveStarIconIV));
        listsTV = ((TextView) hasViews.internalFindViewById(R.id.listsTV));
        addressTV = ((TextView) hasViews.internalFindViewById(R.id.addressTV));
        distanceTV = ((TextView) hasViews.internalFindViewById(R.id.distanceTV));
        tagsTV = ((TextView) hasViews.internalFindViewById(R.id.tagsTV));
        connectionsFL = ((FrameLayout) hasViews.internalFindViewById(R.id.connectionsFL));
        dealLayoutFB = ((FrameLayout) hasViews.internalFindViewById(R.id.dealLayoutFB));
        tagCaption = ((LinearLayout) hasViews.internalFindViewById(R.id.tagCaption));
        closedLabel = ((ImageView) hasViews.internalFindViewById(R.id.closedLabel));
        transparentOverlay = hasViews.internalFindViewById(R.id.transparentOverlay);
        View view_main = hasViews.internalFindViewById(R.id.main);
        if (view_main!= null) {
            view_main.setOnClickListener(new View .OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessItemView_.this.openBusinessDetail();
                }
            }
            );
        }
        if (addToListBtn!= null) {
            addToListBtn.setOnClickListener(new View .OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessItemView_.this.addToList();
                }
            }
            );
        }
        if (removeBtn!= null) {
            removeBtn.setOnClickListener(new View .OnClickListener() {


                @Override
                public void onClick(View view) {
                    BusinessItemView_.this.removeBusiness();
                }
            }
            );
        }
    }

    /**
     * Posts the superclass callback to the UI thread with zero delay, whatever thread calls this.
     */
    @Override
    public void onPostFollow(final boolean post) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BusinessItemView_.super.onPostFollow(post);
            }
        }, 0);
    }

    @Override
    public void logEventClickFromSearch() {
        // Returns at once and runs the superclass logging on a background thread; any throwable is
        // handed to the default uncaught handler instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessItemView_.super.logEventClickFromSearch();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postFollow(final boolean post) {
        // Same hand-off as logEventClickFromSearch: the superclass postFollow runs in the
        // background with the captured flag, and throwables go to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessItemView_.super.postFollow(post);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
