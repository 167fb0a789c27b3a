/*
 * Settings screen that lets a signed-in user find friends through Facebook. onFacebookClick checks
 * for a stored auth token and shows the login dialog if there is none. If the user has a token but
 * no Facebook link, it shows an alert dialog; otherwise it pushes a people list, wrapped in a
 * container fragment, onto the fragment navigation. The social-login hooks inherited from
 * SocialLoginFlowFragment are turned off: doWalifLogin returns false and socialLoginFlowResult
 * ignores its input. On detach, pending UI tasks tagged cancelFindFriendsTag are cancelled.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.auth.SocialLoginFlowFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.api.UiThreadExecutor;

public class SettingsFindFriendsFragment extends SocialLoginFlowFragment {
    /**
     * This value must match the tag that the UI-thread overrides of showSocialLoginAlertDialog and
     * goToFindFriends use, or onDetach will not cancel them.
     */
    private final static String cancelFindFriendsTag = "cancelFindFriendsTag";
    private static final String TAG = "FindFriendsFragment";
    Toolbar toolbar;

    UserService userService;

    public enum SocialNetworkTypes {
        FACEBOOK
    }

    @Override
    public boolean doWalifLogin(boolean register) {
        return false;
    }

    /**
     * toolbar must already be bound, and the host activity must be an AppCompatActivity, or this
     * throws.
     */
    void initUI() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.find_friends_string);
    }

    void onFacebookClick() {
        // A null auth token counts as not logged in.
        if (AppPreferences.getAuthToken() != null) {
            if (!userService.getUser().isFacebookConnect()) {
                showSocialLoginAlertDialog(SocialNetworkTypes.FACEBOOK.toString());
            } else
                goToFindFriends(PeopleListFragment.Task.FIND_FRIENDS_FACEBOOK);
        } else {
            WalifUtils.showLoginDialog(getContext());
        }
    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest socialAuthRequest, String token, boolean signingUp) {
    }

    void showSocialLoginAlertDialog(String socialNetworkType) {
        // The method does nothing if the fragment is not visible, which covers a queued call that
        // runs after the screen has gone.
        if (!isVisible()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Only FACEBOOK sets a message; any other type gives a dialog with just the OK button.
        if (socialNetworkType.equals(SocialNetworkTypes.FACEBOOK.toString()))
            builder.setMessage(R.string.alert_txt_facebook);
        builder.setCancelable(true);
        builder.setPositiveButton(
                R.string.hidubai_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    public void goToFindFriends(PeopleListFragment.Task task) {
        if (!isVisible()) return;
        // The list fragment gets the task as a serializable argument under the key "task". It is
        // then wrapped in a container with the find-friends title before being pushed.
        BaseContainerFragment containerPeopleListingFragment = new BaseContainerFragment();
        PeopleListFragment_ peopleListFragment = new PeopleListFragment_();
        Bundle b = new Bundle();
        b.putSerializable("task", task);
        peopleListFragment.setArguments(b);
        containerPeopleListingFragment.setChildFragmentAndTitle(peopleListFragment, getString(R.string.find_friends_string), true);
        mFragmentNavigation.pushFragment(containerPeopleListingFragment);
    }

    @Override
    public void onDetach() {
        // Pending dialog and navigation tasks are cancelled before detach so none of them touch a
        // detached fragment.
        UiThreadExecutor.cancelAll(cancelFindFriendsTag);
        super.onDetach();
    }
}
