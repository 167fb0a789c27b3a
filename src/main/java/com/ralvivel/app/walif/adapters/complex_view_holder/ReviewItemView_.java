/*
 * Builds a review list item whose child views come from the review_item layout and wires their
 * clicks to actions defined in ReviewItemView. Each constructor calls init_, which injects the
 * service and profile singletons and registers this view as a listener on its own notifier.
 * Inflation happens once, through build or the framework's onFinishInflate call, and then
 * onViewChanged binds the child fields and click listeners. Five parent methods are overridden so
 * that dialog and avatar-layout work is queued on the main thread, while chooseAvatar and
 * deleteTip run on a background executor.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Declared final and extends ReviewItemView, so the parent keeps the view fields and action
 * methods, and this class only fills and routes them.
 */
public final class ReviewItemView_
    extends ReviewItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating review_item twice, since onFinishInflate can be reached both from
     * build and from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier holding this view as its only registered listener, which init_ sets up
     * and onFinishInflate fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Does not inflate the layout; the child fields stay null until onFinishInflate runs.
     */
    public ReviewItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the view is inflated from XML, where the framework calls onFinishInflate after
     * construction.
     */
    public ReviewItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the view programmatically and inflates its layout.
     *
     * @return The inflated view
     */
    public static ReviewItemView build(Context context) {
        ReviewItemView_ instance = (new ReviewItemView_(context));
        // A view created in code never gets the framework's onFinishInflate call, so build makes
        // it here to inflate and bind before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // Set before inflating so that a nested or repeated call skips the inflate and binding
            // block.
            alreadyInflated_ = true;
            // Inflates review_item with this view as the root, so the layout's views become
            // children of this one.
            inflate(getContext(), R.layout.review_item, this);
            // Triggers onViewChanged on this instance; the fields must be bound here, before the
            // parent's onFinishInflate below can read them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including a repeated one, after the one-time binding above.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is installed first and the previous one is restored at the end, leaving the
        // shared static state as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services and profile container come from their getInstance_ factories and are ready
        // before any click handler can fire.
        businessService = BusinessService_.getInstance_(getContext());
        userService = UserService_.getInstance_(getContext());
        profileList = ProfileListContainer_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type only fails with a ClassCastException at
        // the caller's assignment.
        return ((T)(findViewById(id)));
    }

    /**
     * Creates the view programmatically with the given attributes and inflates its layout.
     *
     * @return The inflated view
     */
    public static ReviewItemView build(Context context, AttributeSet attrs) {
        ReviewItemView_ instance = (new ReviewItemView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the inflated layout, and the
        // listener blocks below skip those views.
        photoIV = ((CircularImageView) hasViews.internalFindViewById(R.id.photoIV));
        reviewTextLL = ((LinearLayout) hasViews.internalFindViewById(R.id.reviewTextLL));
        editLL = ((LinearLayout) hasViews.internalFindViewById(R.id.editLL));
        replyLL = ((LinearLayout) hasViews.internalFindViewById(R.id.replyLL));
        likeLL = ((LinearLayout) hasViews.internalFindViewById(R.id.likeLL));
        shareLL = ((LinearLayout) hasViews.internalFindViewById(R.id.shareLL));
        addMediaLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addMediaLL));
        addTextLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addTextLL));
        containerFL = ((FrameLayout) hasViews.internalFindViewById(R.id.containerFL));
        oneMediaFL = ((FrameLayout) hasViews.internalFindViewById(R.id.oneMediaFL));
        optionsIV = ((ImageView) hasViews.internalFindViewById(R.id.optionsIV));
        oneStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.oneStarIconIV));
        twoStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.twoStarIconIV));
        threeStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.threeStarIconIV));
        fourStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fourStarIconIV));
        fiveStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fiveStarIconIV));
        videoPreviewIV = ((ImageView) hasViews.internalFindViewById(R.id.videoPreviewIV));
        oneMediaPreviewIV = ((ImageView) hasViews.internalFindViewById(R.id.oneMediaPreviewIV));
        oneMediaPlay = ((ImageView) hasViews.internalFindViewById(R.id.oneMediaPlay));
        fullnameTV = ((TextView) hasViews.internalFindViewById(R.id.fullnameTV));
        followersReviewsTV = ((TextView) hasViews.internalFindViewById(R.id.followersReviewsTV));
        reviewDateTV = ((TextView) hasViews.internalFindViewById(R.id.reviewDateTV));
        reviewTextTV = ((TextView) hasViews.internalFindViewById(R.id.reviewTextTV));
        showMoreTV = ((TextView) hasViews.internalFindViewById(R.id.showMoreTV));
        showLessTV = ((TextView) hasViews.internalFindViewById(R.id.showLessTV));
        businessNameTV = ((TextView) hasViews.internalFindViewById(R.id.businessNameTV));
        followBtn = ((FancyButton) hasViews.internalFindViewById(R.id.followBtn));
        videoFL = ((FrameLayout) hasViews.internalFindViewById(R.id.videoFL));
        mediaSV = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.mediaSV));
        mediaRV = ((RecyclerView) hasViews.internalFindViewById(R.id.mediaRV));
        repliesCounterTV = ((TextView) hasViews.internalFindViewById(R.id.repliesCounterTV));
        repliesFrame = ((LinearLayout) hasViews.internalFindViewById(R.id.repliesFrame));
        // These two views get click listeners but are not kept as fields.
        View view_videoPlay = hasViews.internalFindViewById(R.id.videoPlay);
        View view_userLL = hasViews.internalFindViewById(R.id.userLL);
        if (oneMediaPlay != null) {
            oneMediaPlay.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // The clicked view is passed along, so onVideoPreviewAction can tell this
                    // button from videoPlay, which uses the same handler.
                    ReviewItemView_.this.onVideoPreviewAction(view);
                }

            });
        }
        if (view_videoPlay!= null) {
            view_videoPlay.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.onVideoPreviewAction(view);
                }

            });
        }
        if (showMoreTV!= null) {
            showMoreTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.showMore();
                }

            });
        }
        if (showLessTV!= null) {
            showLessTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.showLess();
                }

            });
        }
        if (optionsIV!= null) {
            optionsIV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.setupPopupMenu();
                }

            });
        }
        if (addMediaLL!= null) {
            addMediaLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // addMediaLL, editLL and addTextLL all open the same edit screen.
                    ReviewItemView_.this.openEditReview();
                }

            });
        }
        if (editLL!= null) {
            editLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.openEditReview();
                }

            });
        }
        if (addTextLL!= null) {
            addTextLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.openEditReview();
                }

            });
        }
        if (view_userLL!= null) {
            view_userLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // The user row and the photo both lead to the same user detail action.
                    ReviewItemView_.this.goToUserDetail();
                }

            });
        }
        if (photoIV!= null) {
            photoIV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.goToUserDetail();
                }

            });
        }
        if (repliesFrame!= null) {
            repliesFrame.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // The replies frame passes itself as the clicked view to goToTipDetails.
                    ReviewItemView_.this.goToTipDetails(view);
                }

            });
        }
        if (shareLL!= null) {
            shareLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.shareTV();
                }

            });
        }
        if (replyLL!= null) {
            replyLL.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ReviewItemView_.this.replyAction();
                }

            });
        }
    }

    public void arrangeAvatars(final View dialogView, final AlertDialog dialog) {
        // Wraps the parent method in a task run on the main thread with no delay, so code on a
        // worker thread can call it and still touch the dialog views.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReviewItemView_.super.arrangeAvatars(dialogView, dialog);
            }

        }
        , 0);
    }

    public void dismissDialog(final AlertDialog dialog) {
        // Same main-thread handoff as arrangeAvatars, here for closing the given dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReviewItemView_.super.dismissDialog(dialog);
            }

        }
        , 0);
    }

    public void dismissProgressDialog() {
        // Same main-thread handoff for closing the progress dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ReviewItemView_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    public void chooseAvatar(final int id, final AlertDialog dialog) {
        // Returns at once; the parent's chooseAvatar runs later on a BackgroundExecutor thread, so
        // it must not touch views directly except through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ReviewItemView_.super.chooseAvatar(id, dialog);
                } catch (Throwable e) {
                    // Any Throwable is handed to the process's default uncaught-exception handler
                    // instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void deleteTip() {
        // The parent's deleteTip runs off the main thread, and this call returns before it
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ReviewItemView_.super.deleteTip();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
