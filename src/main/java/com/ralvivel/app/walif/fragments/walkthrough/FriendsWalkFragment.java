/*
 * Shows a walkthrough step that lists suggested people to follow in a RecyclerView wrapped by an
 * inflated header and footer. From the footer, the user can either search Facebook friends through
 * the inherited social login flow or finish the walkthrough. initUI builds the list, sets texts
 * through initLayout, shows the activity spinner and starts getCoolPeople, which fills dataset and
 * then calls coolPeopleReceived to hide the spinner and feed the adapter. The Facebook button
 * stores socialFind before login starts, and socialLoginFlowResult later passes that value to
 * goToFindFriends, which pushes a people list screen. The dataset and the static friendsCounter
 * are shared between the list loading and the continue button.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CongratulationsActivity_;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.adapters.HFUserAdapter;
import com.ralvivel.app.walif.aws.model.SocialAuthRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.auth.SocialLoginFlowFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class FriendsWalkFragment extends SocialLoginFlowFragment {

    private static final String TAG = "SocialLoginFlow";

    UserService userService;

    RecyclerView recyclerView;

    HFUserAdapter userAdapter;

    ProgressDialog loginProgressDialog;

    int walifBg;

    FancyButton facebookBtn;
    FancyButton continueBtn;
    TextView headerTV;
    TextView mainTextTV;
    LinearLayout headerLL;

    GoogleApiClient googleApiClient;

    /**
     * Tag that onDetach passes to both executors' cancelAll; it must match the tag string that the
     * subclass uses when scheduling this fragment's tasks.
     */
    private static final String cancelFriendsWalkTag = "cancelFriendsWalkTag";

    /**
     * Static, so the count is kept across instances until the continue handler resets it to zero.
     */
    private static int friendsCounter;

    private SocialAuthRequest authRequestToReturn;

    private String tokenToReturn;

    /**
     * Expects recyclerView and walifBg to be set already; the subclass assigns both before calling
     * this.
     */
    void initUI() {

        userAdapter = new HFUserAdapter(getActivity());

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
        recyclerView.setBackgroundColor(walifBg);

        //Add some divider
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                1,
                getResources().getDimensionPixelSize(R.dimen.divider_height),
                false, true));

        recyclerView.setAdapter(userAdapter);
        // Header and footer must be inflated before initLayout runs, because those inflations
        // assign headerTV, mainTextTV, headerLL and facebookBtn, and initLayout writes to all
        // four.
        userAdapter.setHeaderView(getHeader());
        userAdapter.setFooterView(getFooter());

        initLayout();

        ((WalkMainActivity_) getActivity()).showSpinner();

        // Runs last so the spinner shown just above is up before loading; coolPeopleReceived hides
        // it.
        getCoolPeople();
    }

    View getHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with the RecyclerView as parent but not attached, so layout params resolve
        // correctly while the adapter does the attaching.
        View header = inflater.inflate(R.layout.friends_walk_header, recyclerView, false);

        headerTV = (TextView) header.findViewById(R.id.headerTV);
        mainTextTV = (TextView) header.findViewById(R.id.mainTextTV);

        return header;
    }

    View getFooter() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View footer = inflater.inflate(R.layout.friends_walk_footer, recyclerView, false);

        headerLL = (LinearLayout) footer.findViewById(R.id.headerLL);

        facebookBtn = (FancyButton) footer.findViewById(R.id.checkoutFbBtn);
        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_FIND_FRIEND_FACEBOOK.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_FIND_FRIEND_FACEBOOK.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_FIND_FRIEND_FACEBOOK.getActionID(), bundle, getContext());

                // Must be set before login starts, since socialLoginFlowResult forwards this field
                // to goToFindFriends.
                socialFind = PeopleListFragment.Task.FIND_FRIENDS_FACEBOOK;
                facebookLoginAction(false);
            }
        });

        continueBtn = (FancyButton) footer.findViewById(R.id.continueBtn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts users in dataset whose followed flag is set; with 5 users of whom 3 are
                // followed, the event gets label "3" and followedPeople 3.
                for (User user : dataset) {
                    if (user.getFollowed()) {
                        friendsCounter++;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_DONE_SIXTH_PAGE.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_DONE_SIXTH_PAGE.getCategoryID());
                bundle.putString("event_label", String.valueOf(friendsCounter));
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                bundle.putInt("followedPeople", friendsCounter);
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_DONE_SIXTH_PAGE.getActionID(), bundle, getContext());

                // Reset after sending, otherwise the static count would be added onto by the next
                // continue click.
                friendsCounter = 0;
                Intent intent = new Intent(getActivity(), CongratulationsActivity_.class);
                startActivity(intent);
                // Closes the hosting activity so going back does not return to the walkthrough.
                getActivity().finish();
            }
        });

        return footer;
    }

    void initLayout() {
        // True whenever the login type is anything other than WALIF; in that case the
        // follow-friends texts are used and the footer header and Facebook button are hidden,
        // otherwise the cool-people texts show with both visible.
        Boolean isWalifUser = !AppPreferences.getLoginType().equals(LoginService.Type.WALIF);
        if (isWalifUser) {
            headerTV.setText(R.string.follow_friends);
            mainTextTV.setText(R.string.here_some_friends);
            headerLL.setVisibility(View.GONE);
            facebookBtn.setVisibility(View.GONE);
        } else {
            headerTV.setText(R.string.cool_people);
            mainTextTV.setText(R.string.good_job);
            headerLL.setVisibility(View.VISIBLE);
            facebookBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorToast(String errorMsg) {
        // No toast is shown unless the fragment is currently visible.
        if (!isVisible()) {
            return;
        }
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void socialLoginFlowResult(SocialAuthRequest authRequestToReturn, String token, boolean isNewUser) {
        // The auth request, token and new-user flag are not used; only the stored socialFind
        // decides where to go.
        dismissLoginProgressDialog();

        goToFindFriends(socialFind);
    }

    @Override
    public boolean doWalifLogin(boolean isNewUser) {
        return false;
    }

    PeopleListFragment.Task socialFind = PeopleListFragment.Task.FIND_FRIENDS_FACEBOOK;

    public void goToFindFriends(PeopleListFragment.Task socialFind) {
        // A result arriving while the fragment is not visible is dropped, so no screen is pushed.
        if (!isVisible()) {
            return;
        }
        PeopleListFragment_ peopleListFragment = new PeopleListFragment_();

        Bundle args = new Bundle();
        // The task enum is stored as a Serializable under the key "task" for the pushed fragment.
        args.putSerializable("task", socialFind);
        peopleListFragment.setArguments(args);

        mFragmentNavigation.pushFragment(peopleListFragment);
    }

    /*
    <<<<<<<<<<<<<<<<<<<<
        FINDING FRIENDS
    >>>>>>>>>>>>>>>>>>>>
     */

    List<User> dataset = new ArrayList<>();
    CallbackManager facebookCallBackManager = CallbackManager.Factory.create();

    void getCoolPeople() {
        // A result already held by userService is reused; the service fetch runs only when that
        // result is null.
        if (userService.getResultToReturn() == null) {
            try {
                dataset = userService.getCoolPeople();
            } catch (HiDubaiApiCommonException ex) {
                ExceptionHandler.getInstance().handleException(ex);
            } catch (HiDubaiApiSilentException ex) {
                ExceptionHandler.getInstance().handleSilentException(ex);
            } catch (Exception ex) {
                ExceptionHandler.getInstance().handleUnknownException(ex);
            }
        } else {
            dataset = userService.getResultToReturn();
        }

        // Called whether or not the fetch failed.
        coolPeopleReceived();
    }

    void coolPeopleReceived() {
        // When not visible, the method returns before the spinner is hidden and before data is
        // set.
        if (!isVisible()) {
            return;
        }
        ((WalkMainActivity_) getActivity()).hideSpinner();
        // Null only if the service returned or cached null; then the default error notification is
        // shown on the activity's content view.
        if (dataset != null) {
            // The adapter gets its own list, while the continue handler keeps reading followed
            // flags from dataset.
            userAdapter.setData(new ArrayList(dataset));
        } else {
            WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
        }
    }

    /*
    <<<<<<<<<<<<<<<<<<<<
        OVERRIDE METHODS
    >>>>>>>>>>>>>>>>>>>>
     */

    @Override
    public void onDetach() {
        // Cancels pending work under this fragment's tag before detaching, so a queued fetch or UI
        // callback does not run against a detached fragment; true also interrupts a running
        // background task.
        BackgroundExecutor.cancelAll(cancelFriendsWalkTag, true);
        UiThreadExecutor.cancelAll(cancelFriendsWalkTag);

        super.onDetach();
    }

}
