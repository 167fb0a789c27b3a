/*
 * Shows one reward's name, cost and value, and lets the user claim it only when AppPreferences
 * reports at least as many points as the reward costs. A claim shows a loading dialog and calls
 * callService, which posts an order for the reward id. A returned order with an id leads to
 * finalizeUI and the PrizeClaimedFragment screen. Any other outcome, except the common and silent
 * API errors, leads to finalizeUIErrorReclaim, which shows a toast and goes back. Both finalize
 * methods do nothing once the fragment is no longer visible or attached.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.rewards.ClaimPrizeActivity_;
import com.ralvivel.app.walif.aws.model.OrderLineDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.services.RewardsServices;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ClaimPrizeFragment
        extends BaseFragment{

    private static final String TAG ="ClaimPrizeFragment";
    private static final String cancelClaimPrizeTag = "cancelClaimPrizeTag";
    /**
     * Result of the last claim; finalizeUI reads it, so it must be set before that runs.
     */
    OrderLineDetailedResource order;
    RewardsServices rewardsServices;

    TextView rewardNameTV;
    TextView rewardCostTV;
    TextView rewardValueTV;
    FancyButton claimBtn;
    /**
     * Must be set before initUI, which reads it for every field and for the points check.
     */
    Reward reward;
    MaterialDialog spinner;

    /**
     * False until checkPrizeCost finds enough points.
     */
    boolean isClaimClickable = false;

    void initUI() {
        rewardNameTV.setText(reward.getName());
        // Formats the cost with the points string in the app's language, then lowercases it.
        rewardCostTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.points_format), reward.getCost()).toLowerCase());
        rewardValueTV.setText(String.valueOf(reward.getValue()));
        checkPrizeCost();
    }

    void claimClick() {
        Log.d(TAG, "claimClick: ");

        // A claim, and with it the loading dialog, only starts when the points check has passed.
        if (isClaimClickable) {
            spinner = new MaterialDialog.Builder(getActivity()).content(R.string.loading).progress(true, 0).show();
            // spinner is set on the line above, and callService dismisses it without a null check,
            // so this order of steps is required.
            callService();
        }
    }

    void checkPrizeCost() {
        // For example, 40 points against a cost of 50 blocks the claim and greys the button, while
        // 50 points against 50 allows it.
        if (AppPreferences.getMyPoints() < reward.getCost()) {
            Log.d(TAG, "checkPrizeCost - no points, no prize");
            isClaimClickable = false;
            claimBtn.setClickable(false);
            claimBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.walif_light_grey));
        } else {
            Log.d(TAG, "checkPrizeCost - OK");
            isClaimClickable = true;
        }
    }

    void callService() {
        try {
            // If an unknown exception is thrown, the method does not return here. It goes on to
            // send the refresh broadcast and shows the error path, because order is cleared.
            order = rewardsServices.postOrderLinesProductId(reward.getId());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            // These two errors end the claim here: no refresh broadcast is sent and no finalize
            // method is called.
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception ex) {
            ExceptionHandler.getInstance().handleUnknownException(ex);
            order = null;
        } finally {
            // Whatever the answer, the loading dialog goes when it comes.
            spinner.dismiss();
        }

        // Sent through the application context, so it goes out even if the fragment has left its
        // activity.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("com.walif.action.refresh.rewards"));

        // Needs both an order and its id; the null order left by an unknown error takes the error
        // path.
        if (order != null && order.getId() != null) {
            finalizeUI();
        }else{
            finalizeUIErrorReclaim();
        }

    }

    void finalizeUI() {
        // Returns quietly when the user has already left the screen while the request ran.
        if (!isVisible() || !isAdded() || getActivity() == null) {
            return;
        }

        if (spinner != null) {
            spinner.dismiss();
        }

        // Shadows the field, so the claimed-prize screen gets a reward built from the order
        // response rather than the one shown here; the cast on the next line needs the host to be
        // ClaimPrizeActivity_.
        Reward reward = Reward.fromDTO(order);
        ((ClaimPrizeActivity_) getActivity()).pushFragment(PrizeClaimedFragment_.builder().reward(reward).build());
    }

    void finalizeUIErrorReclaim() {
        if (!isVisible() || !isAdded() || getActivity() == null) {
            return;
        }

        spinner.dismiss();
        String reWardNonAvailable = getString(R.string.reward_not_avaible);

        // The application context keeps the toast independent of the activity that onBackPressed
        // is about to close.
        Toast.makeText(FacebookSdk.getApplicationContext(), reWardNonAvailable, Toast.LENGTH_SHORT).show();
        getActivity().onBackPressed();


    }

    @Override
    public void onDetach() {
        // Cancels background and pending main-thread work under this fragment's tag, so nothing
        // queued runs after detach.
        BackgroundExecutor.cancelAll(cancelClaimPrizeTag, true);
        UiThreadExecutor.cancelAll(cancelClaimPrizeTag);
        super.onDetach();
    }

}
