/*
 * Adds view binding, click wiring and a broadcast hook to the user header info page. onCreate
 * makes a private OnViewChangedNotifier current, registers this fragment with it, adds the
 * "update_profile_header" action and registers a receiver on the activity. onViewCreated then
 * fires the notifier, which reaches onViewChanged to bind labels and social buttons, attach click
 * listeners and call initUI. While the receiver is registered, each such broadcast hands its
 * "userObj" extra to updateHeader; onDestroy unregisters it.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.User;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHeaderInfoFragment_
    extends UserHeaderInfoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; it is current during onCreate so the registration in init_
     * attaches to it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById searches only inside
     * it.
     */
    private View contentView_;
    /**
     * Gets its one action in init_, which runs before the receiver is registered; otherwise the
     * filter would match nothing.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver updateHeaderReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras gets an empty Bundle, so the lookup yields null instead
            // of throwing and updateHeader receives a null user.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Throws ClassCastException if a sender stores a Serializable other than User under
            // this key.
            User formUser = ((User) extras.getSerializable("userObj"));
            updateHeader(formUser);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored at the end, so the swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity with RECEIVER_NOT_EXPORTED, so only broadcasts from inside
        // the app arrive; onDestroy unregisters through getActivity(), which must still be the
        // same activity.
        ContextCompat.registerReceiver(getActivity(), updateHeaderReceiver_, intentFilter1_, ContextCompat.RECEIVER_NOT_EXPORTED);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_user_header_info only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_header_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root makes internalFindViewById return null until the next onCreateView;
        // nulling the bound fields stops the old view tree from being held by the fragment.
        contentView_ = null;
        livingInTV = null;
        originCountryTV = null;
        inDubaiSinceTV = null;
        livingInTVLabel = null;
        originCountryTVLabel = null;
        inDubaiSinceTVLabel = null;
        faceBtnBox = null;
        twitterBtnBox = null;
        instagramBtnBox = null;
        snapchatBtnBox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("update_profile_header");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so contentView_ is already set when onViewChanged looks
        // views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserHeaderInfoFragment_.FragmentBuilder_ builder() {
        return new UserHeaderInfoFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Yields null when there is no root or the id is absent; a wrong target type fails only
        // where the caller uses the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @SuppressWarnings("unchecked")
    public<T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks the id, which is why each button is
        // null-checked before wiring.
        livingInTV = ((TextView) hasViews.internalFindViewById(R.id.livingInTV));
        originCountryTV = ((TextView) hasViews.internalFindViewById(R.id.originCountryTV));
        inDubaiSinceTV = ((TextView) hasViews.internalFindViewById(R.id.inDubaiSinceTV));
        livingInTVLabel = ((TextView) hasViews.internalFindViewById(R.id.livingInTVLabel));
        originCountryTVLabel = ((TextView) hasViews.internalFindViewById(R.id.originCountryTVLabel));
        inDubaiSinceTVLabel = ((TextView) hasViews.internalFindViewById(R.id.inDubaiSinceTVLabel));
        faceBtnBox = ((FancyButton) hasViews.internalFindViewById(R.id.faceBtnBox));
        twitterBtnBox = ((FancyButton) hasViews.internalFindViewById(R.id.twitterBtnBox));
        instagramBtnBox = ((FancyButton) hasViews.internalFindViewById(R.id.instagramBtnBox));
        snapchatBtnBox = ((FancyButton) hasViews.internalFindViewById(R.id.snapchatBtnBox));
        if (faceBtnBox != null) {
            faceBtnBox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    callFaceBtnBox();
                }

            }
            );
        }
        if (twitterBtnBox != null) {
            twitterBtnBox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    callTwitterBtnBox();
                }

            }
            );
        }
        if (instagramBtnBox != null) {
            instagramBtnBox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    callInstagramBtnBox();
                }

            }
            );
        }
        if (snapchatBtnBox != null) {
            snapchatBtnBox.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    callSnapchatBtnBox();
                }

            }
            );
        }
        // Called last, so initUI sees every field bound and every listener attached.
        initUI();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(updateHeaderReceiver_);
        super.onDestroy();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserHeaderInfoFragment_.FragmentBuilder_, UserHeaderInfoFragment>
    {


        @Override
        public UserHeaderInfoFragment build() {
            // Builds this subclass so the wiring above is present, with the arguments collected by
            // the builder.
            UserHeaderInfoFragment_ fragment_ = new UserHeaderInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
