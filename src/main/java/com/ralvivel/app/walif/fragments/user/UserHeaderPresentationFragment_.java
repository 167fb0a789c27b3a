/*
 * Binds the user header fragment's views, resources, click handlers and broadcast receivers to the
 * fragment lifecycle. onCreate installs this fragment's own notifier, then init_ loads two
 * drawables, a color, the user service and the three intent actions, and the three receivers are
 * registered on the activity. Each receiver forwards its broadcast to a handler in the base class:
 * unfollow, blocked, or refresh of login state. Once the view exists, onViewChanged looks up the
 * header views, attaches follow, unfollow and feed click actions, and calls initUI. onDestroyView
 * drops every view reference, and onDestroy unregisters the receivers.
 */
package com.ralvivel.app.walif.fragments.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHeaderPresentationFragment_
    extends UserHeaderPresentationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment as a listener while onCreate runs and fires it from onViewCreated,
     * once the content view can be searched.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Backing store for getBean and putBean, keyed by class, so each class holds at most one value
     * and a second put replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Empty until init_ adds its action, which happens before onCreate registers the receiver with
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Receivers registered through registerReceiver without a handler get onReceive on the main
     * thread, so these callbacks can touch views directly.
     */
    private final BroadcastReceiver onUnfollowPeopleReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserHeaderPresentationFragment_.this.onUnfollowPeople();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onIsBlockedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserHeaderPresentationFragment_.this.onIsBlocked();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver refreshPreviousLoginActionReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserHeaderPresentationFragment_.this.refreshPreviousLoginAction();
        }

    }
    ;

    public static UserHeaderPresentationFragment_ .FragmentBuilder_ builder() {
        return new UserHeaderPresentationFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one, so the
        // registerOnViewChangedListener call inside init_ attaches to it; the previous notifier is
        // restored at the end so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the base class's onCreate can already use the loaded
        // resources and userService.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, and the same activity has to unregister these
        // receivers in onDestroy.
        getActivity().registerReceiver(onUnfollowPeopleReceiver_, intentFilter1_);
        getActivity().registerReceiver(onIsBlockedReceiver_, intentFilter2_);
        getActivity().registerReceiver(refreshPreviousLoginActionReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup at those times
        // leaves the view fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view; attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_user_header_presentation, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be released while the fragment instance
        // lives on, for example on the back stack.
        contentView_ = null;
        photoIV = null;
        fullnameTV = null;
        jobDescriptionTV = null;
        userTag = null;
        followBtn = null;
        followingBtn = null;
        followingLL = null;
        tagFrame = null;
        feedBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.placeholder);
        onIcon = ContextCompat.getDrawable(getActivity(), R.drawable.check_blue);
        walifAquaColor = ContextCompat.getColor(getActivity(), R.color.walif_aqua);
        userService = UserService_.getInstance_(getActivity());
        // Each filter matches exactly one action, so each receiver reacts only to its own
        // broadcast.
        intentFilter1_.addAction("com.walif.action.unfollow.people");
        intentFilter2_.addAction("com.walif.action.isBlocked");
        intentFilter3_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on every listener registered with this notifier, which here is this
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T> T getBean(Class<T> key) {
        // Returns null when nothing was stored for the key; the cast is unchecked, so the stored
        // value is trusted to match the key's type.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        photoIV = hasViews.internalFindViewById(R.id.photoIV);
        fullnameTV = hasViews.internalFindViewById(R.id.fullnameTV);
        jobDescriptionTV = hasViews.internalFindViewById(R.id.jobDescriptionTV);
        userTag = hasViews.internalFindViewById(R.id.userTag);
        followBtn = hasViews.internalFindViewById(R.id.followBtn);
        followingBtn = hasViews.internalFindViewById(R.id.followingBtn);
        followingLL = hasViews.internalFindViewById(R.id.followingLL);
        tagFrame = hasViews.internalFindViewById(R.id.tagFrame);
        feedBtn = hasViews.internalFindViewById(R.id.feedBtn);
        // A view that was not found stays null after the cast, and the null checks below then skip
        // attaching its click listener.
        FancyButton followBtnFancyButton = ((FancyButton) followBtn);
        FancyButton followingBtnFancyButton = ((FancyButton) followingBtn);
        FancyButton feedBtnFancyButton = ((FancyButton) feedBtn);
        if (followBtnFancyButton!= null) {
            followBtnFancyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    followAction();
                }

            }
            );
        }
        if (followingBtnFancyButton!= null) {
            followingBtnFancyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    unfollowAction();
                }

            }
            );
        }
        if (feedBtnFancyButton!= null) {
            feedBtnFancyButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    feedOnOffAction();
                }

            }
            );
        }
        // Called last, so initUI sees every view field and click listener already set.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Mirrors the three registrations in onCreate; a receiver that was never registered would
        // make unregisterReceiver throw.
        getActivity().unregisterReceiver(onUnfollowPeopleReceiver_);
        getActivity().unregisterReceiver(onIsBlockedReceiver_);
        getActivity().unregisterReceiver(refreshPreviousLoginActionReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserHeaderPresentationFragment_ .FragmentBuilder_, UserHeaderPresentationFragment>
    {


        @Override
        public UserHeaderPresentationFragment build() {
            // Returns the subclass instance so the lifecycle wiring above applies, carrying the
            // arguments collected by the builder.
            UserHeaderPresentationFragment_ fragment_ = new UserHeaderPresentationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
