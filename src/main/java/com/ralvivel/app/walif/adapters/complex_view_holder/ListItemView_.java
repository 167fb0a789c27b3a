/*
 * Completes ListItemView: construction loads the border width, placeholder and ListService, and
 * onFinishInflate inflates R.layout.list_item into the view once and then triggers onViewChanged
 * to bind every child view and the card click. Use build() when creating the card in code, since
 * it runs onFinishInflate immediately; when the view comes from XML the framework calls it.
 * followList and unfollowList are redirected to BackgroundExecutor so the service calls leave the
 * UI thread.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.SquareImageView;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.services.ListService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListItemView_ extends ListItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when build() has already called onFinishInflate and the
     * framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and fires
     * onViewChanged after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListItemView_(Context context) {
        super(context);
        init_();
    }

    public ListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ListItemView build(Context context, AttributeSet attrs) {
        ListItemView_ instance = new ListItemView_(context, attrs);
        // Forces inflation and binding so the returned card's fields are set before setListObj is
        // called.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached to this LinearLayout itself, and only then does
            // the notifier bind them.
            inflate(getContext(), R.layout.list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so registerOnViewChangedListener attaches this
        // view to it, then restores the previous notifier when setup ends.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        photoBorderWidth = resources_.getDimension(R.dimen.photo_border_width);
        placeholder = ContextCompat.getDrawable(getContext() , R.drawable.placeholder);
        listService = ListService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type throws ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    public static ListItemView build(Context context) {
        ListItemView_ instance = new ListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each child is looked up by id; an id absent from the layout leaves its field null.
        photoIV = ((CircularImageView) hasViews.internalFindViewById(R.id.photoIV));
        fullnameTV = ((TextView) hasViews.internalFindViewById(R.id.fullnameTV));
        userTag = ((UserTag) hasViews.internalFindViewById(R.id.userTag));
        connectionsTV = ((TextView) hasViews.internalFindViewById(R.id.connectionsTV));
        listsTV = ((TextView) hasViews.internalFindViewById(R.id.listsTV));
        listNameTV = ((TextView) hasViews.internalFindViewById(R.id.listNameTV));
        listImageIV = ((SquareImageView) hasViews.internalFindViewById(R.id.listImageIV));
        addListBtn = ((View) hasViews.internalFindViewById(R.id.addListBtn));
        moreListBtn = ((View) hasViews.internalFindViewById(R.id.moreListBtn));
        userView = ((LinearLayout) hasViews.internalFindViewById(R.id.userView));
        lockerIV = ((ImageView) hasViews.internalFindViewById(R.id.lockerIV));
        // Only the root click target is null-checked; if present, tapping it opens the list
        // detail.
        View view_main = hasViews.internalFindViewById(R.id.main);
        if (view_main!= null) {
            view_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ListItemView_.this.openListDetail();
                }

            }
            );
        }
    }

    @Override
    public void followList() {
        // The service call runs as a background task with zero delay, after initUI's handler has
        // already changed the card on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ListItemView_.super.followList();
                } catch (Throwable e) {
                    // super.followList already handles every Exception, so only Errors reach here;
                    // they go to the default uncaught handler instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void unfollowList() {
        // Same background handoff as followList, for the unfollow call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ListItemView_.super.unfollowList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
