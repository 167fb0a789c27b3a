/*
 * Builds a tip list item whose child views come from the tip_item layout and wires their clicks to
 * actions defined in TipItemView. Each constructor runs init_, which reads a dimension and a color
 * from resources, injects four singletons and registers this view on its own notifier. Inflation
 * happens once, through build or the framework's onFinishInflate, and then onViewChanged binds the
 * fields and listeners. Dialog and spinner methods are overridden to run on the main thread, while
 * chooseAvatar, downloadTip and deleteTip are moved to a background executor.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.joooonho.SelectableRoundedImageView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final subclass of TipItemView; the parent owns the view fields, resources and action methods,
 * and this class fills them in and routes calls to the right thread.
 */
public final class TipItemView_
    extends TipItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the inflate-and-bind step run at most once per instance, whether build or the
     * framework reaches onFinishInflate first.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance, whose single listener is this view, so notifyViewChanged
     * calls back into onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Child fields stay null after this constructor until onFinishInflate inflates tip_item.
     */
    public TipItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * XML inflation path: the framework constructs the view and later calls onFinishInflate
     * itself.
     */
    public TipItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the view programmatically and inflates its layout.
     *
     * @return The inflated view
     */
    public static TipItemView build(Context context) {
        TipItemView_ instance = (new TipItemView_(context));
        // Code-created views are not finished by the framework, so build calls onFinishInflate
        // directly to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // Set first, so a second call skips straight to the parent's onFinishInflate.
            alreadyInflated_ = true;
            // Attaches the tip_item hierarchy under this view as its root.
            inflate(getContext(), R.layout.tip_item, this);
            // Binds the fields through onViewChanged before the parent's onFinishInflate runs, so
            // any work there sees non-null views when the ids exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier because the static registerOnViewChangedListener below
        // adds to the current one; the old notifier is put back at the end of init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimension returns the size already converted to pixels as a float, for example a dp
        // value scaled by screen density.
        circProgressWidth = resources_.getDimension(R.dimen.circ_progress_width);
        // ContextCompat resolves the color resource to a packed ARGB int using this view's
        // context.
        walifGreenColor = ContextCompat.getColor(getContext(), R.color.walif_green);
        // The service singletons and profile container are injected before inflation, so they are
        // ready when any bound listener fires.
        businessService = BusinessService_.getInstance_(getContext());
        userService = UserService_.getInstance_(getContext());
        tipsService = TipsService_.getInstance_(getContext());
        profileList = ProfileListContainer_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the expected type is taken from the assignment, and a mismatch fails
        // there with a ClassCastException.
        return ((T)(findViewById(id)));
    }

    /**
     * Creates the view programmatically with the given attributes and inflates its layout.
     *
     * @return The inflated view
     */
    public static TipItemView build(Context context, AttributeSet attrs) {
        TipItemView_ instance = (new TipItemView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when tip_item lacks that id; only the listener setup below checks
        // for that.
        imageLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.imageLayout));
        tipBusinessLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.tipBusinessLayout));
        tipTextTV = ((TextView) hasViews.internalFindViewById(R.id.tipTextTV));
        tipBusinessNameTV = ((TextView) hasViews.internalFindViewById(R.id.tipBusinessNameTV));
        footerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.footerLayout));
        businessLayoutHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.businessLayoutHeader));
        photoIV = ((CircularImageView) hasViews.internalFindViewById(R.id.photoIV));
        fullnameTV = ((TextView) hasViews.internalFindViewById(R.id.fullnameTV));
        createdTV = ((TextView) hasViews.internalFindViewById(R.id.createdTV));
        rateTV2 = ((TextView) hasViews.internalFindViewById(R.id.rateTV2));
        rateContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.rateContainer));
        connectionsTV = ((TextView) hasViews.internalFindViewById(R.id.connectionsTV));
        replyTV = ((TextView) hasViews.internalFindViewById(R.id.replyTV));
        previewIV = ((ImageView) hasViews.internalFindViewById(R.id.previewIV));
        videoPreviewIV = ((ImageView) hasViews.internalFindViewById(R.id.videoPreviewIV));
        reportTV = ((TextView) hasViews.internalFindViewById(R.id.reportTV));
        repliesCounterTV = ((TextView) hasViews.internalFindViewById(R.id.repliesCounterTV));
        repliesFrame = ((LinearLayout) hasViews.internalFindViewById(R.id.repliesFrame));
        userTypeIndicator = ((SelectableRoundedImageView) hasViews.internalFindViewById(R.id.userTypeIndicator));
        videoFL = ((FrameLayout) hasViews.internalFindViewById(R.id.videoFL));
        slideshowFL = ((FrameLayout) hasViews.internalFindViewById(R.id.slideshowFL));
        imagesRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.imagesRecyclerView));
        connectionsLL = ((LinearLayout) hasViews.internalFindViewById(R.id.connectionsLL));
        userLayoutFooter = ((LinearLayout) hasViews.internalFindViewById(R.id.userLayoutFooter));
        // These seven views are kept only as locals to attach click listeners.
        View view_editTV = hasViews.internalFindViewById(R.id.editTV);
        View view_removeTV = hasViews.internalFindViewById(R.id.removeTV);
        View view_shareTV = hasViews.internalFindViewById(R.id.shareTV);
        View view_shareImageTV = hasViews.internalFindViewById(R.id.shareImageTV);
        View view_shareFromUserTV = hasViews.internalFindViewById(R.id.shareFromUserTV);
        View view_shareImageFromUserTV = hasViews.internalFindViewById(R.id.shareImageFromUserTV);
        View view_videoPlay = hasViews.internalFindViewById(R.id.videoPlay);
        if (previewIV!= null) {
            previewIV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.openImage();
                }

            });
        }
        if (repliesFrame!= null) {
            repliesFrame.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Passes the clicked replies frame on, so goToTipDetails receives the view
                    // that was tapped.
                    TipItemView_.this.goToTipDetails(view);
                }

            });
        }
        if (replyTV!= null) {
            replyTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.replyAction();
                }

            });
        }
        if (view_editTV!= null) {
            view_editTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.editAction();
                }

            });
        }
        if (view_removeTV!= null) {
            view_removeTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.removeAction();
                }

            });
        }
        if (reportTV!= null) {
            reportTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.reportAction();
                }

            });
        }
        if (view_shareTV!= null) {
            view_shareTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // shareTV and shareImageTV trigger the same share action, as do the two
                    // from-user share views below.
                    TipItemView_.this.shareTV();
                }

            });
        }
        if (view_shareImageTV!= null) {
            view_shareImageTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.shareTV();
                }

            });
        }
        if (view_shareFromUserTV!= null) {
            view_shareFromUserTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.shareFromUserTV();
                }

            });
        }
        if (view_shareImageFromUserTV!= null) {
            view_shareImageFromUserTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.shareFromUserTV();
                }

            });
        }
        if (tipBusinessLayout!= null) {
            tipBusinessLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.linkToBusinessPage();
                }

            });
        }
        if (fullnameTV!= null) {
            fullnameTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // The name and the photo both open the same user page.
                    TipItemView_.this.goToUserPage();
                }

            });
        }
        if (photoIV!= null) {
            photoIV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    TipItemView_.this.goToUserPage();
                }

            });
        }
        if (view_videoPlay!= null) {
            view_videoPlay.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Receives the videoPlay view itself as the clicked view.
                    TipItemView_.this.onVideoPreviewAction(view);
                }

            });
        }
        if (tipTextTV!= null) {
            tipTextTV.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Tapping the tip text goes to the review through onGoToReview.
                    TipItemView_.this.onGoToReview();
                }

            });
        }
    }

    public void arrangeAvatars(final View dialogView, final AlertDialog dialog) {
        // Posts the parent's arrangeAvatars to the main thread with no delay, so a background task
        // can request it without touching views off that thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TipItemView_.super.arrangeAvatars(dialogView, dialog);
            }

        }
        , 0);
    }

    public void dismissDialog(final AlertDialog dialog) {
        // Same main-thread handoff, for closing the given dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TipItemView_.super.dismissDialog(dialog);
            }

        }
        , 0);
    }

    public void dismissProgressDialog() {
        // Same main-thread handoff, for closing the progress dialog.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TipItemView_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    void createSpinner() {
        // Package-private, so it still overrides the parent's method only because both classes
        // share this package; the spinner is built on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TipItemView_.super.createSpinner();
            }

        }
        , 0);
    }

    void viewSpinner() {
        // Shows the spinner through the parent's method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TipItemView_.super.viewSpinner();
            }

        }
        , 0);
    }

    void unviewSpinner() {
        // Hides the spinner on the main thread, so a background task such as downloadTip can call
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                TipItemView_.super.unviewSpinner();
            }

        }
        , 0);
    }

    public void chooseAvatar(final int id, final AlertDialog dialog) {
        // The caller gets control back at once while the parent's chooseAvatar runs on an executor
        // thread; UI updates must go through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    TipItemView_.super.chooseAvatar(id, dialog);
                } catch (Throwable e) {
                    // Forwards any Throwable to the default uncaught-exception handler of the
                    // process, so failures on the executor thread are reported.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void downloadTip() {
        // Runs the parent's downloadTip on a background thread, so this call does not wait for the
        // download.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    TipItemView_.super.downloadTip();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void deleteTip() {
        // The parent's deleteTip runs off the main thread, and any failure goes to the default
        // uncaught-exception handler below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    TipItemView_.super.deleteTip();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
