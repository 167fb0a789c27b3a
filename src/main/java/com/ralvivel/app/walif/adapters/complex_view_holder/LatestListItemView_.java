/*
 * Builds and binds LatestListItemView from item_latest_list and splits its follow work across
 * threads. The constructors load the placeholder, the two follow icons and three colors before
 * inflation. onFinishInflate inflates the layout once and triggers onViewChanged, which binds the
 * views and wires the row tap and the follow button. followUnfollow runs the parent's logic as a
 * BackgroundExecutor task. followUIRefresh and HTTPException are posted to the UI thread, so the
 * follow request runs off the main thread while the view changes it causes return to it.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.UserTag;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LatestListItemView_
    extends LatestListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a repeat onFinishInflate call inflating the children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LatestListItemView_(final Context context) {
        super(context);
        init_();
    }

    public LatestListItemView_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view built in code skips XML inflation, so its
     * layout and bindings would otherwise never be set up.
     */
    public static LatestListItemView build(final Context context, final AttributeSet attrs) {
        final LatestListItemView_ instance = new LatestListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Inflates the layout and binds the views only on the first call.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_latest_list, this);
            // Fired after inflate, so the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration lands on it, then
        // restores the previous notifier at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources are loaded before inflation, so initUI and switchFollowUnfollow find them
        // ready.
        this.placeholder = ContextCompat.getDrawable(getContext(), R.drawable.placeholder);
        this.followedIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_check_white);
        this.addFollowIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_plus_white);
        this.whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        this.mediumGreyColor = ContextCompat.getColor(getContext(), R.color.walif_medium_grey);
        this.aquaColor = ContextCompat.getColor(getContext(), R.color.walif_aqua);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static LatestListItemView build(final Context context) {
        final LatestListItemView_ instance = new LatestListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the id is missing from item_latest_list. Each cast assumes
        // the widget type matches.
        photoIV = (CircularImageView) hasViews.internalFindViewById(R.id.photoIV);
        listNameTV = (TextView) hasViews.internalFindViewById(R.id.listNameTV);
        fullnameTV = (TextView) hasViews.internalFindViewById(R.id.fullnameTV);
        userTag = (UserTag) hasViews.internalFindViewById(R.id.userTag);
        followBtn = (FancyButton) hasViews.internalFindViewById(R.id.followBtn);
        followersTV = (TextView) hasViews.internalFindViewById(R.id.followersTV);
        savedTV = (TextView) hasViews.internalFindViewById(R.id.savedTV);
        View view_main = hasViews.internalFindViewById(R.id.main);
        if (view_main!= null) {
            view_main.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_main) {
                    LatestListItemView_.this.openListDetail();
                }


            });
        }
        // The follow tap goes through followUnfollowAction, so the login check comes before the
        // background request.
        if (followBtn!= null) {
            followBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_followBtn) {
                    LatestListItemView_.this.followUnfollowAction();
                }


            });
        }
    }

    @Override
    public void followUIRefresh() {
        // followUnfollow calls this from a background task. Posting with zero delay moves the
        // button restyle and the broadcast onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LatestListItemView_.super.followUIRefresh();
            }


        }, 0L);
    }

    @Override
    public void HTTPException() {
        // Posted to the main thread so the fragment push does not run on whichever thread made the
        // call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LatestListItemView_.super.HTTPException();
            }


        }, 0L);
    }

    @Override
    public void followUnfollow() {
        // Wraps the parent's followUnfollow in a task with zero delay for the background executor.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LatestListItemView_.super.followUnfollow();
                } catch (Throwable e) {
                    // Any throwable from the background work is passed to the default uncaught
                    // exception handler, as on a plain thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        };
        BackgroundExecutor.execute(task_);
    }

}
