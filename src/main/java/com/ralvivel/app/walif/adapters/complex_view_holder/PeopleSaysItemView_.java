/*
 * Binds the tip-row layout to PeopleSaysItemView and moves its dialog, toast and download methods
 * onto suitable threads. init_ fills the dimension, the aqua color and tipsService while this
 * view's notifier is current. onFinishInflate inflates item_people_says once and fires that
 * notifier, so onViewChanged fills the view fields and wires the clicks. downloadTip runs the
 * parent's body on a background thread, and inside it the parent's calls to showSpinner,
 * hideSpinner and viewToast reach the overrides here and are handed to the main thread. Rows
 * should be made through build so the fields exist before setTipObj is used.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.services.TipsService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeopleSaysItemView_ extends PeopleSaysItemView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so that a framework call after build does not inflate the
     * layout a second time.
     */
    private boolean alreadyInflated_ = false;

    public PeopleSaysItemView_(Context context) {
        super(context);
        init_();
    }

    public PeopleSaysItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view made in code never gets that callback; setTipObj
     * would otherwise hit null fields.
     */
    public static PeopleSaysItemView build(Context context) {
        PeopleSaysItemView_ view_ = new PeopleSaysItemView_(context);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_people_says, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is restored at the end, so only this view's registration goes to
        // its own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        circProgressWidth = resources_.getDimension(R.dimen.circ_progress_width);
        walifAquaColor = ContextCompat.getColor(getContext(), R.color.walif_aqua);
        // Assigned after the parent constructor runs, which matters little here because the parent
        // constructors read none of these fields.
        tipsService = TipsService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static PeopleSaysItemView build(Context context, AttributeSet attrs) {
        PeopleSaysItemView_ view_ = new PeopleSaysItemView_(context, attrs);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        businessNameTV = (TextView) hasViews.internalFindViewById(R.id.businessNameTV);
        categoryTV = (TextView) hasViews.internalFindViewById(R.id.categoryTV);
        tipTextTV = (TextView) hasViews.internalFindViewById(R.id.tipTextTV);
        userPhotoIV = (CircularImageView) hasViews.internalFindViewById(R.id.userPhotoIV);
        fullnameTV = (TextView) hasViews.internalFindViewById(R.id.fullnameTV);
        businessPhotoIV = (ImageView) hasViews.internalFindViewById(R.id.businessPhotoIV);
        userTag = (UserTag) hasViews.internalFindViewById(R.id.userTag);
        rateTV2 = (TextView) hasViews.internalFindViewById(R.id.rateTV2);
        rateContainer = (FrameLayout) hasViews.internalFindViewById(R.id.rateContainer);
        // Found only to attach a listener, so it is not stored; like the name text, it opens the
        // business details.
        View view_businessNameImageTV = hasViews.internalFindViewById(R.id.businessNameImageTV);
        if (businessNameTV != null) {
            businessNameTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeopleSaysItemView_.this.openBusinessDetails();
                }
            });
        }
        if (view_businessNameImageTV != null) {
            view_businessNameImageTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeopleSaysItemView_.this.openBusinessDetails();
                }
            });
        }
        // Tapping the tip text reaches the downloadTip override below through openTipsDetails, so
        // the parent's blocking body runs off the main thread.
        if (tipTextTV != null) {
            tipTextTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeopleSaysItemView_.this.openTipsDetails();
                }
            });
        }
        // The author's photo and name both open the profile fragment.
        if (userPhotoIV != null) {
            userPhotoIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeopleSaysItemView_.this.openPeopleDetails();
                }
            });
        }
        if (fullnameTV != null) {
            fullnameTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PeopleSaysItemView_.this.openPeopleDetails();
                }
            });
        }
    }

    @Override
    void createSpinner() {
        // The parent calls this from init during setTipObj and again from hideSpinner, and every
        // call is handed to the main thread before the dialog is built.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PeopleSaysItemView_.super.createSpinner();
            }
        }, 0L);
    }

    @Override
    void showSpinner() {
        // Must go through the main thread because the parent calls it from inside downloadTip,
        // which runs on a background thread here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PeopleSaysItemView_.super.showSpinner();
            }
        }, 0L);
    }

    @Override
    void hideSpinner() {
        // The parent's hideSpinner then calls createSpinner, which this class posts again, so the
        // replacement dialog is built in a separate main-thread task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PeopleSaysItemView_.super.hideSpinner();
            }
        }, 0L);
    }

    @Override
    void viewToast() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PeopleSaysItemView_.super.viewToast();
            }
        }, 0L);
    }

    @Override
    public void downloadTip() {
        // Returns at once; the fetch, the broadcast and the posted UI calls all happen later, so
        // callers cannot use the result directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PeopleSaysItemView_.super.downloadTip();
                } catch (Throwable e) {
                    // Throwables that escape the parent body's own catch blocks go to the default
                    // uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
