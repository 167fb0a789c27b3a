/*
 * Walkthrough page that lists stakeholder choices as buttons and saves the one picked to the
 * user's profile. initUI shows the spinner and loads the stakeholders, and updateView then hides
 * it and adds one button per stakeholder. A click highlights that button, sends an analytics event
 * and passes the matching stakeholder to setStakeholdeId. That method stores the stakeholder's ID
 * on the walk profile patch, updates the profile and passes the outcome to profileUpdated. Buttons
 * are matched to stakeholders by position, so the two lists must stay in the same order.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.WalkMainActivity;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.aws.model.PersonalUserProfilePatch;
import com.ralvivel.app.walif.aws.model.Stakeholder;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class WhyDubaiWalkFragment extends BaseFragment {
    private static final String TAG = "WhyDubaiWalkFragment";

    /**
     * onDetach stops background and UI tasks that were filed under this tag.
     */
    private static final String cancelWhyDubaiWalkTag = "cancelWhyDubaiWalkTag";

    /**
     * addBtn fills this in stakeholder order, so a button's index is its stakeholder's index.
     */
    List<FancyButton> buttons = new ArrayList<>();
    LinearLayout mainContent;
    UserService userService;
    WalkthroughService walkService;
    /**
     * Colour used for the selected button's fill and for the text of the unselected buttons.
     */
    int waliDarkBlue;
    /**
     * Null until a load succeeds; a failed load leaves it unchanged, and when it is null
     * updateView adds no buttons.
     */
    List<Stakeholder> stakeholders;

    void choiceAction(FancyButton selectedBtn) {
        // Resets every button to a white fill with dark text before the chosen one is inverted, so
        // only one looks selected.
        for (FancyButton btn : buttons) {
            btn.setBackgroundColor(Color.WHITE);
            btn.setTextColor(waliDarkBlue);
        }

        selectedBtn.setBackgroundColor(waliDarkBlue);
        selectedBtn.setTextColor(Color.WHITE);
        // Position lookup. Example: the third button has index 2, so it maps to the third
        // stakeholder.
        String id = stakeholders.get(buttons.indexOf(selectedBtn)).getId();

        //GA
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_SECOND_PAGE.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_SECOND_PAGE.getCategoryID());
        params.putString("event_label", id);
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_SECOND_PAGE.getActionID(), params, getContext());



        Stakeholder selectedStakeHolder = stakeholders.get(buttons.indexOf(selectedBtn));
        Log.d(TAG, "choiceAction: " + id);

        ((WalkMainActivity_) getActivity()).showSpinner();
        setStakeholdeId(selectedStakeHolder);

    }

    void initUI() {
        ((WalkMainActivity_) getActivity()).showSpinner();
        getStakeholders();
    }

    void addBtn(Stakeholder myStakeholder) {
        // With attachToRoot false the call returns the button itself, which is added to
        // mainContent at the end.
        FancyButton newBtn = (FancyButton) LayoutInflater.from(getActivity()).inflate(R.layout.stakeholder_button, mainContent, false);
        newBtn.setText(WalifUtils.getStringFromLocalized(myStakeholder.getName()));
        // Sizes are set on the inflated layout params; inflating against mainContent gives params of
        // the LinearLayout kind for the cast below.
        newBtn.getLayoutParams().width = (int) getResources().getDimension(R.dimen.stakeholder_width);
        newBtn.getLayoutParams().height = (int) getResources().getDimension(R.dimen.stakeholder_height);
        newBtn.setPadding(
                (int) getResources().getDimension(R.dimen.twenty_dp),
                (int) getResources().getDimension(R.dimen.ten_dp),
                (int) getResources().getDimension(R.dimen.twenty_dp),
                (int) getResources().getDimension(R.dimen.ten_dp)
        );
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newBtn.getLayoutParams();
        // Ten-dp margins above and below separate the stacked buttons.
        params.setMargins(0, (int) getResources().getDimension(R.dimen.ten_dp), 0, (int) getResources().getDimension(R.dimen.ten_dp));
        newBtn.setLayoutParams(params);

        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choiceAction((FancyButton) view);
            }
        });
        // Added to the list before the view, so list order matches stakeholder order.
        buttons.add(newBtn);

        mainContent.addView(newBtn);
    }

    void getStakeholders() {
        try {
            // On failure the error is handled and stakeholders keeps its earlier value.
            stakeholders = walkService.getStakeholders();
        } catch (HiDubaiApiCommonException hde) {
            ExceptionHandler.getInstance().handleException(hde);
        } catch (HiDubaiApiSilentException hde) {
            ExceptionHandler.getInstance().handleSilentException(hde);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // Reached on every path, so the spinner from initUI is hidden even after a failure.
        updateView();
    }

    void updateView() {
        // When the fragment is no longer visible, returns without hiding the spinner or adding
        // buttons.
        if (!isVisible()) return;
        ((WalkMainActivity_) getActivity()).hideSpinner();
        if (stakeholders != null) {
            for (Stakeholder myStakeholder : stakeholders) {
                addBtn(myStakeholder);
            }
        }
    }

    void setStakeholdeId(Stakeholder selectedStakeHolder) {

        // A patch is created only when none exists; an existing patch takes the new choice.
        if (userService.getUserWalkInfo() == null) {
            userService.setUserWalkInfo(new PersonalUserProfilePatch());
        }
        // Only the stakeholder ID is written; other fields already on the patch stay as they were.
        userService.getUserWalkInfo().setStakeholderId(selectedStakeHolder.getId());

        try {
            // The profile update is the step that can throw.
            userService.updateMyProfile();
            // Called with true after a successful update; on errors it is called with false, which
            // hides the spinner and shows an error without navigating.
            profileUpdated(selectedStakeHolder, true);
        } catch (HiDubaiApiCommonException hde) {
            ExceptionHandler.getInstance().handleException(hde);
            profileUpdated(selectedStakeHolder, false);
        } catch (HiDubaiApiSilentException hde) {
            ExceptionHandler.getInstance().handleSilentException(hde);
            profileUpdated(selectedStakeHolder, false);

        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            profileUpdated(selectedStakeHolder, false);
        }

    }

    void profileUpdated(Stakeholder selectedStakeHolder, boolean success) {
        // When the fragment is no longer visible, nothing is shown, no page is pushed and no flag
        // is set.
        if (!isVisible()) return;
        ((WalkMainActivity_) getActivity()).hideSpinner();

        if (success) {

            WalkMainActivity walkMainActivity = (WalkMainActivity) getActivity();
            // Index 2 is pushed before the next page, matching the order the other pages use.
            walkMainActivity.pushFragment(2);
            // The stakeholder's English name is what the next page receives.
            String stakeHolderName = selectedStakeHolder.getName().getEn();

            // Recorded only after a successful update.
            walkService.setAlreadySetStakeHolder(true);

            InfoWalkFragment infoWalkFragment = InfoWalkFragment_.builder().stakeholderName(stakeHolderName).build();
            walkMainActivity.pushFragment(infoWalkFragment);
        } else {
            WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
        }
    }


    @Override
    public void onDetach() {
        // Cancels pending or running background work and queued UI tasks under this tag before
        // detaching; true allows a running background task to be interrupted.
        BackgroundExecutor.cancelAll(WhyDubaiWalkFragment.cancelWhyDubaiWalkTag, true);
        UiThreadExecutor.cancelAll(WhyDubaiWalkFragment.cancelWhyDubaiWalkTag);
        super.onDetach();
    }
}
