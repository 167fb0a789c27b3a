/*
 * Lets the user hand over a business. The business name, category and thumbnail and the chosen new
 * owner are read from the hosting SettingsUnClaimActivity, which keeps the selection while the
 * people search is open. initUI repaints the screen each time it becomes visible again. The Done
 * menu item starts unclaim, which sends the request on a background task and passes the outcome to
 * onUnclaimFinished on the UI thread. Both tasks share one tag, so onDetach can cancel them
 * together.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SelectUserForUnClaimFragment_;
import com.ralvivel.app.walif.activities.SettingsUnClaimActivity;
import com.ralvivel.app.walif.aws.model.AutocompleteWithIDsKeysItem;
import com.ralvivel.app.walif.aws.model.UnclaimRequest;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.ExceptionMapper;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Unclaim screen: shows the business being given up and the user suggested as its new owner,
 * picked on the people search that a tap on the field opens. Done posts the unclaim; the owner
 * identity is then reset and the settings screen closes.
 */
public class SettingsUnclaimFragment extends BaseFragment {

    /**
     * Used by both the background request and the UI-thread follow-up, so cancelling by this tag
     * in onDetach stops both.
     */
    private static final String cancelUnclaimTag = "cancelUnclaimTag";

    RecyclerView recyclerView;

    ProgressBar loadingSpinner;

    EditText peopleNameTV;

    ImageView cancelIV;

    CardView businessCard;

    RelativeLayout searchPeopleRL;

    UserService userService;

    /**
     * Fills the screen from the host activity, which must be a SettingsUnClaimActivity or the cast
     * fails. It also runs each time the fragment is shown again, so it reads the current selection
     * rather than a cached one. With no selection the field is blank and the clear icon is hidden.
     */
    public void initUI() {
        final SettingsUnClaimActivity activity = (SettingsUnClaimActivity) getActivity();
        setHasOptionsMenu(true);

        ((TextView) businessCard.findViewById(R.id.businessNameTV)).setText(activity.businessName);
        ((TextView) businessCard.findViewById(R.id.categoryTV)).setText(activity.businessCategory);
        Glide.with(this).load(activity.businessThumbnail).into((ImageView) businessCard.findViewById(R.id.businessPhotoIV));

        AutocompleteWithIDsKeysItem selectedUser = activity.getSelectedUser();
        peopleNameTV.setText(selectedUser != null ? selectedUser.getFullName() : "");
        cancelIV.setVisibility(selectedUser != null ? View.VISIBLE : View.GONE);
        // The field only shows the pick; typing happens on the people search.
        peopleNameTV.setFocusable(false);
        peopleNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentNavigation.pushFragment(SelectUserForUnClaimFragment_.builder().businessID(activity.businessID).build());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again when the people search closes: its pick goes into the field.
        if (!hidden) {
            initUI();
        }
    }

    /**
     * Clears the suggested owner in the activity as well as on screen, so a later unclaim sends
     * the request with no suggested user id.
     */
    public void clickCancel() {
        ((SettingsUnClaimActivity) getActivity()).setSelectedUser(null);
        peopleNameTV.setText("");
        cancelIV.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            unclaim();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the unclaim off the main thread; the suggested owner is optional.
     */
    void unclaim() {
        SettingsUnClaimActivity activity = (SettingsUnClaimActivity) getActivity();
        final String businessId = activity.businessID;
        final UnclaimRequest request = new UnclaimRequest();
        if (activity.getSelectedUser() != null) {
            request.setSuggestedUserId(activity.getSelectedUser().getId());
        }
        // Stays visible until onUnclaimFinished hides it on the UI thread.
        loadingSpinner.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new BackgroundExecutor.Task(cancelUnclaimTag, 0L, "") {
            @Override
            public void execute() {
                // Set only when postUnclaim returns without throwing; every failure path leaves it
                // false.
                boolean done = false;
                try {
                    postUnclaim(businessId, request);
                    done = true;
                } catch (HiDubaiApiCommonException e) {
                    ExceptionHandler.getInstance().handleException(e);
                } catch (HiDubaiApiSilentException e) {
                    ExceptionHandler.getInstance().handleSilentException(e);
                } catch (Exception e) {
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }
                // Runs after success and after every handled failure, so the spinner is cleared in
                // both cases unless isSafe stops it.
                onUnclaimFinished(done);
            }
        });
    }

    /**
     * Unclaiming is an owner's action, so it goes with the business authorization code.
     */
    private void postUnclaim(String businessId, UnclaimRequest request) throws HiDubaiApiException {
        try {
            WalifApiClient.getDefaultClient().localBusinessesIdUnClaimPost(
                    businessId,
                    request,
                    WalifApiClient.getWLChannel(),
                    AppPreferences.getGuestToken(),
                    WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness());
        } catch (Exception e) {
            // Every failure from the client is turned into a HiDubaiApiException by
            // ExceptionMapper, and execute then sorts the result by its type.
            throw ExceptionMapper.getInstance().getException(e);
        }
    }

    private void onUnclaimFinished(final boolean done) {
        // Posted under the same tag with no delay, so onDetach drops it if the fragment goes away
        // before it runs.
        UiThreadExecutor.runTask(cancelUnclaimTag, new Runnable() {
            @Override
            public void run() {
                // When isSafe fails the task does nothing at all, and the spinner and the screen
                // stay as they are.
                if (!isSafe()) {
                    return;
                }
                loadingSpinner.setVisibility(View.GONE);
                if (done) {
                    Toast.makeText(getContext(), R.string.successfully_updated, Toast.LENGTH_LONG).show();
                    // The user no longer owns the business: the main screen drops the owner
                    // identity and starts again.
                    getActivity().sendBroadcast(new Intent(MainActivity.RESTART_ALLAPP));
                    getActivity().finish();
                }
            }
        }, 0L);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true lets a running request thread be interrupted. The pending UI task is
        // cancelled as well, so no result reaches a detached fragment.
        BackgroundExecutor.cancelAll(cancelUnclaimTag, true);
        UiThreadExecutor.cancelAll(cancelUnclaimTag);
    }
}
