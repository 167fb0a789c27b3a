/*
 * Walkthrough page that shows the interest options as views in a flow layout and saves the checked
 * ones. initUI loads the options and starts checkInterests, which marks options already saved for
 * the user and then calls addInterests to build one view per option. The subclass runs the check
 * and the save on a background thread, and runs the view building and the result handling on the
 * UI thread. Pressing continue shows the spinner and runs saveInterests, which sends each checked
 * option to the interests service and passes the outcome to interestsSaved. That method moves to
 * the next page or shows an error.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.ralvivel.app.walif.activities.WalkMainActivity;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.InterestView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.services.InterestsService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class InterestWalkFragment extends BaseFragment {

    /**
     * The subclass passes the same text as a literal when it queues its background and UI tasks,
     * so cancelling by this constant in onDetach reaches those tasks.
     */
    private static final String cancelInterestWalkTag = "cancelInterestWalkTag";

    InterestsService interestsService;
    WalkthroughService walkthroughService;
    FlowLayout tagContainerLayout;
    /**
     * Options shown on the page; checkInterests sets their checked flags before any view is built
     * from them.
     */
    List<FilterOption> allInterests = new ArrayList<FilterOption>();
    /**
     * One view per option, in option order; saveInterests reads checked state through these views,
     * not through allInterests.
     */
    List<InterestView_> allInterestsViews = new ArrayList<InterestView_>();
    /**
     * saveInterests appends each checked ID here at the moment it sends that ID to the service.
     */
    List<String> allInterestsChecked = new ArrayList<String>();

    public List<String> getAllInterestsChecked() {
        return allInterestsChecked;
    }

    public void setAllInterestsChecked(List<String> allInterestsChecked) {
        this.allInterestsChecked = allInterestsChecked;
    }


    /**
     * The subclass binds this to the continue button. The spinner shown here is hidden only by
     * interestsSaved, and only while the fragment is visible.
     */
    void nextAction() {
        Log.d("Menu", "Save pressed, checked interests:");

        ((WalkMainActivity_) getActivity()).showSpinner();
        saveInterests();
    }

    /**
     * Checking must run before addInterests so each view is built from options whose checked flag
     * is already set; checkInterests adds the views once it is done.
     */
    void initUI() {

        // Replaces the option list; checkInterests sets flags on these objects.
        allInterests = FilterOption.getInterestShortFilters();
        // A view recreated after back builds its interest views again; those of the old view go.
        allInterestsViews.clear();

        checkInterests();

        setHasOptionsMenu(true);
    }

    /**
     * Checks nothing until the walkthrough records that interests were set, so a first pass starts
     * with none checked; either way it then adds the views. Runs on a background thread in the
     * subclass.
     */
    public void checkInterests() {

        if (!walkthroughService.isAlreadySetIntersets()) {
            addInterests();
            return;
        }

        try {
            // Saved IDs are matched to options by key. Example: saved IDs [a, c] against options
            // a, b, c check a and c; a saved ID with no matching option is ignored.
            List<String> interestsCheck = interestsService.getInterestsIDs();

            if (interestsCheck != null) {
                for (String prefId : interestsCheck) {
                    for (FilterOption interest : allInterests) {
                        if (interest.getKey().equals(prefId)) {
                            interest.setChecked(true);
                            // Stops at the first option with that key, so a later option with a
                            // duplicate key stays unchecked.
                            break;
                        }
                    }
                }
            }
        } catch (HiDubaiApiCommonException hde) {
            // On any failure the handler gets the exception, and the views are still added below
            // with whatever flags were set before it.
            ExceptionHandler.getInstance().handleException(hde);
        } catch (HiDubaiApiSilentException hde) {
            ExceptionHandler.getInstance().handleSilentException(hde);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        addInterests();
    }

    /**
     * Runs on the UI thread in the subclass.
     */
    void addInterests() {
        // Each option gets a content-sized view, added to the container in option order.
        for (FilterOption interest : allInterests) {

            InterestView_ interestView = (InterestView_) InterestView_.build(getActivity());
            interestView.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            interestView.setInterest(interest);
            interestView.setInterestId(interest.getKey());
            tagContainerLayout.addView(interestView);
            allInterestsViews.add(interestView);
        }
    }

    void saveInterests() {
        // Starts true and turns false on the first exception; the loop ends there, so checked
        // options after the failing one are not sent.
        boolean success = true;
        try {
            for (InterestView_ interestView : allInterestsViews) {
                // Only checked options are sent. With none checked, nothing is sent, success stays
                // true and the page still advances.
                if (interestView.getInterest().isChecked()) {

                    //GA
                    Bundle params = new Bundle();
                    // One analytics event is sent per checked option, with the option ID as its
                    // label.
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_FOURTH_PAGE.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_FOURTH_PAGE.getCategoryID());
                    params.putString("event_label", interestView.getInterestId());
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("selected", interestView.getInterestId());

                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_FOURTH_PAGE.getActionID(), params, getContext());


                    Log.d("Interest", interestView.getInterest().getName());
                    allInterestsChecked.add(interestView.getInterestId());
                    // This service call is the step that can throw and end the loop.
                    interestsService.addNewInterest(interestView.getInterestId());
                }
            }
        } catch (HiDubaiApiCommonException hde) {
            ExceptionHandler.getInstance().handleException(hde);
            success = false;
        } catch (HiDubaiApiSilentException hde) {
            ExceptionHandler.getInstance().handleSilentException(hde);
            success = false;
        } catch (Exception e) {
            // Every error reaches interestsSaved with false, which hides the spinner and shows the
            // default error notice.
            success = false;
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Reached on every path, including after a failure.
        interestsSaved(success);

    }

    void interestsSaved(boolean success) {
        // When the fragment is no longer visible, for example because the user left while the save
        // ran, everything is skipped, including the flag set at the end.
        if (!isVisible()) return;
        ((WalkMainActivity_) getActivity()).hideSpinner();
        if (success) {
            WalkMainActivity walkMainActivity = (WalkMainActivity) getActivity();
            // The index is pushed before the next page, in the same order the other walkthrough
            // pages use.
            walkMainActivity.pushFragment(4);
            walkMainActivity.pushFragment(new CollectionsWalkFragment_());
        } else {
            WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
        }
        // Set on both outcomes, so a later pass through checkInterests loads the user's saved IDs
        // instead of starting with none checked.
        walkthroughService.setAlreadySetIntersets(true);
    }

    @Override
    public void onDetach() {
        // Cancels pending or running background checks and saves, and queued UI updates, filed
        // under this tag; true allows a running background task to be interrupted.
        BackgroundExecutor.cancelAll(InterestWalkFragment.cancelInterestWalkTag, true);
        UiThreadExecutor.cancelAll(InterestWalkFragment.cancelInterestWalkTag);
        super.onDetach();
    }

}
