/*
 * Binds the list-row layout to the fields and click handlers of ListNewItemView and moves some of
 * its methods onto other threads. Construction runs init_, which fills resources and services and
 * registers the view with its own OnViewChangedNotifier. onFinishInflate then inflates
 * item_new_list once and fires that notifier, so onViewChanged looks up the child views and wires
 * the clicks. Overrides that touch the UI hand the inherited body to UiThreadExecutor, while the
 * follow, unfollow, remove and rename overrides run the inherited body through BackgroundExecutor.
 * Rows should be created through build so that the layout and fields exist.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.joooonho.SelectableRoundedImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListNewItemView_ extends ListNewItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Private notifier for this instance; only listeners registered while it is the current
     * notifier in init_ receive its notifyViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards inflation so that building in code and a later framework call to onFinishInflate do
     * not inflate the layout twice and add duplicate children.
     */
    private boolean alreadyInflated_ = false;

    public ListNewItemView_(Context context) {
        super(context);
        init_();
    }

    public ListNewItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the view from code and calls onFinishInflate by hand, because the framework calls it
     * only after XML inflation; without this the children and the fields bound in onViewChanged
     * would stay null.
     */
    public static ListNewItemView build(Context context, AttributeSet attrs) {
        ListNewItemView_ view_ = new ListNewItemView_(context, attrs);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated children directly to this view as their root, after which the
            // notifier calls onViewChanged to bind them.
            inflate(getContext(), R.layout.item_new_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, even when inflation was skipped, so the parent still sees each
        // framework callback.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below lands on it; the previous
        // notifier is put back at the end so that other objects being built at the same time do
        // not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These inherited fields are set only after the superclass constructor returns, so parent
        // constructors cannot use them.
        placeholder = ContextCompat.getDrawable(getContext(), R.drawable.placeholder);
        listService = ListService_.getInstance_(getContext());
        businessService = BusinessService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ListNewItemView build(Context context) {
        ListNewItemView_ view_ = new ListNewItemView_(context);
        view_.onFinishInflate();
        return view_;
    }

    /**
     * The type the caller assigns to chooses T through an unchecked cast, so a layout child of
     * another class fails with ClassCastException where it is used.
     */
    @Override
    public <T extends View>   T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any field whose id is missing from the layout stays null, and the null checks below then
        // skip wiring that view.
        listNameTV = (TextView) hasViews.internalFindViewById(R.id.listNameTV);
        fullnameTV = (TextView) hasViews.internalFindViewById(R.id.fullnameTV);
        userTag = (UserTag) hasViews.internalFindViewById(R.id.userTag);
        followLL = (LinearLayout) hasViews.internalFindViewById(R.id.followLL);
        followingLL = (LinearLayout) hasViews.internalFindViewById(R.id.followingLL);
        photoIV = (SelectableRoundedImageView) hasViews.internalFindViewById(R.id.photoIV);
        connectionsTV = (TextView) hasViews.internalFindViewById(R.id.connectionsTV);
        connectionsLL = (LinearLayout) hasViews.internalFindViewById(R.id.connectionsLL);
        lockerIV = (LinearLayout) hasViews.internalFindViewById(R.id.lockerIV);
        followersTV = (TextView) hasViews.internalFindViewById(R.id.followersTV);
        followersLL = (LinearLayout) hasViews.internalFindViewById(R.id.followersLL);
        itemsCounterTV = (TextView) hasViews.internalFindViewById(R.id.itemsCounterTV);
        followingLbl = (TextView) hasViews.internalFindViewById(R.id.followingLbl);
        savedCountTV = (TextView) hasViews.internalFindViewById(R.id.savedCountTV);
        editLL = (LinearLayout) hasViews.internalFindViewById(R.id.editLL);
        editLbL = (TextView) hasViews.internalFindViewById(R.id.editLbL);
        // These views are kept only as locals because they are needed just for their click
        // listeners.
        View view_followBTN = hasViews.internalFindViewById(R.id.followBTN);
        View view_followingBTN = hasViews.internalFindViewById(R.id.followingBTN);
        View view_editBTN = hasViews.internalFindViewById(R.id.editBTN);
        View view_main = hasViews.internalFindViewById(R.id.main);
        // All four follow controls route to followUnfollowList and pass the tapped view along, so
        // the parent receives which control was pressed.
        if(followingLL != null) {
            followingLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.followUnfollowList(v);
                }
            });
        }
        if(followLL != null) {
            followLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.followUnfollowList(v);
                }
            });
        }
        if(view_followBTN != null) {
            view_followBTN.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.followUnfollowList(v);
                }
            });
        }
        if(view_followingBTN != null) {
            view_followingBTN.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.followUnfollowList(v);
                }
            });
        }
        // Both the edit container and the edit button call editList, while a tap on main opens the
        // list detail.
        if(editLL != null) {
            editLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.editList();
                }
            });
        }
        if(view_editBTN != null) {
            view_editBTN.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.editList();
                }
            });
        }
        if(view_main != null) {
            view_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListNewItemView_.this.openListDetail();
                }
            });
        }
    }

    @Override
    public void askForUnfollowConfirmationAndUnfollow() {
        // The inherited body runs on the main thread with no delay, so this method can be called
        // from a background task without touching views off the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ListNewItemView_.super.askForUnfollowConfirmationAndUnfollow();
            }
        }, 0L);
    }

    @Override
    void showToast(final boolean followFlag) {
        // followFlag is final so the deferred Runnable can pass it on to the parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ListNewItemView_.super.showToast(followFlag);
            }
        }, 0L);
    }

    @Override
    public void removeListUIFailure() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ListNewItemView_.super.removeListUIFailure();
            }
        }, 0L);
    }

    @Override
    public void showPleaseDifferentNameToast() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ListNewItemView_.super.showPleaseDifferentNameToast();
            }
        }, 0L);
    }

    @Override
    public void renameListUISuccess(final String newListName, final Boolean newListIsPrivate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ListNewItemView_.super.renameListUISuccess(newListName, newListIsPrivate);
            }
        }, 0L);
    }

    @Override
    public void followList() {
        // Returns at once, and the parent's followList runs later on a BackgroundExecutor thread,
        // so callers must not expect its effects when this method returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ListNewItemView_.super.followList();
                } catch (Throwable e) {
                    // Any Throwable from the parent body is handed to the default uncaught
                    // exception handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void unfollowList() {
        // Same pattern as followList: asynchronous, with failures passed to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ListNewItemView_.super.unfollowList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void unfollowListServiceCall() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ListNewItemView_.super.unfollowListServiceCall();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void removeList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ListNewItemView_.super.removeList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void renameList(final String newListName, final boolean newListIsPrivate) {
        // Takes a primitive boolean while renameListUISuccess takes a Boolean; both values are
        // captured as final for the background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ListNewItemView_.super.renameList(newListName, newListIsPrivate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
