/*
 * A concrete row view that inflates business_claim_item into itself, binds the base class's view
 * fields and click handlers, and moves the follow calls onto suitable threads. Construction runs
 * init_, which loads colors and the service and registers this view with its own notifier.
 * onFinishInflate then inflates the layout once and fires the notifier, which calls onViewChanged
 * to look up views and attach listeners. The build factories call onFinishInflate directly for
 * instances made in code, so setBusinessObj can be called on the returned view straight away.
 * postFollow runs on a background executor, while onPostFollow is posted to the UI thread.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public final class BusinessItemClaimView_ extends BusinessItemClaimView
    implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can be called both by build and by the
     * framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusinessItemClaimView_(Context context) {
        super(context);
        init_();
    }

    public BusinessItemClaimView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static BusinessItemClaimView build(Context context, AttributeSet attrs) {
        BusinessItemClaimView_ instance = new BusinessItemClaimView_(context, attrs);
        // Views created in code get no framework inflation callback, so the call is made here to
        // bind the views before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.business_claim_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The base call runs after the views are bound, so any work it triggers already sees the
        // assigned fields.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one only while it registers itself, then restores
        // the previous notifier at the end so an enclosing object's registration stays on its own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        placeholder = ContextCompat.getDrawable(getContext(), R.drawable.placeholder_pattern);
        walifDarkBlue = ContextCompat.getColor(getContext(), R.color.walif_dark_blue);
        walifAquaColor = ContextCompat.getColor(getContext(), R.color.walif_aqua);
        walifDefaultBlueColor = ContextCompat.getColor(getContext(), R.color.walif_default_blue);
        walifGreenColor = ContextCompat.getColor(getContext(), R.color.walif_green);
        // Supplies the businessService that postFollow needs.
        businessService = BusinessService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up children through the HasViews interface instead of depending
        // on this class directly.
        return (T) findViewById(id);
    }

    public static BusinessItemClaimView build(Context context){
        BusinessItemClaimView_ instance_ = new BusinessItemClaimView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        businessPhoto = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.businessPhoto);
        rateFB = (FancyButton) hasViews.internalFindViewById(R.id.rateFB);
        claimBtn = (ImageView) hasViews.internalFindViewById(R.id.claimBtn);
        settingsBtn = (FancyButton) hasViews.internalFindViewById(R.id.settingsBtn);
        businessName = (TextView) hasViews.internalFindViewById(R.id.textView_business_item_name);
        claimTV = (TextView) hasViews.internalFindViewById(R.id.claimTV);
        listsTV = (TextView) hasViews.internalFindViewById(R.id.listsTV);
        addressTV = (TextView) hasViews.internalFindViewById(R.id.addressTV);
        tagCaption = (LinearLayout) hasViews.internalFindViewById(R.id.tagCaption);
        // The row body and removeBtn are used only for their listeners, so they stay local instead
        // of becoming fields.
        View view_main = hasViews.internalFindViewById(R.id.main);
        View removeBtn = hasViews.internalFindViewById(R.id.removeBtn);
        // Each listener is attached only when its id exists in the inflated layout; a missing view
        // leaves its field null and adds no handler.
        if (view_main != null) {
            view_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessItemClaimView_.this.openBusinessDetail();
                }
            });
        }
        if (settingsBtn != null) {
            settingsBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessItemClaimView_.this.openBusinessDetail();
                }
            });
        }
        if (claimBtn != null) {
            claimBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessItemClaimView_.this.claim();
                }
            });
        }
        if (removeBtn != null) {
            removeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessItemClaimView_.this.removeBusiness();
                }
            });
        }
    }

    @Override
    public void onPostFollow(final boolean isFollowed) {
        // Posted to the main thread with no delay, so the broadcast is sent from the main thread
        // whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessItemClaimView_.super.onPostFollow(isFollowed);
            }
        }, 0L);
    }

    @Override
    public void postFollow(final boolean isFollowed) {
        // Runs the service call off the main thread so the network request does not block the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessItemClaimView_.super.postFollow(isFollowed);
                } catch (Throwable e) {
                    // The base postFollow already catches every Exception, so this mainly forwards
                    // Errors to the default uncaught-exception handler instead of losing them in
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
