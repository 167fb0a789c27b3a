/*
 * Adds inflation and view binding to CommentItemView. The constructor registers this view with its
 * own change notifier. The first onFinishInflate inflates the comment_item layout, and
 * onViewChanged then fills the inherited view fields and wires the report link to CommentReport.
 * Views built through build are inflated straight away, but a caller still has to pass a comment
 * through setCommentObj to fill them.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentItemView_
    extends CommentItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the notifier fired at most once, however often
     * onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentItemView_(Context context) {
        super(context);
        init_();
    }

    public CommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CommentItemView build(Context context, AttributeSet attrs) {
        CommentItemView_ instance = new CommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.comment_item, this);
            // Fires after inflation so the lookups in onViewChanged find the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration attaches to whichever notifier is current, so this view's
        // notifier is installed for the call and the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static CommentItemView build(Context context) {
        CommentItemView_ instance = new CommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when the layout lacks an id; only reportTV is null-checked here.
        commentTV = ((TextView) hasViews.internalFindViewById(R.id.commentTV));
        photoIV = ((CircularImageView) hasViews.internalFindViewById(R.id.photoIV));
        fullnameTV = ((TextView) hasViews.internalFindViewById(R.id.fullnameTV));
        createdTV = ((TextView) hasViews.internalFindViewById(R.id.createdTV));
        connectionsTV = ((TextView) hasViews.internalFindViewById(R.id.connectionsTV));
        followersTV = ((TextView) hasViews.internalFindViewById(R.id.followersTV));
        reportTV = ((TextView) hasViews.internalFindViewById(R.id.reportTV));
        if (reportTV!= null) {
            reportTV.setOnClickListener(new View .OnClickListener() {


                @Override
                public void onClick(View view) {
                    CommentItemView_.this.CommentReport();
                }
            });
        }
    }

}
